/*
 * Holds a path as absolute-path bytes built by native code and passes those bytes, with the
 * current user id from User.getCurrentUID, to static native calls that test, create, delete,
 * rename and list files. Each constructor encodes its arguments as UTF-8, falling back to the
 * default encoding, asks buildAbsolutePath to combine them, and decodes the result into
 * absolutePath. Package-private methods work on an opaque descriptor from openReadingFD,
 * openWritingFD or openRandomFD and forward reads, writes, seeks, length queries and close to
 * native code, so a descriptor must be opened first. equals, hashCode, getName and getParent use
 * the absolute path, while getPath and toString return the string given.
 */
package java.io;

import com.integpg.system.User;

public class File {
   /**
    * Names are always joined by '/', and path lists use ';', as fixed values.
    */
   public final static String separator = "/";
   public final static char separatorChar = '/';
   public final static String pathSeparator = ";";
   public final static char pathSeparatorChar = ';';

   /**
    * The path string as passed in; isAbsolute, getPath and toString read only this.
    */
   private String path;
   private transient String absolutePath;
   /**
    * The absolute path bytes made at construction; every name-based native call and renameTo use
    * these bytes, so the file a File refers to is fixed when it is built.
    */
   private transient byte[] nameBytes;

   public File(String pathname) {
      try {
         // The NullPointerException is not caught by the encoding handler below, so it leaves the
         // constructor.
         if (pathname == null) {
            throw new NullPointerException();
         }

         this.path = pathname;

         // With a null parent the native code resolves the path alone.
         nameBytes = buildAbsolutePath(null, pathname.getBytes("UTF8"));
      } catch (UnsupportedEncodingException e) {
         nameBytes = buildAbsolutePath(null, pathname.getBytes());
      }

      // The string form is decoded with the same encoding preference as the bytes were made with.
      try {
         absolutePath =  new String(nameBytes, "UTF8");
      } catch (UnsupportedEncodingException e) {
         absolutePath =  new String(nameBytes);
      }
   }

   public File(String parent, String child) {
      if (child == null) {
         throw new NullPointerException();
      }

      try {
         if (parent == null) {
            nameBytes = buildAbsolutePath(null, child.getBytes("UTF8"));
         } else {
            nameBytes = buildAbsolutePath(parent.getBytes("UTF8"),
                                          child.getBytes("UTF8"));
         }
         absolutePath =  new String(nameBytes, "UTF8");
      } catch (UnsupportedEncodingException e) {
         if (parent == null) {
            nameBytes = buildAbsolutePath(null, child.getBytes());
         } else {
            nameBytes = buildAbsolutePath(parent.getBytes(), child.getBytes());
         }
         absolutePath =  new String(nameBytes);
      }

      // path holds only the child, so getPath, toString and isAbsolute see the child alone, while
      // equals and hashCode use the full absolute path.
      this.path = child;
   }

   public File(File parent, String child) {
      if (child == null) {
         throw new NullPointerException();
      }

      try {
         if (parent == null) {
            nameBytes = buildAbsolutePath(null, child.getBytes("UTF8"));
         } else {
            // A File parent gives its built absolute bytes, not its path string, so the child is
            // resolved against the parent's absolute location.
            nameBytes = buildAbsolutePath(parent.nameBytes,
                                          child.getBytes("UTF8"));
         }
         absolutePath =  new String(nameBytes, "UTF8");
      } catch (UnsupportedEncodingException e) {
         if (parent == null) {
            nameBytes = buildAbsolutePath(null, child.getBytes());
         } else {
            nameBytes = buildAbsolutePath(parent.nameBytes, child.getBytes());
         }
         absolutePath =  new String(nameBytes);
      }

      this.path = child;
   }

   private native static byte[] buildAbsolutePath(byte[] parent, byte[] child);

   public native static int available(Object fd);

   public boolean canRead() {
      // Permission is asked for the current user id, so the answer can differ between users for
      // the same file.
      return canReadFile(nameBytes, User.getCurrentUID());
   }

   private native static boolean canReadFile(byte[] name, int authCode);

   public boolean canWrite() {
      return canWriteFile(nameBytes, User.getCurrentUID());
   }

   private native static boolean canWriteFile(byte[] name, int authCode);

   /**
    * A zero length passes for any offset; otherwise, for a 10-byte array, off 8 with len 3 fails
    * because 8 + 3 > 10, and off 10 fails even with len 1.
    */
   static void checkBounds(byte b[], int off, int len) {
      if (len != 0 && (off < 0 || off >= b.length || len < 0 || off + len > b.length)) {
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * Close an open file.
    *
    * @exception IOException an I/O error occurred.
    */
   void close(Object fd) throws IOException {
      closeFile(fd);
   }

   private native static void closeFile(Object fd);

   public boolean delete() {
      return deleteFile(nameBytes, User.getCurrentUID());
   }

   private native static boolean deleteFile(byte[] name, int authCode);

   public boolean equals(Object obj) {
      if (obj == null) {
         return false;
      }

      if (!(obj instanceof File)) {
         return false;
      }

      // Two Files made from different strings are equal when their built absolute paths match.
      return getAbsolutePath().equals(((File) obj).getAbsolutePath());
   }

   public boolean exists() {
      return isFileExists(nameBytes);
   }

   private native static boolean isFileExists(byte[] name);

   public String getAbsolutePath() {
      // Decodes with the default encoding only when absolutePath has not been set.
      if (absolutePath == null) {
         absolutePath = new String(nameBytes);
      }

      return absolutePath;
   }

   public String getCanonicalPath() throws IOException {
      // No further resolution is done; the canonical path is the absolute path.
      return getAbsolutePath();
   }

   long getLength(Object fd) throws IOException {
      return getLengthFile(fd);
   }

   private native static long getLengthFile(Object fd);

   public void setLength(Object fd, long size) throws IOException {
      setLengthFile(fd, size);
   }

   private native static void setLengthFile(Object fd, long size);


   public void setLastModified(long time) {
      setDateFile(nameBytes, time);
   }

   private native static void setDateFile(byte[] name, long time);


   private native static String[] getFileList(byte[] nameMask);

   public String getName() {
      // A one-character path such as "/" is its own name; otherwise the text after the last '/' is
      // returned, so "/a/b.txt" gives "b.txt", and a path with no '/' is returned whole.
      if (absolutePath.length() == 1) {
         return absolutePath;
      }

      int index = absolutePath.lastIndexOf(separatorChar);

      return (index == -1) ? absolutePath : absolutePath.substring(index + 1);
   }

   long getOffset(Object fd) throws IOException {
      return getOffsetFile(fd);
   }

   private native static long getOffsetFile(Object fd);

   public String getParent() {
      // A one-character path is treated as the root, whose parent is the root itself.
      if (absolutePath.length() == 1) {
         return separator;
      }

      int index = absolutePath.lastIndexOf(separatorChar);

      // "/a/b.txt" gives "/a". With no '/' but the first, the root is returned, so this method
      // never returns null.
      return (index <= 0) ? separator : absolutePath.substring(0, index);
   }

   public String getPath() {
      return path;
   }

   public int hashCode() {
      // Built from the same absolute path as equals, so equal Files have equal hash codes.
      return getAbsolutePath().hashCode() ^ 1234321;
   }

   public boolean isAbsolute() {
      // Tests the string as passed, not the built absolute path.
      return path.startsWith("/");
   }

   public boolean isDirectory() {
      // The second argument picks the native operation: 0 tests for a file, 1 for a directory, 2
      // for the archive flag, and 3 or 4 change that flag.
      return isFile(nameBytes, 1);
   }

   public boolean isArchive() {
      return isFile(nameBytes, 2);
   }

   public void setArchive(int archive) {
      // Zero maps to operation 3 and any other value to 4; the returned boolean is dropped.
      isFile(nameBytes, archive == 0 ? 3 : 4);
   }

   public boolean isFile() {
      return isFile(nameBytes, 0);
   }

   private native static boolean isFile(byte[] name, int type);

   public long lastModified() {
      return lastModifiedByName(nameBytes);
   }

   private native static long lastModifiedByName(byte[] name);

   public long length() {
      return getLengthByName(nameBytes);
   }

   private native static long getLengthByName(byte[] name);

   /**
    * Get a list of the files in the directory represented by this File.
    * @return an array of filenames.
    * @see #list(FilenameFilter)
    **/
   public String[] list() {
      return getFileList(nameBytes);
   }

   /**
    * Get a list of the files in the directory represented by this file.
    * Only those files that pass the filter are returned. If the filter
    * is null, this method works the same a caliing list with no arguments.
    * @return an array of files and directories represented by this file
    * that pass the FilenameFilter.
    * @see #list()
    **/
   public String[] list(FilenameFilter filter) {
      String[] files = list();
      // A null filter or a null listing is returned as is.
      if (filter == null || files == null) {
         return files;
      }
      // Two passes: the first marks and counts accepted names, the second copies them, so the
      // result is sized exactly and keeps the listing's order.
      boolean [] accepted = new boolean[files.length];
      int count =0;
      for(int i=0; i < files.length; i++) {
         if(filter.accept(this, files[i])) {
            accepted[i] = true;
            count++;
         }
      }
      String[] res = new String[count];
      int j = 0;
      for(int i=0; i < accepted.length; i++) {
         if (accepted[i]) {
            res[j] = files[i];
            j++;
         }
      }
      return res;
   }

   public boolean mkdir() {
      return mkdir(nameBytes, User.getCurrentUID());
   }

   private native static boolean mkdir(byte[] name, int authcode);

   public boolean mkdirs() {
      // Returns false when the path already exists, even as a directory.
      if (exists()) {
         return false;
      }

      if (mkdir()) {
         return true;
      }

      String p = getParent();

      // Climbs by getParent until mkdir succeeds: for "/a/b" with neither present, mkdir on "/a/b"
      // fails, "/a" is made, then "/a/b" is retried.
      return (p == null) ? false : new File(p).mkdirs() && mkdir();
   }

   Object openRandomFD() throws IOException {
      return openFileRandom(nameBytes, User.getCurrentUID());
   }

   private native static Object openFileRandom(byte[] name, int authCode);

   Object openReadingFD() throws FileNotFoundException {
      return openFileReading(nameBytes, User.getCurrentUID());
   }

   private native static Object openFileReading(byte[] name, int authCode);

   Object openWritingFD(boolean append) throws IOException {
      return openFileWriting(nameBytes, append, User.getCurrentUID());
   }

   private native static Object openFileWriting(byte[] name, boolean append,
                                                int authCode);

   int readBytes(Object fd, byte b[], int off, int len) throws IOException {
      return readFile(fd, b, off, len);
   }

   private native static int readFile(Object fd, byte[] b, int off, int len);

   private native static boolean renameFile(byte[] from, byte[] to, int authCode);

   /**
    * Rename the file represented by this file.
    *
    * @return true if the rename succeeded.
    */
   public boolean renameTo(File dest) {
      // The destination's built bytes are used, so dest must not be null.
      return renameFile(nameBytes, dest.nameBytes, User.getCurrentUID());
   }

   void seek(Object fd, long pos) throws IOException {
      // Negative positions are refused before native code is called.
      if (pos < 0) {
         throw new IOException();
      }

      // The native seek takes an int, so pos is narrowed by the cast.
      seekFile(fd, (int) pos);
   }

   private native static void seekFile(Object fd, int fp);

   public String toString() {
      return getPath();
   }

   /**
    * Write bytes to an open file.
    *
    * @exception IOException on any I/O error.
    */
   void writeBytes(Object fd, byte b[], int off, int len) throws IOException {
      writeFile(fd, b, off, len);
   }

   private native static void writeFile(Object fd, byte[] b, int off, int len);
}
