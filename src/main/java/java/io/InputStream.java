package java.io;

/**
 * Base class for byte streams. Subclasses supply read(), and the bulk read and skip here are built
 * on it.
 */
public abstract class InputStream {

   static final String MARK_INVALID = "Mark Invalid",
   STREAM_CLOSED = "Stream Closed", BUFFER_FULL = "Buffer Is Full",
   NEGATIVE_LIMIT = "Negative Read Ahead Limit";

   /**
    * Set by close(). After that, read(byte[]), read(byte[],int,int) and skip throw IOException.
    */
   boolean closed;

   /**
    * One discard buffer shared by all streams and created on the first skip. Its contents are only
    * overwritten, never read back.
    */
   private static byte[] skipJunkArr;

   private static final int SKIP_JUNK_ARR_SIZE = 512;

   private int stream_position = 0;

   private int marked_position = 0;

   /**
    * Return the number of bytes available for reading.
    * The default implementation returns 0.
    *
    * @return number of bytes available for reading.
    * @throws IOException
    */
   public int available() throws IOException {
      return 0;
   }

   /**
    * Close the stream. The default implementation of this method marks the
    * stream as closed.
    *
    * @throws IOException
    */
   public void close() throws IOException {
      closed = true;
   }

   /**
    * Mark the current position of the stream.
    * The <i>readAheadLimit</i> parameter is ignored. This implementation
    * records the current position in an internal variable.
    *
    * @param readAheadLimit Ignored.
    *
    * @see #markSupported()
    * @see #reset()
    */
   public synchronized void mark(int readAheadLimit) {
      // Records the position only. markSupported stays false and reset() always throws.
      marked_position = stream_position;
   }

   /**
    * Tests if this input stream supports the mark and reset methods.
    * The default implementation of this method just returns false.
    *
    * @return boolean specifying status of mark/reset support.
    *
    * @see #mark(int)
    * @see #reset()
    */
   public boolean markSupported() {
      return false;
   }

   /**
    * Read a single byte from the stream.
    *
    * @return the byte that was read or -1 at
    * the end of the file.
    * @exception IOException an I/O error occured.
    */
   public abstract int read() throws IOException;

   /**
    * Read the stream, filling the request into the byte array.
    *
    * @param b  The byte array to read into
    * @return   Number of bytes actually read, or -1 if EOF
    *
    * @throws IOException If the stream is closed
    *         NullPointerException If <i>b</i> is null.
    * @see #read(byte[], int, int)
    */
   public int read(byte[] b) throws IOException {
      if (closed) {
         throw new IOException(STREAM_CLOSED);
      }

      return read(b, 0, b.length);
   }

   /**
    * Read the stream, filling the byte array with <i>len</i> bytes or until
    * Exception occurs starting <i>off</i> elements into the byte array.
    * Actual number of bytes read is returned.
    *
    * @param b     The byte array to fill
    * @param off   Where in 'b' the reading should start storing
    * @param len   The number of bytes to read.
    *
    * @return      Number of bytes actually read, or -1 if EOF is reached
    *                  and no bytes were read
    * @throws NullPointerException if <i>b</i> is null.
    *          ArrayIndexOutOfBoundsException  if <i>off</i> is less than zero
    * <br>
    *              or <i>len</i> is less than zero
    * <br>
    *              or <i>len</i> is greater than the size of the buffer
    *                      <i>b</i>
    *          IOException If the stream is closed
    * @see #read()
    */
   public int read(byte[] b, int off, int len) throws IOException {
      if (b == null) {
         throw new NullPointerException();
      }

      // Arguments are checked before the closed check, and a len of 0 returns 0 even on a closed
      // stream.
      if (off < 0 || len < 0 || off + len > b.length) {
         throw new ArrayIndexOutOfBoundsException();
      }

      if (len == 0) {
         return 0;
      }

      if (closed) {
         throw new IOException(STREAM_CLOSED);
      }

      int nextByte, endOffset = off + len;

      int offset = off;

      while (offset < endOffset) {
         nextByte = read();

         if (nextByte == -1) {
            // EOF is reached
            if (offset == off) {
               // nothing was read yet
               return -1;
            } else {
               // something was read
               break;
            }
         }

         b[offset++] = (byte) nextByte;

         // Stops after each byte whenever available() reports 0. With the default available(),
         // each call returns one byte, so subclasses override available() to get larger reads.
         if (available() == 0) {
            break;
         }
      }

      return offset - off;
   }

   /**
    * Reset the stream. The default implementation throws an IOException.
    *
    * @throws IOException
    * @see #mark(int)
    * @see #markSupported()
    */
   public synchronized void reset() throws IOException {
      throw new IOException();
   }

   /**
    * Tell the stream to skip over <i>count</i> elements in the stream
    * (i.e. subsequent <i>read</i>s will start from element count+1).
    * Note that the number of elements skipped may be less than the number
    * requested. The number actually skipped is returned.
    *
    * @param count The number of elements to skip next
    *
    * @return The number of elements actually skipped
    *
    * @exception IOException The stream is closed, or some error occurred.
    */
   public long skip(long count) throws IOException {
      if (count <= 0) {
         return 0;
      }

      if (closed) {
         throw new IOException(STREAM_CLOSED);
      }

      if (skipJunkArr == null) {
         skipJunkArr = new byte[SKIP_JUNK_ARR_SIZE];
      }

      int bytesRead;
      long readLength;

      bytesRead = 0;
      readLength = count;

      // Reads in chunks of at most 512 bytes. An early end of stream returns the number actually
      // skipped; for example, count 1000 with 300 bytes left returns 300.
      while (readLength > 0) {
         bytesRead = read(skipJunkArr, 0, (int) Math.min(SKIP_JUNK_ARR_SIZE,
                                                         readLength));

         if (bytesRead < 0) {
            // We have reached the end of the stream
            return count - readLength;
         } else {
            readLength -= bytesRead;
         }
      }

      return count - readLength;
   }
}
