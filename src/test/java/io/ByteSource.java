package io;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A test source over a byte array that reports the bytes up to the next multiple of chunk as
 * available, so that a bulk read through InputStream stops there.
 */
class ByteSource extends InputStream {
   private final byte[] bytes;
   private final int chunk;
   private int pos;

   ByteSource(byte[] bytes, int chunk) {
      this.bytes = bytes;
      this.chunk = chunk;
   }

   /** The chars of text as bytes, all of them available. */
   static ByteSource of(String text) {
      return new ByteSource(text.getBytes(StandardCharsets.ISO_8859_1), Integer.MAX_VALUE);
   }

   public int read() {
      return (pos < bytes.length) ? bytes[pos++] & 0xff : -1;
   }

   public int available() {
      return Math.min(bytes.length - pos, (chunk - pos % chunk) % chunk);
   }
}
