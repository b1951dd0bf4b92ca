/*
 * Checks that LineNumberInputStream and LineNumberReader hand back line ends as '\n' and count one
 * line for each, over input mixing CR, LF and CR LF.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStreamReader;
import java.io.LineNumberInputStream;
import java.io.LineNumberReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class LineNumberTest {
   @Test
   public void inputStreamFoldsCRLFAndCountsLines() throws Exception {
      LineNumberInputStream in = new LineNumberInputStream(ByteSource.of("a\r\nb\nc\rd\ne"));

      assertEquals('a', in.read());
      // The CR LF pair comes back as a single '\n' and counts as one line.
      assertEquals('\n', in.read());
      assertEquals(1, in.getLineNumber());
      in.setLineNumber(10);
      byte[] b = new byte[10];
      // The remaining seven bytes hold three line ends, the lone CR given as '\n', so the count
      // goes from 10 to 13.
      assertEquals(7, in.read(b, 0, 10));
      assertEquals("b\nc\nd\ne", new String(b, 0, 7, StandardCharsets.ISO_8859_1));
      assertEquals(13, in.getLineNumber());
   }

   @Test
   public void readerCountsLinesThroughEachRead() throws Exception {
      // a 4-char buffer, so that lines, CR LF pairs and the mark cross refills
      LineNumberReader r = new LineNumberReader(new InputStreamReader(
         ByteSource.of("one\r\ntwo\r\nthree\rfour\nfive\r\nsix\n")), 4);

      assertEquals("one", r.readLine());
      assertEquals(1, r.getLineNumber());
      assertEquals('t', r.read());
      assertEquals('w', r.read());
      assertEquals('o', r.read());
      assertEquals('\n', r.read());
      assertEquals(2, r.getLineNumber());
      char[] cb = new char[7];
      int n = 0;
      while (n < 7) {
         // A bulk read may return fewer chars than asked, so the loop runs until all seven have
         // come.
         n += r.read(cb, n, 7 - n);
      }
      assertEquals("\nthree\r", new String(cb));
      assertEquals(3, r.getLineNumber());
      // a skip may come back short, at the end of what is buffered
      long skipped = 0;
      while (skipped < 5) {
         skipped += r.skip(5 - skipped);
      }
      // The five skipped chars are "four" and its LF, so the count reaches 4.
      assertEquals(4, r.getLineNumber());

      r.mark(50);
      assertEquals("five", r.readLine());
      assertEquals(5, r.getLineNumber());
      // Reset restores the line count held at the mark.
      r.reset();
      assertEquals(4, r.getLineNumber());
      assertEquals("five", r.readLine());
      assertEquals("six", r.readLine());
      assertNull(r.readLine());
      assertEquals(6, r.getLineNumber());
   }
}
