package java.io;

/**
 * Base class for streams that wrap another input stream. Each method here passes the call on to
 * the wrapped stream; subclasses change what they need.
 */
public class FilterInputStream extends InputStream {
   /**
    * The wrapped stream.
    */
   protected InputStream in;

   /**
    * @param in the input stream to wrap.
    */
   protected FilterInputStream(InputStream in) {
      this.in = in;
   }

   public int read() throws IOException {
      return in.read();
   }

   public int read(byte b[], int off, int len) throws IOException {
      return in.read(b, off, len);
   }

   public int available() throws IOException {
      return in.available();
   }

   public long skip(long n) throws IOException {
      return in.skip(n);
   }

   public void close() throws IOException {
      in.close();
   }

   public void mark(int readAheadLimit) {
      in.mark(readAheadLimit);
   }

   public void reset() throws IOException {
      in.reset();
   }

   public boolean markSupported() {
      return in.markSupported();
   }
}
