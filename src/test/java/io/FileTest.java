/*
 * Checks the device File and LogOutputStream with a fresh temporary directory as the device root:
 * names are resolved and compared as paths, file calls are checked against what java.nio finds
 * there, and log files written through PrintStream are read back byte for byte.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.LogOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Before;
import org.junit.Test;

public class FileTest {
   private Path root;

   @Before
   public void newDeviceRoot() throws Exception {
      root = Files.createTempDirectory("device");
      // The root.resolve checks below expect device paths such as /a/b/c to land under this
      // directory.
      System.setProperty("device.root", root.toString());
   }

   @Test
   public void namesResolveToAbsolutePaths() {
      File abs = new File("/data/./logs/../app.txt");
      // The absolute path folds "." and ".." while getPath keeps the name as given.
      assertEquals("/data/app.txt", abs.getAbsolutePath());
      assertEquals("/data/./logs/../app.txt", abs.getPath());
      assertEquals("app.txt", abs.getName());
      assertEquals("/data", abs.getParent());
      assertTrue(abs.isAbsolute());

      File rel = new File("data//app.txt");
      // A relative name resolves from "/" and the doubled separator collapses, so it is equal to
      // abs.
      assertEquals("/data/app.txt", rel.getAbsolutePath());
      assertFalse(rel.isAbsolute());
      assertEquals(abs, rel);

      File child = new File("data", "app.txt");
      // With a parent string, getPath keeps only the child name, while equality and hash follow
      // /data/app.txt.
      assertEquals("app.txt", child.getPath());
      assertEquals(abs, child);
      assertEquals(abs.hashCode(), child.hashCode());
      assertEquals(abs, new File(new File("/data/logs"), "../app.txt"));
      assertEquals("/", new File("/top").getParent());
      assertEquals("/", new File("/").getName());

      assertThrows(NullPointerException.class, () -> new File("/data", (String) null));
      assertThrows(NullPointerException.class, () -> new File(abs, null));
   }

   @Test
   public void fileSystemOperationsWorkOnTheDeviceRoot() throws Exception {
      File dir = new File("/a/b/c");
      assertTrue(dir.mkdirs());
      assertTrue(Files.isDirectory(root.resolve("a/b/c")));
      assertTrue(dir.isDirectory());
      assertFalse(dir.isFile());
      assertFalse(dir.mkdirs());
      assertTrue(new File("/a/d").mkdir());

      Files.write(root.resolve("a/log.txt"), new byte[] {1, 2, 3, 4, 5});
      File f = new File("/a", "log.txt");
      assertTrue(f.exists());
      assertTrue(f.isFile());
      assertEquals(5, f.length());
      assertTrue(f.canRead());
      assertTrue(f.canWrite());
      f.setLastModified(1000000000000L);
      assertEquals(1000000000000L, f.lastModified());
      assertFalse(f.isArchive());
      f.setArchive(1);
      assertTrue(f.isArchive());
      f.setArchive(0);
      assertFalse(f.isArchive());

      // The expected array fixes the order b, d, log.txt; listing a plain file gives null.
      assertArrayEquals(new String[] {"b", "d", "log.txt"}, new File("/a").list());
      assertArrayEquals(new String[] {"log.txt"}, new File("/a").list((d, name) -> name.endsWith(".txt")));
      assertNull(f.list());

      File moved = new File("/a/d/moved.txt");
      // The rename moves the file into another directory with its five bytes; deleting it a second
      // time returns false.
      assertTrue(f.renameTo(moved));
      assertFalse(f.exists());
      assertEquals(5, moved.length());
      assertTrue(moved.delete());
      assertFalse(moved.delete());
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

      // Lines end in CR LF, and the second stream on the same file appends to it instead of
      // starting it over.
      assertEquals("first\r\n2\r\nthird\r\n", read("app.log"));
   }

   @Test
   public void rotatesToBakAtTheFirstWriteAfterANewlinePastMaxsize() throws Exception {
      // With maxsize 10, the first line leaves 12 bytes, past the limit at a newline, so the next
      // write moves r.log to r.log.bak; "next" CR LF makes 6 bytes, abcdefghij's line brings 18,
      // and "last" rotates again.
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
      // Three lines of 10 characters plus CR LF make 36 bytes in one file.
      assertEquals(36, read("n.log").length());
      assertFalse(Files.exists(root.resolve("n.log.bak")));
   }

   @Test
   public void writeOutsideTheArrayThrows() {
      LogOutputStream log = new LogOutputStream("/x.log");
      // Offset 8 plus length 3 reaches 11, past the 10-byte array.
      assertThrows(IndexOutOfBoundsException.class, () -> log.write(new byte[10], 8, 3));
   }
}
