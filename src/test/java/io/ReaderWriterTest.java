/*
 * Checks InputStreamReader decoding of UTF-8 that arrives one byte per read, and
 * OutputStreamWriter encoding with bytes held back until a flush or a full buffer, plus encoding
 * names.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class ReaderWriterTest {
   private static String readAll(InputStreamReader r) throws Exception {
      StringBuilder sb = new StringBuilder();
      char[] cb = new char[10];
      for (int n; (n = r.read(cb, 0, cb.length)) != -1; ) {
         sb.append(cb, 0, n);
      }
      return sb.toString();
   }

   @Test
   public void readerDecodesCharsCutBetweenReads() throws Exception {
      // one byte a read: a read that brings part of a char reads on until the char is whole
      byte[] utf8 = "a\u00e9\u20ac".getBytes(StandardCharsets.UTF_8);

      // A chunk of 1 reports nothing available, so each bulk read brings one byte; é takes two
      // bytes and € three.
      assertEquals("a\u00e9\u20ac", readAll(new InputStreamReader(new ByteSource(utf8, 1))));

      InputStreamReader named = new InputStreamReader(ByteSource.of("ok"), "UTF8");
      // The encoding name comes back as it was given, and an unknown one is refused in the
      // constructor.
      assertEquals("UTF8", named.getEncoding());
      assertEquals("ok", readAll(named));
      assertThrows(UnsupportedEncodingException.class, () -> new InputStreamReader(ByteSource.of(""), "EBCDIC"));
   }

   @Test
   public void writerEncodesAndHoldsBytesUntilFlushOrFullBuffer() throws Exception {
      ByteSink sink = new ByteSink();
      OutputStreamWriter w = new OutputStreamWriter(sink);

      w.write("a\u20ac");
      assertEquals("", sink.toString());
      w.flush();
      // The default encoding writes € as three UTF-8 bytes, and flush passes one flush to the
      // sink.
      assertEquals("a\u00e2\u0082\u00ac", sink.toString());
      assertEquals(1, sink.flushes);

      // 520 two-byte chars: two full buffers go out before the flush
      sink = new ByteSink();
      w = new OutputStreamWriter(sink, "UTF8");
      String longText = new String(new char[520]).replace('\0', '\u00e9');
      w.write(longText);
      // 520 chars of two bytes are 1040 bytes; 1024 leave before the flush and 16 wait for it.
      assertEquals(1024, sink.written.length());
      w.flush();
      assertEquals(longText, new String(sink.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));

      assertThrows(UnsupportedEncodingException.class, () -> new OutputStreamWriter(new ByteSink(), "EBCDIC"));
   }
}
