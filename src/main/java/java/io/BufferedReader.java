package java.io;

/**
 * Reads a character stream through a buffer, so the wrapped reader is asked for many characters
 * at a time, and adds readLine and mark/reset.
 */
public class BufferedReader extends Reader {
   private final static int defaultCharBufferSize = 256;

   /**
    * The wrapped reader; null once closed.
    */
   private Reader in;

   /**
    * buf holds count characters, and pos is the next one to hand out.
    */
   private char buf[];
   private int pos, count;

   /**
    * The marked position in buf, or -1 when there is no valid mark, and how many characters may be
    * read past it before the mark is dropped.
    */
   private int markPos = -1, markLimit;

   /**
    * Set when readLine ended at a CR, so that an LF coming next is skipped, whichever read meets
    * it.
    */
   private boolean skipLF, markSkipLF;

   /**
    * @param in the reader to wrap.
    */
   public BufferedReader(Reader in) {
      this(in, defaultCharBufferSize);
   }

   /**
    * @param in the reader to wrap.
    * @param size the size of the buffer.
    */
   public BufferedReader(Reader in, int size) {
      this.in = in;
      buf = new char[size];
   }

   /**
    * Refill the buffer from the wrapped reader. The characters from a valid mark on are kept at
    * the front, and the buffer grows to the mark's read-ahead limit where it is smaller.
    */
   private void fill() throws IOException {
      if (in == null) {
         throw new IOException(InputStream.STREAM_CLOSED);
      }

      int keep = 0;
      if (markPos >= 0 && count - markPos < markLimit) {
         keep = count - markPos;
         char to[] = (markLimit > buf.length) ? new char[markLimit] : buf;
         System.arraycopy(buf, markPos, to, 0, keep);
         buf = to;
         markPos = 0;
      } else {
         markPos = -1;
      }
      pos = count = keep;

      int n = in.read(buf, keep, buf.length - keep);
      if (n > 0) {
         count += n;
      }
   }

   /**
    * The next character, or -1 at the end of the stream.
    */
   private int next() throws IOException {
      if (pos >= count) {
         fill();
      }
      if (skipLF && pos < count && buf[pos] == '\n') {
         ++pos;
         if (pos >= count) {
            fill();
         }
      }
      skipLF = false;

      return (pos < count) ? buf[pos++] : -1;
   }

   /**
    * Read a single character.
    * @return the character read, or -1 at the end of the stream.
    * @exception IOException the stream is closed, or an I/O error occured.
    */
   public int read() throws IOException {
      synchronized (lock) {
         return next();
      }
   }

   /**
    * Read characters into a portion of an array. The wrapped reader is asked at most once.
    * @return the number of characters read, or -1 at the end of the stream.
    * @exception IOException the stream is closed, or an I/O error occured.
    */
   public int read(char cbuf[], int off, int len) throws IOException {
      synchronized (lock) {
         if (len <= 0) {
            return 0;
         }

         int c = next();
         if (c == -1) {
            return -1;
         }
         cbuf[off] = (char) c;

         int n = Math.min(len - 1, count - pos);
         System.arraycopy(buf, pos, cbuf, off + 1, n);
         pos += n;

         return n + 1;
      }
   }

   /**
    * Read a line of text. A line ends at CR, LF or CR LF, and the line end is not returned.
    * @return the line, or null at the end of the stream.
    * @exception IOException the stream is closed, or an I/O error occured.
    */
   public String readLine() throws IOException {
      synchronized (lock) {
         StringBuffer sb = new StringBuffer();
         int c;

         while ((c = next()) != -1) {
            if (c == '\r' || c == '\n') {
               skipLF = (c == '\r');
               return sb.toString();
            }
            sb.append((char) c);
         }

         return (sb.length() == 0) ? null : sb.toString();
      }
   }

   /**
    * Mark the present position; reset() returns to it while no more than readAheadLimit
    * characters have been read since.
    */
   public void mark(int readAheadLimit) throws IOException {
      synchronized (lock) {
         markPos = pos;
         markLimit = readAheadLimit;
         markSkipLF = skipLF;
      }
   }

   /**
    * Return to the marked position.
    * @exception IOException there is no valid mark.
    */
   public void reset() throws IOException {
      synchronized (lock) {
         if (markPos < 0) {
            throw new IOException(InputStream.MARK_INVALID);
         }
         pos = markPos;
         skipLF = markSkipLF;
      }
   }

   /**
    * Close the stream and the wrapped reader. Closing a closed stream has no effect.
    * @exception IOException an I/O error occured.
    */
   public void close() throws IOException {
      synchronized (lock) {
         if (in == null) {
            return;
         }
         in.close();
         in = null;
         pos = count = 0;
         markPos = -1;
      }
   }
}
