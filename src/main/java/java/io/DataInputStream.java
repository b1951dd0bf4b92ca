package java.io;

import com.integpg.io.ByteToCharUTF8;
import com.integpg.system.ArrayUtils;

/**
 * This class provides an easy way to read basic java types in a
 * portable way.
 */
public class DataInputStream extends FilterInputStream implements DataInput {
   /**
    * Holds one byte read ahead by readLine after a carriage return. 0 means no byte is held, and
    * the read methods hand this byte out before reading the wrapped stream.
    */
   int queuedChar = 0;

   /**
    * Shared 8-byte scratch buffer for the fixed-size reads. Each use is synchronized on it so
    * concurrent readers cannot overwrite each other's bytes.
    */
   private byte[] readBuffer = new byte[8];

   private StringBuffer sb;

   /**
    * Open the data input stream for the specified input stream.
    * @param stream input stream to wrap with data input stream.
    */
   public DataInputStream(InputStream stream) {
      super(stream);
   }

   /**
    * Read a single byte from the stream.
    * @return the data byte that was read.
    * @exception EOFException the end of the stream was reached.
    * @exception IOException an I/O error occured.
    */
   public int read() throws IOException {
      // Unlike InputStream.read, end of stream throws EOFException instead of returning -1.
      int ch = 0;
      if (queuedChar != 0) {
         ch = queuedChar;

         queuedChar = 0;
      } else {
         ch = in.read();
      }
      if (ch < 0) {
         throw new EOFException();
      }
      return ch;
   }

   /**
    * Read data from the stream.
    * Fills up byte array with data from the underlying stream.
    *
    * @param b the byte buffer to hold the read bytes.
    * @exception IOException an I/O error occured.
    */
   public final int read(byte b[]) throws IOException {
      return read(b, 0, b.length);
   }

   /**
    * Read a specified number of bytes from the stream.
    * Fills up byte array with data from the underlying stream.
    *
    * @param b the byte buffer to hold the read bytes.
    * @param off the array offset from which to begin placing the
    * data to be read.
    * @param len the number of bytes to read.
    * @exception IOException an I/O error occured.
    */
   public final int read(byte b[], int off, int len) throws IOException {
      if (len == 0) {
         return 0;
      }

      int held = 0;
      // The held byte is placed first, at off, ahead of any new data, and counted with it.
      if (queuedChar != 0) {
         b[off++] = (byte) queuedChar;

         --len;

         queuedChar = 0;
         held = 1;
      }
      int r = in.read(b, off, len);

      // At the end of the wrapped stream the held byte alone is read.
      return (r < 0 && held == 1) ? 1 : r + held;
   }

   /**
    * Read a boolean value from the stream.
    * @return the boolean read.
    * @exception IOException an I/O error occured.
    */
   public final boolean readBoolean() throws IOException {
      // Any nonzero byte reads as true.
      return read() != 0;
   }

   /**
    * Read one byte from the stream.
    * @return the byte read.
    * @exception IOException an I/O error occured.
    */
   public final byte readByte() throws IOException {
      return (byte) read();
   }

   /**
    * Read a Unicode character from the stream.
    * @return the Unicode character read.
    * @exception IOException an I/O error occured.
    */
   public final char readChar() throws IOException {
      synchronized (readBuffer) {
         readFully(readBuffer, 0, 2);

         return (char) ArrayUtils.getShort(readBuffer, 0);
      }
   }

   /**
    * Read a double-precision floating point number from the stream.
    * @return the value read from the stream.
    * @exception IOException an I/O error occured.
    */
   public final double readDouble() throws IOException {
      // The 8 bytes are taken as a raw IEEE 754 bit pattern, not converted numerically.
      return Double.longBitsToDouble(readLong());
   }

   /**
    * Read a single-precision floating point number from the stream.
    * @return the value read from the stream.
    * @exception IOException an I/O error occured.
    */
   public final float readFloat() throws IOException {
      return Float.intBitsToFloat(readInt());
   }

   public final void readFully(byte b[]) throws IOException {
      readFully(b, 0, b.length);
   }

   public final void readFully(byte b[], int off, int len) throws IOException {
      if (len == 0) {
         return;
      }

      if (queuedChar != 0) {
         b[off++] = (byte) queuedChar;

         --len;

         queuedChar = 0;
      }

      InputStream in = this.in;

      int total = 0;
      // The wrapped stream may return fewer bytes than asked, so reading repeats until len bytes
      // have arrived. A -1 before that throws EOFException and leaves b partly filled.
      while (total < len) {
         int r = in.read(b, off + total, len - total);

         if (r < 0) {
            throw new EOFException();
         }

         total += r;
      }
   }

   public final int readInt() throws IOException {
      synchronized (readBuffer) {
         readFully(readBuffer, 0, 4);

         return ArrayUtils.getInt(readBuffer, 0);
      }
   }

   public final String readLineUTF8() throws IOException {
      String encoded = readLine();

      if (encoded == null) {
         return null;
      }

      // UTF-8 decoding never yields more chars than input bytes, so an array of the input length
      // is enough. Only the first bytesToChars chars are used.
      char[] unicode = new char[encoded.length()];

      int bytesToChars = new ByteToCharUTF8().convert(encoded.getBytes(), 0,
                                                      encoded.length(),
                                                      unicode, 0,
                                                      encoded.length());

      return new String(unicode, 0, bytesToChars);
   }

   public final String readLine() throws IOException {
      InputStream in = this.in;
      // The buffer is kept between calls and cleared for each line rather than reallocated.
      if (sb == null) {
         sb = new StringBuffer();
      } else {
         sb.setLength(0);
      }

      int c;
      if (queuedChar != 0) {
         c = queuedChar;

         queuedChar = 0;
      } else {
         c = in.read();
      }

      while (true) {
         // A line ends at CR, LF or end of stream, and the terminator is not part of the returned
         // text.
         if (c == '\r' || c == '\n' || c == -1) {
            if (c == '\r') {
               // A newline directly after a carriage return belongs to the same line end.

               if (in.available() > 0) {
                  queuedChar = in.read();  // keep the byte for the next read

                  if (queuedChar == '\n') { // newline seen:
                     queuedChar = 0;        // it is consumed here.
                  }
               }
            }

            break;
         }

         // Each byte becomes one char as it is, with no decoding. readLineUTF8 decodes afterwards.
         sb.append((char) c);

         c = in.read();
      }

      // Returns null only at end of stream with nothing read. An empty line returns "".
      return (c == -1 && sb.length() == 0) ? null : sb.toString();
   }

   public final long readLong() throws IOException {
      synchronized (readBuffer) {
         readFully(readBuffer, 0, 8);

         return ArrayUtils.getLong(readBuffer, 0);
      }
   }

   public final short readShort() throws IOException {
      synchronized (readBuffer) {
         readFully(readBuffer, 0, 2);

         return ArrayUtils.getShort(readBuffer, 0);
      }
   }

   public final String readUTF() throws IOException {
      return DataInputStream.readUTF(this);
   }

   public final static String readUTF(DataInput in) throws IOException {
      // The 2-byte prefix is the encoded length in bytes, 0 to 65535, read unsigned.
      byte[] encoded = new byte[in.readUnsignedShort()];

      char[] unicode = new char[encoded.length];

      in.readFully(encoded, 0, encoded.length);

      int bytesToChars = new ByteToCharUTF8().convert(encoded, 0, encoded.length,
                                                      unicode, 0,
                                                      encoded.length);

      return new String(unicode, 0, bytesToChars);
   }

   public final int readUnsignedByte() throws IOException {
      return read();
   }

   public final int readUnsignedShort() throws IOException {
      synchronized (readBuffer) {
         readFully(readBuffer, 0, 2);

         // Masking removes sign extension, so a short of -2 becomes 65534.
         return ArrayUtils.getShort(readBuffer, 0) & 0xffff;
      }
   }

   public final int skipBytes(int n) throws IOException {
      int total = 0;
      // A held byte counts as one skipped byte.
      if (n > 0 && queuedChar != 0) {
         queuedChar = 0;
         total = 1;
      }

      InputStream in = this.in;
      // A skip of nothing means the stream has ended, and the count skipped so far is returned.
      long s;
      while (total < n && (s = in.skip(n - total)) > 0) {
         total += s;
      }

      return total;
   }
}
