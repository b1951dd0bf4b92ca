/*
 * Checks PrintStream over a ByteSink: how each kind of value prints, CR LF line ends, flushing
 * under autoflush, the error flag after a failed write, and printf.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;
import org.junit.Test;

public class PrintStreamTest {
   @Test
   public void printsEachKindAsText() {
      ByteSink sink = new ByteSink();
      PrintStream ps = new PrintStream(sink);

      ps.print('c');
      ps.print(1.5);
      ps.print(2.5f);
      ps.print(3);
      ps.print(4L);
      ps.print((Object) null);
      ps.print("s");
      ps.print((String) null);
      ps.print(true);
      ps.print(new char[] {'x', 'y'});
      // 1.5 and 2.5f print without a suffix, a null Object and a null String print as "null", and
      // a char array prints its chars.
      assertEquals("c1.52.534nullsnulltruexy", sink.toString());

      sink.written.setLength(0);
      ps.println();
      ps.println('c');
      ps.println(1.5);
      ps.println(2.5f);
      ps.println(3);
      ps.println(4L);
      ps.println((Object) null);
      ps.println(Integer.valueOf(7));
      ps.println("s");
      ps.println((String) null);
      ps.println(false);
      ps.println(new char[] {'x'});
      ps.println(new byte[] {'b'});
      // Each println ends with CR LF, and a byte array prints as its bytes taken as chars.
      assertEquals("\r\nc\r\n1.5\r\n2.5\r\n3\r\n4\r\nnull\r\n7\r\ns\r\nnull\r\nfalse\r\nx\r\nb\r\n",
                   sink.toString());
      // Without autoflush nothing is flushed.
      assertEquals(0, sink.flushes);
   }

   @Test
   public void autoflushFlushesOnLineEnds() {
      ByteSink sink = new ByteSink();
      PrintStream ps = new PrintStream(sink, true);

      ps.write('x');
      assertEquals(0, sink.flushes);
      ps.write('\n');
      // A plain write flushes only when the byte is '\n'.
      assertEquals(1, sink.flushes);
      ps.println(5);
      assertTrue(sink.flushes > 1);
   }

   @Test
   public void checkErrorReportsAFailedWrite() {
      ByteSink sink = new ByteSink();
      PrintStream ps = new PrintStream(sink);

      ps.println("ok");
      assertFalse(ps.checkError());
      sink.failing = true;
      ps.println("lost");
      // The failed write throws nothing; the test sees it only through checkError.
      assertTrue(ps.checkError());
   }

   @Test
   public void printfFormatsSeveralKinds() {
      ByteSink sink = new ByteSink();

      new PrintStream(sink).printf("%s=%d (0x%x) %c %b", "pump", 42, 255, 'k', true);
      assertEquals("pump=42 (0xff) k true", sink.toString());
   }
}
