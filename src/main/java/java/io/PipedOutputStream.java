package java.io;

/**
 * This class, along with PipedInputStream, is used when inter-Thread communication 
 * is required. A PipedOutputStream must be connected to a PipedInputStream. Data
 * written to the PipedOutputStream can be read from the attached PipedInputStream.
 * @see java.io.PipedInputStream
 * @see java.io.PipedReader
 * @see java.io.PipedWriter
 */
 
public class PipedOutputStream extends OutputStream {
/**
 * Flag that is cleared when this pipe closes
 */
boolean connected;
/**
 * Attached PipedInputStream 
 */
PipedInputStream inPipe;
/**
 * Constructor for PipedOutputStream which creates a new PipedOutputStream.
 */
 
public PipedOutputStream(){
    super();
}
/**
 * Constructor for PipedOutputStream which creates a new PipedOutputStream to 
 * the specified PipedInputStream.
 * @param streamIn the PipedInputStream to connect to
 * @exception IOException if the parameter stream is already connected
 */
 
public PipedOutputStream(PipedInputStream streamIn) throws IOException {
    // Only the reader's flag is checked before both ends are marked connected.
    if(streamIn.connected == true){
        throw new IOException(PipedInputStream.ALREADY_CONNECTED);
    }
    this.connected = true;
    streamIn.connected = true;
    inPipe = streamIn;
    streamIn.outPipe = this;
}
/**
 * Close this PipedOutputStream. 
 * Once closed, further write() invocations will throw an IOException.
 */
 
public void close() throws IOException {
    // Clears this stream's flag through the reader and wakes its waiters. Later writes then throw,
    // and the reader sees end of stream once drained.
    inPipe.closePipe(false);
}
/**
 * Connect this PipedOutputStream with the parameter PipedInputStream.
 * This operation must be performed before data can be transmitted
 * between the streams.
 * @param in the PipedInputStream to connect to
 * @exception IOException if this or the parameter stream is already connected
 */
 
public void connect(PipedInputStream in) throws IOException {
    if (this.connected || in.connected) {
        throw new IOException(PipedInputStream.ALREADY_CONNECTED);
    }
    this.connected = true;
    in.connected = true;
    this.inPipe = in;
    in.outPipe = this;
}
/**
 * Flush this PipedOutputStream, waking any threads waiting on the
 * attached PipedInputStream.
 * @exception IOException
 */
public synchronized void flush() throws IOException {
    // Wakes a reader blocked on an empty buffer. No bytes are held on this side, so nothing else
    // is pushed.
    inPipe.doNotifyAll();
}
/** 
 * Write a single byte to this PipedOutputStream. Will write to the 
 * attached PipedInputStream.
 * @param int The byte to write
 * @exception IOException if this PipedOutputStream is closed
 */
public void write(int oneByte) throws IOException {
        if (connected == true) {
            // Blocks inside receive() while the reader's buffer is full.
            inPipe.receive(oneByte);
        } else {
            throw new IOException("Stream Closed");
        }
}
public void write(byte[] buf, int offset, int len) throws IOException {
	// OutputStream checks the bounds, then sends each byte through write(int), so a long array can
	// block many times.
	super.write(buf, offset, len);
}
}
