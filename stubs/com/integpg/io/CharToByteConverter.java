package com.integpg.io;

/**
 * Device stand-in for the runtime's char-to-byte converters: UTF-8 is the one encoding and the
 * default. Written from its callers in java.io.
 */
public abstract class CharToByteConverter {
   /**
    * @return a new converter for the default encoding.
    */
   public static CharToByteConverter getDefaultConverter() {
      return new CharToByteUTF8();
   }

   /**
    * @return a new converter for the named encoding, or null for a name it does not know.
    */
   public static CharToByteConverter getConverter(String name) {
      return ("UTF8".equalsIgnoreCase(name) || "UTF-8".equalsIgnoreCase(name)) ? new CharToByteUTF8() : null;
   }

   /**
    * @return the name of the encoding.
    */
   public abstract String getName();

   /**
    * Convert in[inStart..inEnd) and write the bytes from outStart on, at most 3 a char.
    * @return the number of bytes written.
    */
   public abstract int convert(char[] in, int inStart, int inEnd, byte[] out, int outStart, int outEnd);
}
