/*
 * Checks byte and char pipes between two threads: each end connects only once, data crosses whole
 * and in order, the reader sees the end only after the writer closes, and closing the reader ends
 * a waiting writer.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PipedReader;
import java.io.PipedWriter;
import org.junit.Test;

public class PipeTest {
   /** Runs job in a new thread; join() gives what it threw. */
   private static class Worker extends Thread {
      interface Job {
         void run() throws Exception;
      }

      private final Job job;
      private Exception failure;

      Worker(Job job) {
         this.job = job;
         // The thread starts inside the constructor, so a Worker is already running when the test
         // goes on.
         start();
      }

      public void run() {
         try {
            job.run();
         } catch (Exception e) {
            failure = e;
         }
      }

      /**
       * Waits up to ten seconds, then gives what the job threw, or null.
       */
      Exception failure() throws InterruptedException {
         join(10000);
         return failure;
      }
   }

   @Test(timeout = 20000)
   public void bytesCrossBetweenThreadsUntilTheWriterCloses() throws Exception {
      PipedInputStream in = new PipedInputStream();
      PipedOutputStream out = new PipedOutputStream(in);
      // An input that already has a writer refuses a second one, and a connected writer refuses a
      // new input.
      assertThrows(IOException.class, () -> new PipedOutputStream(in));
      assertThrows(IOException.class, () -> new PipedInputStream().connect(out));
      // a full buffer reports all of it available
      PipedInputStream full = new PipedInputStream();
      // This write has no reader, so the test counts on the pipe holding all 1024 bytes.
      new PipedOutputStream(full).write(new byte[1024]);
      assertEquals(1024, full.available());
      // Each byte holds its index modulo 256, so a lost or repeated run of bytes breaks the array
      // comparison.
      byte[] data = new byte[3000];
      for (int i = 0; i < data.length; i++) {
         data[i] = (byte) i;
      }
      Worker writer = new Worker(() -> {
         out.write(data);
         out.close();
      });

      byte[] got = new byte[data.length];
      int n = 0;
      // Each read asks for at most 100 bytes, and the loop ends once read returns zero or less.
      for (int r; (r = in.read(got, n, Math.min(100, got.length - n))) > 0; ) {
         n += r;
      }
      assertArrayEquals(data, got);
      assertEquals(-1, in.read());
      assertNull(writer.failure());
   }

   @Test(timeout = 20000)
   public void charsCrossBetweenThreadsUntilTheWriterCloses() throws Exception {
      PipedReader in = new PipedReader();
      PipedWriter out = new PipedWriter(in);
      assertThrows(IOException.class, () -> new PipedWriter(in));
      assertThrows(IOException.class, () -> new PipedReader().connect(out));
      // a read returns the chars already sent instead of waiting for its whole length
      char[] cb = new char[70];
      out.write("go");
      assertEquals(2, in.read(cb, 0, cb.length));
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < 3000; i++) {
         sb.append((char) ('a' + i % 1000));
      }
      String text = sb.toString();
      Worker writer = new Worker(() -> {
         out.write(text);
         // the reader is waiting for more when the writer closes
         Thread.sleep(200);
         out.close();
      });

      StringBuilder got = new StringBuilder();
      for (int r; (r = in.read(cb, 0, cb.length)) != -1; ) {
         got.append(cb, 0, r);
      }
      assertEquals(text, got.toString());
      assertNull(writer.failure());
   }

   @Test(timeout = 20000)
   public void closingTheReaderEndsAWriterWaitingForRoom() throws Exception {
      PipedReader in = new PipedReader();
      PipedWriter out = new PipedWriter(in);
      Worker writer = new Worker(() -> out.write(new char[3000], 0, 3000));

      // Polls until the writer thread blocks waiting for room, since nothing reads the 3000 chars.
      while (writer.getState() != Thread.State.WAITING) {
         Thread.sleep(10);
      }
      in.close();
      // Closing the reader makes the blocked write fail with IOException, which the worker
      // records.
      assertTrue(writer.failure() instanceof IOException);
   }
}
