package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.LogOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Before;
import org.junit.Test;

public class LogOutputStreamTest {
   private Path root;

   @Before
   public void newDeviceRoot() throws Exception {
      root = Files.createTempDirectory("device");
      System.setProperty("device.root", root.toString());
   }

   private String read(String name) throws Exception {
      return new String(Files.readAllBytes(root.resolve(name)), StandardCharsets.ISO_8859_1);
   }

   @Test
   public void linesLandInTheFileAcrossWrites() throws Exception {
      PrintStream ps = new PrintStream(new LogOutputStream("/app.log"));
      ps.println("first");
      ps.println(2);
      new PrintStream(new LogOutputStream(new File("/app.log"))).println("third");

      assertEquals("first\r\n2\r\nthird\r\n", read("app.log"));
   }

   @Test
   public void rotatesToBakAtTheFirstWriteAfterANewlinePastMaxsize() throws Exception {
      PrintStream ps = new PrintStream(new LogOutputStream("/r.log", 10));
      ps.println("0123456789");
      ps.write('n');
      ps.println("ext");
      assertEquals("0123456789\r\n", read("r.log.bak"));
      assertEquals("next\r\n", read("r.log"));

      ps.println("abcdefghij");
      ps.println("last");
      assertEquals("next\r\nabcdefghij\r\n", read("r.log.bak"));
      assertEquals("last\r\n", read("r.log"));
   }

   @Test
   public void maxsizeZeroNeverRotates() throws Exception {
      PrintStream ps = new PrintStream(new LogOutputStream("/n.log", 0));
      for (int i = 0; i < 3; i++) {
         ps.println("0123456789");
      }
      assertEquals(36, read("n.log").length());
      assertFalse(Files.exists(root.resolve("n.log.bak")));
   }

   @Test
   public void writeOutsideTheArrayThrows() {
      LogOutputStream log = new LogOutputStream("/x.log");
      assertThrows(IndexOutOfBoundsException.class, () -> log.write(new byte[10], 8, 3));
   }
}
