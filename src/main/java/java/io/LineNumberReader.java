/*
 * Adds a line count to BufferedReader: read() folds CR, LF and CR-LF into one '\n', the array read
 * scans the chars it returns and counts line ends without changing them, and readLine adds one for
 * each line. lastChar links a CR at the end of one call to an LF at the start of the next; mark
 * and reset restore the count but not lastChar.
 */
package java.io;

public class LineNumberReader extends BufferedReader {
   int numOfLines, numOfLinesAtMark, lastChar;

   private char skipBuffer[];

   public LineNumberReader(Reader inputReader) {
      super(inputReader);
   }

   public LineNumberReader(Reader inputReader, int size) {
      super(inputReader, size);
   }

   public int getLineNumber() {
      return numOfLines;
   }

   public void mark(int limit) throws IOException {
      synchronized (lock) {
         super.mark(limit);

         numOfLinesAtMark = numOfLines;
      }
   }

   public int read() throws IOException {
      synchronized (lock) {
         int c = super.read();

         if (lastChar == '\r' && c == '\n') {
            c = super.read();
         }

         lastChar = c;

         if (c == '\r' || c == '\n') {
            ++numOfLines;

            return '\n';
         } else {
            return c;
         }
      }
   }

   public int read(char buffer[], int bufferOffset, int bufferSize)
   throws IOException {
      synchronized (lock) {
         // At end of stream count is -1, so offset falls below bufferOffset, the loop does not run
         // and -1 is returned with the count unchanged.
         int count = super.read(buffer, bufferOffset, bufferSize);
         int offset = bufferOffset + count;
         int l = lastChar;
         int n = numOfLines;

         // The chars stay as read, CR-LF pairs included; only the count folds them, so "\r\n\n"
         // adds 2.
         for (int i = bufferOffset; i < offset; i++) {
            int ch = buffer[i];
            if (l == '\r' && ch == '\n') {
               // the newline of a CR-LF pair is not counted again
               l = ch;
               continue;
            }

            l = ch;

            if (ch == '\r' || ch == '\n') {
               ++n;
            }
         }

         lastChar = l;
         numOfLines = n;

         return count;
      }
   }

   public String readLine() throws IOException {
      synchronized (lock) {
         String line = super.readLine();

         if (line != null) {
            ++numOfLines;
         }

         // If the next readChar is a newline in the next readLine(), it
         // is ignored, but it must always be regarded as the beginning
         // of a newline pair, not as a continuation of this line.

         lastChar = 0;

         return line;
      }
   }

   public void reset() throws IOException {
      synchronized (lock) {
         super.reset();

         numOfLines = numOfLinesAtMark;
      }
   }

   public void setLineNumber(int lineNumber) {
      numOfLines = lineNumber;
   }

   /**
    * Skips by reading into a 64-char buffer through the counting array read, so skipped line ends
    * are still counted; the remainder below 64 is read last.
    */
   public long skip(long count) throws IOException {
      synchronized (lock) {
         if (skipBuffer == null) {
            skipBuffer = new char[64];
         }

         long skipped = 0;

         while (count > skipBuffer.length) {
            int readCount = read(skipBuffer, 0, skipBuffer.length);

            if (readCount == -1) {
               return skipped;
            }

            skipped += readCount;

            count -= readCount;
         }

         int readCount = read(skipBuffer, 0, (int) count);

         if (readCount == -1) {
            return skipped;
         } else {
            return skipped + readCount;
         }
      }
   }
}
