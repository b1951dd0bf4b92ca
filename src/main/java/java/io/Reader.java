package java.io;

/**
 * Base class for character streams. Subclasses supply read(char[],int,int) and close().
 */
public abstract class Reader {
   /**
    * The object that the read methods synchronize on; the reader itself.
    */
   protected Object lock = this;

   /**
    * Read a single character.
    * @return the character read, or -1 at the end of the stream.
    * @exception IOException an I/O error occured.
    */
   public int read() throws IOException {
      char cb[] = new char[1];

      return (read(cb, 0, 1) == -1) ? -1 : cb[0];
   }

   /**
    * Read characters into a portion of an array.
    * @return the number of characters read, or -1 at the end of the stream.
    * @exception IOException an I/O error occured.
    */
   public abstract int read(char cbuf[], int off, int len) throws IOException;

   /**
    * Close the stream.
    * @exception IOException an I/O error occured.
    */
   public abstract void close() throws IOException;
}
