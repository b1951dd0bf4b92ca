package java.io;

/**
 * Base class for streams that wrap another output stream. Each method here passes the call on to
 * the wrapped stream; subclasses change what they need.
 */
public class FilterOutputStream extends OutputStream {
   /**
    * The wrapped stream.
    */
   protected OutputStream out;

   /**
    * @param out the output stream to wrap.
    */
   public FilterOutputStream(OutputStream out) {
      this.out = out;
   }

   public void write(int b) throws IOException {
      out.write(b);
   }

   public void flush() throws IOException {
      out.flush();
   }

   public void close() throws IOException {
      out.close();
   }
}
