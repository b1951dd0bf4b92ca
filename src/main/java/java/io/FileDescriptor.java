package java.io;

/**
 * Names a special output of the device: specialType 1 is stdout, 2 is stderr.
 */
public class FileDescriptor {
   int specialType;
}
