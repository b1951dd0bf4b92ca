package com.integpg.io;

/**
 * Device stand-in for the runtime's UTF-8 encoder. Each char is encoded on its own in one to three
 * bytes, so a surrogate pair takes six.
 */
public class CharToByteUTF8 extends CharToByteConverter {
   public String getName() {
      return "UTF8";
   }

   public int convert(char[] in, int inStart, int inEnd, byte[] out, int outStart, int outEnd) {
      int o = outStart;

      for (int i = inStart; i < inEnd; i++) {
         char c = in[i];

         if (c < 0x80) {
            out[o++] = (byte) c;
         } else if (c < 0x800) {
            out[o++] = (byte) (0xc0 | (c >> 6));
            out[o++] = (byte) (0x80 | (c & 0x3f));
         } else {
            out[o++] = (byte) (0xe0 | (c >> 12));
            out[o++] = (byte) (0x80 | ((c >> 6) & 0x3f));
            out[o++] = (byte) (0x80 | (c & 0x3f));
         }
      }

      return o - outStart;
   }
}
