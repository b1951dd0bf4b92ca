/*
 * Checks the bulk read, skip, closed and bounds behaviour that InputStream and OutputStream give a
 * subclass defining little more than read() or write(int).
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class StreamBaseTest {
   @Test
   public void bulkReadAndSkipAreBuiltOnRead() throws Exception {
      InputStream in = ByteSource.of("abcdefghij");
      byte[] b = new byte[4];

      assertEquals(4, in.read(b));
      assertEquals(2, in.read(b, 1, 2));
      // "abcd" fills b, then "ef" lands in slots 1 and 2.
      assertEquals("aefd", new String(b, StandardCharsets.ISO_8859_1));
      assertEquals(2, in.skip(2));
      assertEquals('i', in.read());
      // Only j is left, so skip returns 1.
      assertEquals(1, in.skip(5));
      assertEquals(-1, in.read(b));
      assertEquals(3, ByteSource.of("abc").skip(Long.MAX_VALUE));

      // with nothing reported available, a bulk read stops after one byte
      assertEquals(1, new ByteSource(new byte[4], 1).read(b));
   }

   @Test
   public void closedOrBadBoundsRefuse() throws Exception {
      InputStream in = ByteSource.of("abc");
      byte[] b = new byte[4];

      assertThrows(ArrayIndexOutOfBoundsException.class, () -> in.read(b, -1, 1));
      // Offset 3 plus length 2 passes the 4-slot array.
      assertThrows(ArrayIndexOutOfBoundsException.class, () -> in.read(b, 3, 2));
      in.close();
      // ByteSource defines no close, so the refusal after close comes from InputStream itself.
      assertThrows(IOException.class, () -> in.read(b));
      assertThrows(IOException.class, () -> in.skip(1));
   }

   @Test
   public void arrayWritesGoThroughWriteInt() throws Exception {
      ByteSink out = new ByteSink();

      out.write("abc".getBytes(StandardCharsets.ISO_8859_1));
      out.write(new byte[] {'x', 'y', 'z'}, 1, 1);
      assertEquals("abcy", out.toString());
      out.close();
      // ByteSink's write(int) never checks for close, so this refusal comes from OutputStream's
      // array write.
      assertThrows(IOException.class, () -> out.write(new byte[1], 0, 1));
   }
}
