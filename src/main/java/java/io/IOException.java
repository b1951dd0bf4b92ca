package java.io;

/**
 * Signals that an I/O operation failed or was interrupted.
 */
public class IOException extends Exception {
   public IOException() {
   }

   /**
    * @param message the detail message.
    */
   public IOException(String message) {
      super(message);
   }
}
