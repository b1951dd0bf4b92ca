package java.io;

/**
 * This class, along with PipedOutputStream, is used when inter-Thread communication 
 * is required. A PipedInputStream must be connected to a PipedOutputStream. Data
 * written to the PipedOutputStream then becomes available as input from the 
 * PipedInputStream 
 * @see java.io.PipedOutputStream
 * @see java.io.PipedReader
 * @see java.io.PipedWriter
 */
 
public class PipedInputStream extends InputStream {
/**
 * Ring-buffer state: in is -1 when empty. Otherwise in is the next write slot and out the next
 * read slot, and in == out means full.
 */
protected final static int PIPE_SIZE = 1024;
/**
 * Buffer of bytes to hold the result
 */
protected byte[] buffer = new byte[PIPE_SIZE];
/**
 * Index indicating the position to write to buffer
 */
protected int in = -1;
/**
 * Index indicating the next character to be read from the buffer
 */
protected int out;
/**
 * Attached PipedOutputStream 
 */
PipedOutputStream outPipe;
/**
 * Flag that is cleared when this pipe closes
 */
boolean connected;
/**
 * Error message for Exception
 */
static final String ALREADY_CONNECTED = "Already Connected";
/**
 * Constructor for PipedInputStream which creates a new PipedInputStream that has not 
 * been connected to a PipedOutputStream.
 */
public PipedInputStream() {
    super();
}
/**
 * Constructor for PipedInputStream which creates a new PipedInputStream that has been 
 * connected to the specified PipedOutputStream.
 *
 * @param PipedOutputStream
 * @exception IOException if the parameter is already connected
 */
public PipedInputStream(PipedOutputStream out) throws IOException {
    if(out.connected == true) {
        throw new IOException(ALREADY_CONNECTED);
    }
    connected = true;
    out.connected = true;
    outPipe = out;
    outPipe.inPipe = this;
}
/**
 * Answer a count of the bytes that are currently available for reading.
 * @exception IOEXception 
 * @return int length of next read
 */
public synchronized int available() throws IOException {
	if (this.connected) {
		if (in == -1) {
			return 0;
		} else {
			// Counts across the wrap at the end. For example, out 1000 and in 24 give 1024 - 1000
			// + 24 = 48.
			return out < in ? in - out : PIPE_SIZE - out + in;
		}
	} else {
		// Not connected with nothing buffered reports -1 rather than 0.
		if (in == -1) {
			return -1;
		} else {
			return out < in ? in - out : PIPE_SIZE - out + in;
		}
	}
}
/**
 * Close this PipedInputStream. 
 * Once closed, further read() invocations will throw an IOException.
 */
public void close() throws IOException {
    closePipe(true);
}
/**
 * Close the read end of this pipe, or the write end if closeIn is false.
 */
synchronized void closePipe(boolean closeIn) {
    if (closeIn) {
        this.connected = false;
    } else {
        // Clearing the writer's flag lets read() return -1 once the buffer is drained.
        outPipe.connected = false;
    }
    // Wakes threads blocked in read() or receive() so they re-check the flags.
    notifyAll();
}
/**
 * Connect this PipedInputStream with the parameter PipedOutputStream.
 * This operation must be performed before data can be transmitted between the streams.
 *
 * @param src the PipedOutputStream to connect to
 * @exception IOException if this or the parameter stream is already connected
 */
public void connect(PipedOutputStream src) throws IOException {
    if (this.connected || src.connected) {
        throw new IOException(ALREADY_CONNECTED);
    }
    this.connected = true;
    src.connected = true;
    this.outPipe = src;
    src.inPipe = this;
}
/**
 * Notify all the threads waiting for this pipe.
 * @see PipedOutputStream#flush()
 */
synchronized void doNotifyAll() {
    notifyAll();
}
/**
 * Answer the next byte of data.
 * @return int next byte of data
 * @exception IOException
 */
public synchronized int read() throws IOException {
    // Buffered bytes are still returned after the writer closes. -1 comes only once the buffer is
    // empty, and IOException only when this end is closed.
    while(in < 0) {
        if(!connected) {
            throw new IOException(STREAM_CLOSED);
        } else if(!outPipe.connected) {
            return -1;
        }
        try {
            // TODO Use interrupted status rather than exception
            wait();
        } catch(InterruptedException e){}
    }
    // Masked to 0..255 so a byte of 0xff is never confused with the -1 end marker.
    int result = buffer[out]&0xff;
    out = (out + 1) % PIPE_SIZE;
    // The read slot caught up with the write slot, so the buffer is now empty.
    if (out == in) {
        in = -1;
    }
    // Wakes a writer waiting in receive() for space.
    notifyAll();
    return result;
}
/**
 * Holds this pipe's monitor for the whole call. read() releases it only while waiting.
 */
public synchronized int read(byte[] buf, int offset, int len) throws IOException {
	return super.read(buf, offset, len);
}
/** 
 * Receives a byte from the given PipedOutputStream into the PipedInputStream's buffer
 * @param int The byte to write
 */
protected synchronized void receive(int oneByte) throws IOException {
	// Is the buffer full, or this end closed?
	while(in == out || !connected){
        // Only this end's flag is checked here, not the writer's.
        if (!connected) { 
            throw new IOException(STREAM_CLOSED);
        }
        try {
        	  // TODO Use interrupted status rather than exception
            wait();
        } catch (InterruptedException e) {}       
    }
    // The first byte into an empty buffer goes at out, so the data stays contiguous from the read
    // slot.
    if (in == -1) {
        in = out;
    }
    buffer[in] = (byte) oneByte;
    in = (in + 1) % PIPE_SIZE;
    notifyAll();
 }
}
