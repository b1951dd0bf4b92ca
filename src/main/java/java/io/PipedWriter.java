package java.io;

/**
 * This class, along with PipedReader, is used when inter-Thread communication 
 * is required. A PipedWriter must be connected to a PipedReader. Data written to the
 * PipedWriter then becomes available as input from the PipedReader.
 * @see java.io.PipedReader
 * @see java.io.PipedInputStream
 * @see java.io.PipedOutputStream
 */
 
public class PipedWriter extends Writer {
/**
 * Flag that is cleared when this pipe closes
 */
boolean connected;
/**
 * Attached PipedReader 
 */
PipedReader inPipe;
/**
 * Constructor for PipedWriter which creates a new PipedWriter.
 */
 
public PipedWriter(){
    super();
}
/**
 * Constructor for PipedWriter which creates a new PipedWriter to the specified PipedReader.
 *
 * @param reader the PipedReader to connect to
 * @exception IOException if the parameter stream is already connected
 */
 
public PipedWriter(PipedReader reader) throws IOException {
    // Only the reader's flag is checked before both ends are marked connected.
    if(reader.connected == true){
        throw new IOException("Already Connected");
    }
    connected = true;
    reader.connected = true;
    inPipe = reader;
    reader.outPipe = this;
}
/**
 * Close this PipedWriter. 
 * Once closed, further write() invocations will throw an IOException.
 */
 
public void close() throws IOException {
    synchronized (lock) {
        // Clears only this flag, and wakes a connected reader, which sees it through outPipe and
        // returns -1 once its buffer is empty.
        connected = false;
        if (inPipe != null) {
            inPipe.doNotifyAll();
        }
    }
}
/**
 * Connect this PipedWriter with the parameter PipedReader.
 * This operation must be performed before data can be transmitted
 * between the streams.
 *
 * @param in the PipedReader to connect to
 * @exception IOException if this or the parameter stream is already connected
 */
 
public void connect(PipedReader in) throws IOException {
    synchronized (lock) {
        if (connected || in.connected) {
            throw new IOException("Already Connected");
        }
        connected = true;
        in.connected = true;
        this.inPipe = in;
        in.outPipe = this;
    }
}
/**
 * Flush this PipedWriter, waking any threads waiting on the
 * connected PipedReader.
 * @exception IOException
 */
public void flush() throws IOException {
    synchronized (lock) {
        // Wakes a reader blocked on an empty buffer. Chars are never held on this side.
        inPipe.doNotifyAll();
    }
}
/** 
 * Write a sub-array of characters to the connected PipedReader.
 * @param chars[] The char array to write from
 * @param int The offset to start reading from
 * @param int The length to read from the buffer
 * @exception IOException if this PipedWriter is closed
 */
public void write(char[] buffer, int offset, int length) throws IOException {
    // The lock is held for the whole array, so chars from two callers do not interleave. Each char
    // can block while the reader's buffer is full.
    synchronized (lock) {
        for(int i = 0; i < length; i++) {
            writeChar(buffer[offset+i]);
        }
    }
}
/** 
 * Write a single character (given as an int) to the connected PipedReader.
 * @param int The character to write
 * @exception IOException if this PipedWriter is closed
 */
private void writeChar(int oneChar) throws IOException {
    // Checked per char, so a closed writer throws on the first char.
    if (connected == true) {
        inPipe.receive(oneChar);
    } else {
        throw new IOException("Stream Closed");
    }
}
}
