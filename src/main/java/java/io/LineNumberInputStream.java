/*
 * Counts lines while reading bytes, turning each CR, LF or CR-LF pair into a single '\n' so a pair
 * counts as one line. lastChar carries the previous byte between calls, and mark and reset save
 * and restore both the count and lastChar along with the wrapped stream's mark.
 */
package java.io;

public class LineNumberInputStream extends FilterInputStream {
   int numOfLines, numOfLinesAtMark, lastChar, lastCharAtMark;

   public LineNumberInputStream(InputStream inputStream) {
      super(inputStream);
   }

   public int available() throws IOException {
      return in.available();
   }

   public int getLineNumber() {
      return numOfLines;
   }

   public void mark(int limit) {
      numOfLinesAtMark = numOfLines;
      lastCharAtMark = lastChar;

      in.mark(limit);
   }

   public int read() throws IOException {
      int c = in.read();

      synchronized(this) {
         // After a CR, a following LF is dropped and the next byte taken instead: "a\r\nb" reads
         // as 'a', '\n', 'b' with the count ending at 1.
         if (lastChar == '\r' && c == '\n') {
            c = in.read();
         }

         lastChar = c;

         if (c == '\r' || c == '\n') {
            ++numOfLines;

            return '\n';
         }
      }

      return c;
   }

   public int read(byte b[], int off, int len) throws IOException {
      int count = 0;

      // Reads byte by byte through read() so every byte passes the line folding and counting.
      while (len > 0) {
         int v = read();

         if (v == -1) {
            return (count == 0) ? -1 : count;
         }

         --len;
         ++count;
         b[off++] = (byte) v;
      }

      return count;
   }

   public void reset() throws IOException {
      in.reset();

      numOfLines = numOfLinesAtMark;
      lastChar = lastCharAtMark;
   }

   public void setLineNumber(int lineNumber) {
      numOfLines = lineNumber;
   }

   public long skip(long count) throws IOException {
      long skipped = 0;
      InputStream inStream = in;

      // Reads the wrapped stream directly, so skipped line ends are not counted and lastChar is
      // not updated.
      while (count > 0 && inStream.read() != -1) {
         --count;
         ++skipped;
      }

      return skipped;
   }
}
