import java.io.File;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.LogOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

/**
 * A device program: a worker thread prints a few lines into a pipe, and the main thread writes
 * them, numbered, to a log file in /log/pipe, followed by the names in that folder.
 */
public class PipeToLog {
   public static void main(String[] args) throws Exception {
      PipedInputStream pipe = new PipedInputStream();
      final PrintStream worker = new PrintStream(new PipedOutputStream(pipe));

      new Thread() {
         public void run() {
            worker.println("pump started");
            worker.println(42);
            worker.printf("pressure %d kPa on %s\r\n", 180, "line 2");
            worker.close();
         }
      }.start();

      File dir = new File("/log/pipe");
      dir.mkdirs();
      PrintStream log = new PrintStream(new LogOutputStream(new File(dir, "pipe.log")));

      LineNumberReader lines = new LineNumberReader(new InputStreamReader(pipe));
      for (String line; (line = lines.readLine()) != null; ) {
         log.println(lines.getLineNumber() + ": " + line);
      }

      String[] names = dir.list();
      for (int i = 0; i < names.length; i++) {
         log.println("listed: " + names[i]);
      }
      log.close();
   }
}
