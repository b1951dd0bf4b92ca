package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class DataInputStreamTest {
   @Test
   public void readsTypedValuesBigEndian() throws Exception {
      DataInputStream in = new DataInputStream(ByteSource.of(
         "\2\0\u00ff\u00ff\u00ff\u00fe\u00ff\u00fe\u0020\u00ac\u0080\0\0\1"
         + "\1\2\3\4\5\6\7\u0008\u003f\u00c0\0\0\u003f\u00f8\0\0\0\0\0\0abcxyz"));

      assertTrue(in.readBoolean());
      assertFalse(in.readBoolean());
      assertEquals(-1, in.readByte());
      assertEquals(255, in.readUnsignedByte());
      assertEquals(-2, in.readShort());
      assertEquals(65534, in.readUnsignedShort());
      assertEquals('\u20ac', in.readChar());
      assertEquals(0x80000001, in.readInt());
      assertEquals(0x0102030405060708L, in.readLong());
      assertEquals(1.5f, in.readFloat(), 0);
      assertEquals(1.5, in.readDouble(), 0);
      byte[] b = new byte[3];
      in.readFully(b);
      assertEquals("abc", new String(b, StandardCharsets.ISO_8859_1));
      assertEquals(2, in.skipBytes(2));
      assertEquals('z', in.readUnsignedByte());
   }

   @Test(timeout = 5000)
   public void valueCutShortThrowsEOF() throws Exception {
      DataInputStream in = new DataInputStream(ByteSource.of("\1\2\3"));

      assertThrows(EOFException.class, in::readInt);
      assertEquals(3, new DataInputStream(ByteSource.of("\1\2\3")).skipBytes(5));
   }

   @Test
   public void readsLinesAndUTF() throws Exception {
      DataInputStream in = new DataInputStream(ByteSource.of("one\rtwo\nthree\r\n\nlast"));

      assertEquals("one", in.readLine());
      assertEquals("two", in.readLine());
      assertEquals("three", in.readLine());
      assertEquals("", in.readLine());
      assertEquals("last", in.readLine());
      assertNull(in.readLine());

      in = new DataInputStream(ByteSource.of("\0\4a\u00c3\u00a9b\u00c3\u00a9\u00e2\u0082\u00ac\n"));
      assertEquals("a\u00e9b", in.readUTF());
      assertEquals("\u00e9\u20ac", in.readLineUTF8());

      // the byte readLine holds after a CR is counted by read, also at the end of the stream
      byte[] b = new byte[10];
      in = new DataInputStream(ByteSource.of("cmd\rXYZ"));
      assertEquals("cmd", in.readLine());
      assertEquals(3, in.read(b, 0, 10));
      assertEquals("XYZ", new String(b, 0, 3, StandardCharsets.ISO_8859_1));
      in = new DataInputStream(ByteSource.of("end\rX"));
      assertEquals("end", in.readLine());
      assertEquals(1, in.read(b));
   }
}
