package java.io;

/**
 * Signals that a character conversion failed.
 */
public class CharConversionException extends IOException {
}
