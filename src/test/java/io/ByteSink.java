package io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A test sink that keeps each byte written as a char and counts its flushes; once failing is set,
 * every call throws IOException.
 */
class ByteSink extends OutputStream {
   final StringBuilder written = new StringBuilder();
   int flushes;
   boolean failing;

   public void write(int b) throws IOException {
      if (failing) {
         throw new IOException("failing");
      }
      written.append((char) (b & 0xff));
   }

   public void flush() throws IOException {
      if (failing) {
         throw new IOException("failing");
      }
      flushes++;
   }

   public String toString() {
      return written.toString();
   }
}
