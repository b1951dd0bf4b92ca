package java.io;

/**
 * Signals that the end of a stream was reached before a value was read whole.
 */
public class EOFException extends IOException {
}
