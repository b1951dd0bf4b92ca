package com.integpg.io;

import java.io.CharConversionException;

/**
 * Device stand-in for the runtime's byte-to-char converters: UTF-8 is the one encoding and the
 * default. Written from its callers in java.io.
 */
public abstract class ByteToCharConverter {
   /**
    * @return a new converter for the default encoding.
    */
   public static ByteToCharConverter getDefaultConverter() {
      return new ByteToCharUTF8();
   }

   /**
    * @return a new converter for the named encoding, or null for a name it does not know.
    */
   public static ByteToCharConverter getConverter(String name) {
      return ("UTF8".equalsIgnoreCase(name) || "UTF-8".equalsIgnoreCase(name)) ? new ByteToCharUTF8() : null;
   }

   /**
    * @return the name of the encoding.
    */
   public abstract String getName();

   /**
    * Convert in[inStart..inEnd) and write chars from outStart on, never at or past outEnd. Bytes of
    * a sequence cut at inEnd are kept for the next call, and chars with no room for flush().
    * @return the number of chars written.
    */
   public abstract int convert(byte[] in, int inStart, int inEnd, char[] out, int outStart, int outEnd);

   /**
    * Write the chars that an earlier convert had no room for.
    * @return the number of chars written.
    */
   public abstract int flush(char[] out, int outStart, int outEnd) throws CharConversionException;
}
