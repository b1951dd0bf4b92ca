package device;

/**
 * Device stand-in for the native of java.io.PrintStream: jprintf formats as String.format does.
 */
public class PrintStreamNatives {
   public static String jprintf(String fmt, Object[] args) {
      return String.format(fmt, args);
   }
}
