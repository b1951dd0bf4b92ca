package java.io;

/**
 * OutputStream is the superclass of all java classes representing an output 
 * stream of bytes. An output stream accepts output bytes and sends them to some 
 * sink.
 * 
 * @see InputStream
 */
public abstract class OutputStream {

	/**
	 * Set only by close(). Only write(byte[], int, int) checks it, so a subclass write(int) is not
	 * stopped by it.
	 */
	private boolean closed;

	/**
	 * Constructs a new OutputStream.
	 */
	public OutputStream() {
	}

	/**
	 * Closes the stream. Any subsequent call to write(byte[], int, int) with a
	 * non-zero length will throw an IOException.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		closed = true;
	}

	/**
	 * Flushes the stream. Any buffers that have been previously written to will
	 * be sent to their final destination.
	 * 
	 * @throws IOException
	 *            If an error occurs attempting to flush this stream.
	 */
	public abstract void flush() throws IOException;

	/**
	 * Writes a single byte to the output stream. This method is abstract, so
	 * subclasses must override in order to provide specific behaviour.
	 * 
	 * @throws IOException
	 *            If an error occurs attempting to write to the stream
	 */
	public abstract void write(int oneByte) throws IOException;

	/**
	 * Writes bytes.length bytes from the specified byte array to this output
	 * stream.
	 * 
	 * @param bytes
	 *            the byte array to write
	 * 
	 * @throws IOException
	 *            If an error occurs attempting to write to this stream.
	 */
	public void write(byte[] bytes) throws IOException {
		// A null array throws NullPointerException here, from bytes.length.
		write(bytes, 0, bytes.length);
	}

	/**
	 * Writes length bytes from the specified byte array starting at offset to
	 * this output stream.
	 * 
	 * @param bytes
	 *            the byte array to write
	 * @param offset
	 *            the index of the first byte in bytes to write
	 * @param length
	 *            the number of bytes to write
	 * 
	 * @throws IOException
	 *            If an error occurs attempting to write to this stream.
	 */
	public void write(byte[] bytes, int offset, int length) throws IOException {
		if (bytes == null)
			throw new NullPointerException();
		if (offset >= 0 && length >= 0 && offset + length <= bytes.length) {
			// A zero-length write returns before the closed check, so it succeeds even after
			// close.
			if (length == 0)
				return;
			if (closed == true) 
				throw new IOException("Stream Closed");
			// Bytes go out one at a time through write(int). A subclass that overrides only
			// write(int) still handles array writes, at one call per byte.
			for (int index = 0; index < length; index++)
				write(bytes[offset + index]);
		} else
			throw new ArrayIndexOutOfBoundsException();
	}
}
