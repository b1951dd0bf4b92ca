package java.io;

/**
 * The reads that DataInputStream.readUTF(DataInput) is built on.
 */
public interface DataInput {
   /**
    * Read len bytes, blocking until all have arrived.
    * @exception EOFException the end of the stream came first.
    * @exception IOException an I/O error occured.
    */
   void readFully(byte b[], int off, int len) throws IOException;

   /**
    * Read two bytes as an unsigned big-endian value, 0 to 65535.
    * @exception IOException an I/O error occured.
    */
   int readUnsignedShort() throws IOException;
}
