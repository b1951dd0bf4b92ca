package com.integpg.io;

/**
 * Device stand-in for the runtime's UTF-8 decoder. A byte that no sequence explains decodes to
 * U+FFFD, and four-byte sequences to a surrogate pair.
 */
public class ByteToCharUTF8 extends ByteToCharConverter {
   /**
    * The bits of a sequence cut at the end of the last input, and how many bytes it still needs.
    */
   private int partial, needed;

   /**
    * Chars decoded and not yet written.
    */
   private StringBuffer held = new StringBuffer();

   public String getName() {
      return "UTF8";
   }

   public int convert(byte[] in, int inStart, int inEnd, char[] out, int outStart, int outEnd) {
      for (int i = inStart; i < inEnd; i++) {
         int b = in[i] & 0xff;

         if (b >= 0xc0) {
            needed = (b >= 0xf0) ? 3 : (b >= 0xe0) ? 2 : 1;
            partial = b & (0x3f >> needed);
            continue;
         }
         if (b >= 0x80 && needed > 0) {
            partial = (partial << 6) | (b & 0x3f);
            if (--needed > 0) {
               continue;
            }
            b = partial;
         } else if (b >= 0x80) {
            b = 0xfffd;
         } else {
            needed = 0;
         }
         held.appendCodePoint(b);
      }

      return flush(out, outStart, outEnd);
   }

   public int flush(char[] out, int outStart, int outEnd) {
      int n = Math.min(held.length(), outEnd - outStart);

      held.getChars(0, n, out, outStart);
      held.delete(0, n);

      return n;
   }
}
