/*
 * Appends bytes to a log file and rotates it to a backup once it grows past a size limit. Every
 * write opens a descriptor on the file, writes, and closes it in a finally block, so close and
 * flush have nothing to release. Before writing, the file is rotated if the previous byte was a
 * newline, maxsize is positive and the file is longer than maxsize. Rotation renames the file to
 * its canonical path plus ".bak", replacing any older backup, and writing continues into a fresh
 * file at the same path. Rotation therefore happens only between lines.
 */
package java.io;

public class LogOutputStream extends OutputStream {
	private byte[] buffer=new byte[1];
	private File associatedFile;
	/**
	 * Size limit in bytes; 0, as the constructors without a size set it, turns rotation off
	 * because each check requires maxsize > 0.
	 */
	private int maxsize;
	private FileDescriptor specialFD;
	private Object fd;
	/**
	 * Last byte written; starting at 0 means the first write after construction never rotates,
	 * even on an oversized file.
	 */
	private byte lastch=0;

	public LogOutputStream(File file) {
		associatedFile=file;
		maxsize=0;
	}

public LogOutputStream(File file, int maxSize) {
	associatedFile=file;
	maxsize=maxSize;
}

public LogOutputStream(String filename) {
	associatedFile=new File(filename);
	maxsize=0;
}

public LogOutputStream(String filename, int maxSize) {
	associatedFile=new File(filename);
	maxsize=maxSize;
}

public void close() {
}

protected void finalize() {
}

public void flush() throws IOException {
}

public synchronized void write(int data) throws IOException {
	if (specialFD != null) {
		// special type 1 is stdout, 2 is stderr
		if(specialFD.specialType==1) {
			System.out.write(data);
		} else if(specialFD.specialType==2) {
			System.err.write(data);
		} else
			throw new SecurityException();
	}
	synchronized(buffer) {
   		// For example, with maxsize 1000 and a 1001-byte file whose last write ended in a newline,
   		// this write first moves the file to the .bak name.
   		if(lastch==0x0a && maxsize>0 && associatedFile.length()>maxsize) {
			String name=associatedFile.getCanonicalPath();
			File bkFile=new File(name+".bak");
			if (bkFile.exists())
				bkFile.delete();
			associatedFile.renameTo(bkFile);
			associatedFile=new File(name);
		}
		fd=associatedFile.openWritingFD(true);
		// The one-byte array is shared across calls and guarded by the synchronized block on it.
		buffer[0]=(byte)data;
		try {
			associatedFile.writeBytes(fd,buffer,0,1);
		} finally {
			associatedFile.close(fd);
		}
		lastch=(byte)data;
	}
}

public synchronized void write(byte[] buffer) throws IOException {
	if (specialFD!=null) {
		if(specialFD.specialType==1) {
			System.out.write(buffer);
		} else if(specialFD.specialType==2) {
			System.err.write(buffer);
		} else
			throw new SecurityException();
	}
	if(buffer.length==0) return;
	if(lastch==0x0a && maxsize>0 && associatedFile.length()>maxsize) {
		String name=associatedFile.getCanonicalPath();
		File bkFile=new File(name+".bak");
		if(bkFile.exists())
			bkFile.delete();
		associatedFile.renameTo(bkFile);
		associatedFile=new File(name);
	}
	fd=associatedFile.openWritingFD(true);
	try {
		associatedFile.writeBytes(fd,buffer,0,buffer.length);
	} finally {
		associatedFile.close(fd);
	}
	lastch=buffer[buffer.length-1];
}

public synchronized void write(byte[] buffer,int offset, int length) throws IOException {
	if(specialFD!=null) {
		if(specialFD.specialType==1) {
			System.out.write(buffer,offset,length);
		} else if(specialFD.specialType==2) {
			System.err.write(buffer,offset,length);
		} else
			throw new SecurityException();
		}
	File.checkBounds(buffer,offset,length);
	if(length<=0) return;
	if(lastch==0x0a && maxsize>0 && associatedFile.length()>maxsize) {
		String name=associatedFile.getCanonicalPath();
		File bkFile=new File(name+".bak");
		if(bkFile.exists())
			bkFile.delete();
		associatedFile.renameTo(bkFile);
		associatedFile=new File(name);
	}
	fd=associatedFile.openWritingFD(true);
	try {
		associatedFile.writeBytes(fd,buffer,offset,length);
	} finally {
		associatedFile.close(fd);
	}
	lastch=buffer[offset+length-1];
}
}
