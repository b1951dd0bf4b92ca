package java.io;

/**
 * This class, along with PipedWriter, is used when inter-Thread communication is 
 * required. A PipedReader must be connected to a PipedWriter. Data written to the
 * PipedWriter then becomes available as input from the PipedReader. 
 * @see java.io.PipedWriter
 * @see java.io.PipedInputStream
 * @see java.io.PipedOutputStream
 */
public class PipedReader extends Reader {
/**
 * Same ring-buffer state as PipedInputStream: in is -1 when empty, and in == out when full.
 */
protected final static int PIPE_SIZE = 1024;
/**
 * Buffer of characters to hold the result
 */
protected char[] buffer = new char[PIPE_SIZE]; 
/**
 * Index indicating the position to write to buffer
 */
protected int in = -1;
/**
 * Index indicating the next character to be read from the buffer
 */
protected int out; 
/**
 * Attached PipedWriter 
 */
PipedWriter outPipe;
/**
 * Flag that is cleared when this pipe closes
 */
boolean connected;
/**
 * Constructor for PipedReader which creates a new PipedReader that has not 
 * been connected to a PipedWriter.
 */
public PipedReader() {
}
/**
 * Constructor for PipedReader which creates a new PipedReader that has been 
 * connected to the specified PipedWriter.
 *
 * @param PipedWriter
 * @exception IOException if the parameter is already connected
 */
public PipedReader(PipedWriter writer) throws IOException {
    if(writer.connected == true) {
        throw new IOException("Already Connected");
    }
    connected = true;
    writer.connected = true;
    outPipe = writer;
    outPipe.inPipe = this;
}
/**
 * Close this PipedReader. 
 * Once closed, further read() invocations will throw an IOException.
 */
public void close() throws IOException {
    // Setting in to -1 discards any buffered chars. Later reads throw IOException instead of
    // returning them. A writer, waiting for room or not, throws IOException at its next char.
    synchronized (lock) {
        in = -1;
        connected = false;
        notifyAll();
    }
}
/**
 * Connect this PipedReader with the parameter PipedWriter.
 * This operation must be performed before data can be transmitted between the streams.
 *
 * @param out the PipedWriter to connect to
 * @exception IOException if this or the parameter stream is already connected
 */
public void connect(PipedWriter out) throws IOException {
    synchronized (lock) {
        if (connected || out.connected) {
            throw new IOException("Already Connected");
        }
        connected = true;
        out.connected = true;
        outPipe = out;
        out.inPipe = this;
    }
}
/**
 * Notify all the threads waiting for this pipe.
 * @see PipedWriter#flush()
 */
void doNotifyAll() {
    synchronized (lock) {
        notifyAll();
    }
}
/**
 * Read characters from the pipe
 * @param char[] target buffer for result
 * @param int offset in target buffer
 * @param int number of characters to read
 * @return int number of characters read
 */
public int read(char[] chars, int offset, int length) throws IOException {
    synchronized (lock) {
        // A length of zero or less returns 0 without waiting.
        if (length > 0) {
            int target = offset + length;
            int c, i = offset;
            // Blocks only for the first char, then takes the chars already in the buffer.
            while(i < target && (i == offset || in >= 0)) {
                if((c = readChar()) != -1) {
                    chars[i++] = (char)c;
                } else {
                    // -1 is returned only when nothing was read. Otherwise the partial count comes
                    // back.
                    if (i == offset) {
                        return -1;
                    }
                    break;
                }
            }
            return i - offset;
        } else {
            return 0;
        }
    }
}
/**
 * private Internal read for character waiting if necessary
 * @return int character on success. -1 if the attached
 * PipedWriter has been closed.
 */
private int readChar() throws IOException {
    synchronized (lock) {
        // A closed writer yields -1 only once the buffer is empty. A closed reader throws.
        while(in < 0) {
            if(!connected) {
                throw new IOException("Stream Closed");
            } else if(!outPipe.connected) {
                return -1;
            }
            try {
                // TODO Use interrupted status rather than exception
                wait();
            } catch(InterruptedException e){}
        }
        // Masked to 0..65535 so every char value stays apart from the -1 end marker.
        int result = buffer[out]&0xffff;
        out = (out + 1) % PIPE_SIZE;
        // The read slot caught up with the write slot, so the buffer is now empty.
        if (out == in) {
            in = -1;
        }
        // Wakes a writer waiting in receive() for space.
        notifyAll();
        return result;
    }
}
/** 
 * Receives a character from the PipedWriter into the PipedReader's buffer
 * @param char The character to write
 */
void receive(int oneChar) throws IOException {
    synchronized(lock) {
        // Is the buffer full, or this end closed?
        while (in == out || !connected) {
            // Only this end's flag is checked here, not the writer's.
            if (!connected) {
                throw new IOException("Stream Closed");
            }
            try {
                // TODO Use interrupted status rather than exception
                wait();
            } catch (InterruptedException e) {}       
        }
        // The first char into an empty buffer goes at out, so the data stays contiguous from the
        // read slot.
        if (in == -1) {
            in = out;
        }
        buffer[in] = (char) oneChar;
        in = (in + 1) % PIPE_SIZE;
        notifyAll();
    }
}
}
