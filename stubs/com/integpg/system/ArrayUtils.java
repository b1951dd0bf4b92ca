package com.integpg.system;

/**
 * Device stand-in for the runtime's array helpers: big-endian values read from a byte array.
 */
public class ArrayUtils {
   public static short getShort(byte[] b, int off) {
      return (short) ((b[off] << 8) | (b[off + 1] & 0xff));
   }

   public static int getInt(byte[] b, int off) {
      return (getShort(b, off) << 16) | (getShort(b, off + 2) & 0xffff);
   }

   public static long getLong(byte[] b, int off) {
      return ((long) getInt(b, off) << 32) | (getInt(b, off + 4) & 0xffffffffL);
   }
}
