package java.io;

import com.integpg.io.CharToByteConverter;

/**
 * An OutputStreamWriter is a character-to-byte converter which converts
 * characters to bytes before they are written to an underlying outputstream.
 */
 
public class OutputStreamWriter extends Writer {
/**
 * Underlying OutputStream to write bytes to
 */
private OutputStream out;
/**
 * Maximum size of bytes for the output buffer
 */
private static final int BUFFSIZE = 512;
/**
 * Buffer to convert the chars to bytes in
 */
private byte[] convbuf;
/**
 * Output buffer of bytes that is passed onto the underlying output stream
 */
private byte[] flushBuffer;
/**
 * Input buffer of chars to write
 */
private char[] charbuf = new char[1];
/**
 * Current index into the flush buffer
 */
private int flushIndex = 0;
/**
 * Converter to convert chars into bytes
 */
private CharToByteConverter converter = null;
/**
 * Constructor for OutputStreamWriter which takes an OutputStream 
 * to write bytes of characters to.
 * @param OutputStream
 */
public OutputStreamWriter(OutputStream output) {
    super(output);
    this.converter = CharToByteConverter.getDefaultConverter();
    out = output;
    flushBuffer = new byte[BUFFSIZE];
    // room for up to three bytes per char
    convbuf = new byte[BUFFSIZE * 3];
}
/**
 * Constructor for OutputStreamWriter which takes an OutputStream and the
 * name of an encoding.
 * @param OutputStream
 * @param String Character Encoding name
 * @exception UnsupportedEncodingException if the CharToByteConverter cannot be created
 */
public OutputStreamWriter(OutputStream output, String encodingName) throws UnsupportedEncodingException {
    super(output);
    this.converter = CharToByteConverter.getConverter(encodingName);   
    // getConverter gives null for a name it cannot handle, and that is reported as
    // UnsupportedEncodingException.
    if (converter == null) {
        throw new UnsupportedEncodingException();
    }
    out = output;
    flushBuffer = new byte[BUFFSIZE];
    convbuf = new byte[BUFFSIZE * 3];
}
/** 
 * Close this OutputStreamWriter. All buffered data is first flushed 
 * to the underlying OutputStream and the stream closed.
 */
 
public void close() throws IOException {
    synchronized (lock) {
        // out is null only after close, so a second close does nothing.
        if (out == null) {
            return;
        }
        // Buffered bytes must reach out before it is closed, or they are lost.
        flush();
        out.close();
        out = null;
        convbuf = null;
        flushBuffer = null;
    }
}
/** 
 * Flush any buffered data to the underlying OutputStream. This also flushes
 * the OutputStream.
 */
 
public void flush() throws IOException {
    synchronized (lock) {
        out.write(flushBuffer, 0, flushIndex);
        flushIndex = 0;
        out.flush();
    }
}
/**
 * Return the name of the converter.
 * @return String the encoding name
 */
public String getEncoding() {
	return converter.getName();
}
/** 
 * Write a single character (given as an int) to be converted to bytes 
 * and buffered before it is flushed to the underlying OutputStream.
 * @param int The character to write
 */
 
public void write(int oneChar) throws IOException {
    synchronized (lock) {
        // charbuf is shared by all single-char writes, so it is filled and used under the lock.
        charbuf[0] = (char) oneChar;
        write(charbuf, 0, 1);
    }
}
/** 
 * Write a segment of a String to be converted to bytes 
 * and buffered before it is flushed to the underlying OutputStream.
 * @param String The string to write from
 * @param int The offset to start reading from
 * @param int The length to read from the buffer
 */
 
public void write(String chars, int offset, int length) throws IOException {
    // Copies the segment so the char[] path does the conversion. A negative length fails here with
    // NegativeArraySizeException.
    char[] buf = new char[length];
    chars.getChars(offset, offset + length, buf, 0);
    write(buf, 0, length);
}
/** 
 * Write a sub-array of characters to be converted to bytes
 * and buffered before it is flushed to the underlying OutputStream.
 * @param chars[] The char array to write from
 * @param int The offset to start reading from
 * @param int The length to read from the buffer
 */
 
public void write(char[] buffer, int offset, int length) throws IOException {
    int charsRemaining = length;
    synchronized (lock) {
        while (charsRemaining > 0) {
            // At most BUFFSIZE chars per pass, so c * 3 output bytes always fit in convbuf. For
            // example, 1200 chars go as 512, 512 and 176.
            int c = charsRemaining > BUFFSIZE ? BUFFSIZE : charsRemaining;
            // conv is the number of bytes produced, which can differ from c.
            int conv = converter.convert(buffer, offset, offset + c, convbuf, 0, c * 3);
            int convIndex = 0;
            while (conv > 0) {
                // Copies only what fits in flushBuffer. With flushIndex 500 and conv 30, 12 bytes
                // go now and the full buffer is written out. The other 18 follow on the next pass.
                int move = (BUFFSIZE - flushIndex) >= conv ? conv : (BUFFSIZE - flushIndex);
                System.arraycopy(convbuf, convIndex, flushBuffer, flushIndex, move);
                flushIndex += move;
                conv -= move;
                convIndex += move;
                // A full buffer is passed to out without calling out.flush(). Only flush() does
                // that.
                if (flushIndex == BUFFSIZE) {
                    out.write(flushBuffer, 0, flushIndex);
                    flushIndex = 0;
                }
            }
            charsRemaining = charsRemaining - c;
            offset += c;         
        }
    }
}    
}
