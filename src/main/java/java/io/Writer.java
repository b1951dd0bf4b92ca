package java.io;

/**
 * Base class for character output streams. Subclasses supply write(char[],int,int), flush() and
 * close(); the other writes are built on them.
 */
public abstract class Writer {
   /**
    * The object that the write methods synchronize on.
    */
   protected Object lock;

   /**
    * Create a writer that synchronizes on itself.
    */
   protected Writer() {
      lock = this;
   }

   /**
    * Create a writer that synchronizes on the given object.
    * @param lock the object to synchronize on.
    */
   protected Writer(Object lock) {
      this.lock = lock;
   }

   /**
    * Write a single character, given as an int.
    * @exception IOException an I/O error occured.
    */
   public void write(int c) throws IOException {
      write(new char[] {(char) c}, 0, 1);
   }

   /**
    * Write a string.
    * @exception IOException an I/O error occured.
    */
   public void write(String str) throws IOException {
      write(str, 0, str.length());
   }

   /**
    * Write len characters of a string, starting at off.
    * @exception IOException an I/O error occured.
    */
   public void write(String str, int off, int len) throws IOException {
      write(str.toCharArray(), off, len);
   }

   /**
    * Write len characters of an array, starting at off.
    * @exception IOException an I/O error occured.
    */
   public abstract void write(char cbuf[], int off, int len) throws IOException;

   /**
    * Send any buffered characters on.
    * @exception IOException an I/O error occured.
    */
   public abstract void flush() throws IOException;

   /**
    * Flush and close the stream.
    * @exception IOException an I/O error occured.
    */
   public abstract void close() throws IOException;
}
