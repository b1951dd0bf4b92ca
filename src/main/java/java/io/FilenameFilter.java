package java.io;

/**
 * Selects the names that File.list(FilenameFilter) returns.
 */
public interface FilenameFilter {
   /**
    * @param dir the directory being listed.
    * @param name a name in it.
    * @return true to keep the name.
    */
   boolean accept(File dir, String name);
}
