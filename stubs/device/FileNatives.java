package device;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Device stand-in for the natives of java.io.File that its public methods and LogOutputStream
 * reach: the device's flash file system is the folder of this machine that the system property
 * device.root names (read on every call; the working folder where unset). Device path /a/b is
 * &lt;root&gt;/a/b. No per-user rights are checked, and an fd is a FileChannel.
 */
public class FileNatives {
   /**
    * The paths whose archive bit is set, kept in memory.
    */
   private static final Set<String> archived = new HashSet<>();

   private static Path host(byte[] name) {
      return Paths.get(System.getProperty("device.root", "."), new String(name, StandardCharsets.UTF_8));
   }

   /**
    * The absolute device path of child: a name not starting with '/' is taken relative to parent,
    * or to the root without one. '.', '..' and repeated '/' are folded.
    */
   public static byte[] buildAbsolutePath(byte[] parent, byte[] child) {
      String name = new String(child, StandardCharsets.UTF_8);
      if (!name.startsWith("/")) {
         name = ((parent == null) ? "" : new String(parent, StandardCharsets.UTF_8)) + "/" + name;
      }
      return Paths.get("/" + name).normalize().toString().getBytes(StandardCharsets.UTF_8);
   }

   public static boolean isFileExists(byte[] name) {
      return Files.exists(host(name));
   }

   /**
    * type 0: a plain file; 1: a directory; 2: the archive bit is set; 3 clears it; 4 sets it.
    */
   public static boolean isFile(byte[] name, int type) {
      Path p = host(name);
      switch (type) {
         case 0:
            return Files.isRegularFile(p);
         case 1:
            return Files.isDirectory(p);
         case 2:
            return archived.contains(p.toString());
         case 3:
            return archived.remove(p.toString());
         default:
            return archived.add(p.toString());
      }
   }

   public static long getLengthByName(byte[] name) {
      try {
         return Files.size(host(name));
      } catch (Exception e) {
         return 0;
      }
   }

   public static long lastModifiedByName(byte[] name) {
      try {
         return Files.getLastModifiedTime(host(name)).toMillis();
      } catch (Exception e) {
         return 0;
      }
   }

   public static void setDateFile(byte[] name, long time) {
      try {
         Files.setLastModifiedTime(host(name), FileTime.fromMillis(time));
      } catch (Exception e) {
         // a missing file keeps no date
      }
   }

   public static boolean canReadFile(byte[] name, int authCode) {
      return Files.isReadable(host(name));
   }

   public static boolean canWriteFile(byte[] name, int authCode) {
      return Files.isWritable(host(name));
   }

   public static boolean mkdir(byte[] name, int authCode) {
      try {
         Files.createDirectory(host(name));
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean deleteFile(byte[] name, int authCode) {
      try {
         return Files.deleteIfExists(host(name));
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean renameFile(byte[] from, byte[] to, int authCode) {
      try {
         Files.move(host(from), host(to));
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * The names in a directory, sorted; null where name is not a directory.
    */
   public static String[] getFileList(byte[] nameMask) {
      try (Stream<Path> s = Files.list(host(nameMask))) {
         return s.map(p -> p.getFileName().toString()).sorted().toArray(String[]::new);
      } catch (Exception e) {
         return null;
      }
   }

   public static Object openFileWriting(byte[] name, boolean append, int authCode) throws IOException {
      try {
         return FileChannel.open(host(name), StandardOpenOption.WRITE, StandardOpenOption.CREATE,
                                 append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
      } catch (Exception e) {
         throw new IOException("cannot open " + host(name) + ": " + e);
      }
   }

   public static void writeFile(Object fd, byte[] b, int off, int len) throws IOException {
      try {
         ((FileChannel) fd).write(ByteBuffer.wrap(b, off, len));
      } catch (Exception e) {
         throw new IOException("cannot write: " + e);
      }
   }

   public static void closeFile(Object fd) throws IOException {
      try {
         ((FileChannel) fd).close();
      } catch (Exception e) {
         throw new IOException("cannot close: " + e);
      }
   }
}
