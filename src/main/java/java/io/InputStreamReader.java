package java.io;

import com.integpg.io.ByteToCharConverter;

/**
 * A class for turning a byte stream into a character stream. Like all
 * readers, InputStreamReader contains a buffer of bytes read from the source
 * stream, shuffling those bytes into the source character set, and delivering
 * the resulting characters to the caller of the read methods.
 * For top efficiency, consider wrapping an InputStreamReader within a
 * BufferedReader.
 */
public class InputStreamReader extends Reader {
   /**
    * InputStream from which to read bytes.
    */
   private InputStream in;

   /**
    * How big to create the buffer which hold the read bytes.
    */
   private final static int defaultByteBufferSize = 256;

   /**
    * Buffer for holding the read bytes.
    */
   private byte convbuf[];

   /**
    * The ByteToCharConverter converting the bytes into chars.
    */
   private ByteToCharConverter converter = null;

   /**
    * Buffer for reading one character at a time (only used by read()).
    */
   private char cbuf[] = new char[1];

   /**
    * InputStreamReader constructor specifying the input stream. Uses the
    * default ByteToCharConverter.
    *
    * @param in  InputStream to read from.
    */
   public InputStreamReader (InputStream in) {
      converter = ByteToCharConverter.getDefaultConverter ();
      this.in = in;
      convbuf = new byte [defaultByteBufferSize];
   }

   /**
    * InputStreamReader constructor specifying the input stream. This specific
    * constructor can throw an UnsupportedEncodingException if the name of
    * the encoding to be used is unknown.
    * This constructor will create a new InputStreamReader instance which 
	 * converts the bytes read from the input stream to characters using the
    * {@link ByteToCharConverter} specified by enc.
    *
    * @param in   InputStream from which to read bytes.
    * @param enc  Encoding for the ByteToCharConverter.
    * @exception java.io.UnsupportedEncodingException The specified encoding is
    *  invalid.
    */
   public InputStreamReader (InputStream in, String enc)
          throws UnsupportedEncodingException {
      converter = ByteToCharConverter.getConverter(enc);

      // getConverter returns null for an unknown name, which is reported as
      // UnsupportedEncodingException.
      if (converter == null) {
         throw new UnsupportedEncodingException();
      }

      this.in = in;

      convbuf = new byte [defaultByteBufferSize];
   }

   /**
    * Close the stream. Once a stream has been closed, further read()
    * operations will throw an IOException.
    * Closing a previously-closed stream, however, has no effect.
    *
    *@exception IOException     an I/O error occurred.
    */
   public void close () throws IOException {
      synchronized (lock) {
         // A null in marks the reader as closed, so a second close does nothing.
         if (in == null) {
            return;
         }
         in.close ();
         in = null;
         convbuf = null;
      }
   }

   /**
    * @return the identifier of the character encoding being used to convert
    * bytes into characters.
    */
   public String getEncoding () {
      return converter.getName();
   }

   /**
    * Read a single character.
    *
    * @return The character read, or -1 if the end of the stream has been reached
    *
    * @exception IOException If an I/O error occurs
    */
   public int read () throws IOException {
      int ch;

      // cbuf is the reader's one-character buffer. Locking it keeps concurrent single-character
      // reads from overwriting each other.
      synchronized (cbuf) {
         ch = (read (cbuf, 0, 1) != -1) ? cbuf[0] : -1;
      }

      return ch;
   }

   /**
    * Read characters into a portion of an array.
    *
    * @param cbuf  the buffer where the chars should be copied in
    * @param off the offset in the buffer the chars should be copied at
    * @param len the number of char to read at most
    *
    * @return The number of characters actually read, or -1 if none were read
    *
    * @exception IOException If an I/O error occurs
    */
   public int read (char cbuf[], int off, int len)
   throws IOException {
      int n = 0;

      // After close, reads throw IOException.
      if (in == null) {
         throw new IOException ();
      } else {

      int end = off + len;

      synchronized (lock) {
         try {
            // Characters left in the converter from the previous call are delivered first.
            n = converter.flush(cbuf, off, end);
         }  catch (CharConversionException cce) {}

         while (len > n) {
            // Asks for no more bytes than the characters still wanted, capped at the 256-byte
            // buffer.
            int nmax = len - n;


            if (nmax > convbuf.length) {
               nmax = convbuf.length;
            }

            int rn = in.read (convbuf, 0, nmax);

            if (rn < 0) {
               break;
            }

            // Passing end bounds the converter's output to the caller's range.
            n += converter.convert (convbuf, 0, rn,
                                    cbuf, off + n,
                                    end);

            // A short read means no more input was ready, so the method returns what it converted
            // instead of waiting on another read, once it has made a char.
            if (rn < nmax && n > 0) {
               break;
            }
         }

         // A call that produced no characters, including one with len 0, reports -1.
         if (n <= 0) {
            n = -1;
         }
      }
		}
      return n;
   }
   /**
    * Tells whether this stream is ready to be read.
    *
    * @return True if the next read() is guaranteed not to block for input
    *
    * @exception IOException If an I/O error occurs
    */
   public boolean ready () throws IOException {
      synchronized (lock) {
         return in.available () > 0;
      }
   }
}
