package java.io;

/**
 * The Print Stream is used to provide IO support for both the standard java
 * console and other output for text messages.
 */
public class PrintStream extends FilterOutputStream {
/**
 * flush is the autoflush flag. error is sticky: any caught IOException or setError() sets it, and
 * nothing clears it. Public methods never throw IOException, so callers learn of failures only
 * through checkError().
 */
private boolean flush, error;
/**
 * Written in place of a null String or Object.
 */
private final static byte[] nullBytes = {'n','u','l','l'};
/**
 * Every println ends its line with CR LF, two bytes.
 */
private final static byte[] newLine = {'\r','\n'};
/**
 * Constructor for PrintStream which takes the OutputStream to filter
 * @param OutputStream
 */
public PrintStream(OutputStream output) {
    this(output, false);
}
/**
 * Constructor for PrintStream which takes the OutputStream to filter
 * and a flag to flush this PrintStream whenever bytes are written or a
 * newline is encountered.
 *
 * @param OutputStream
 * @param boolean Automatically flush whenever bytes are written or a new line is encountered.
 */
public PrintStream(OutputStream output, boolean autoFlush) {
    super(output);
    flush = autoFlush;
}
/**
 * Check to see if an IOException occurred when writing.
 * @return boolean true if an IOException occurred when writing to
 */
public boolean checkError() {

    try {
        // Flushing first makes a failure in pending output show in the result.
        out.flush();
    } catch (IOException e) {
        error = true;
    }
    return error;
}
/**
 * Close this PrintStream and the filtered OutputStream.
 */
public void close() {

    try {
        // Flush comes before close so buffered bytes reach the sink, and close follows even when
        // flush fails. An exception from either only sets error.
        try {
            out.flush();
        } finally {
            out.close();
        }
    } catch (IOException e){
        error = true;
    }
}
/**
 * Flush this PrintStream and the filtered OutputStream.
 */
 
public void flush() {
    try {
        out.flush();
    } catch(IOException e) {
        error = true;
    }
}

// TODO Move this method to java.util.Formatter
public void printf(String fmt, Object... args) {
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            // The native jprintf does the formatting, and the result goes out like any other
            // string.
            write(jprintf(fmt, args));
        }
    } catch (IOException e) {
        error = true;
    }
}

private static native String jprintf(String fmt, Object[] args);
   
/**
 * Write a single character to the filtered OutputStream.
 * @param char The character to write
 */
public void print(char c) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {        	
            // The char is encoded as a String, so it can produce more than one byte.
            write(String.valueOf(c));
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a double as converted text to the filtered OutputStream.
 * @param double The value to write.
 *
 * @see #println(double)
 * @see #println()
 */
public void print(double d) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(Double.toString(d));
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a float as converted text to the filtered OutputStream.
 * @param float The value to write.
 * @see #println(float)
 */
public void print(float f) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(Float.toString(f));
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write an int represented as text to the filtered OutputStream.
 * @param int The value to write.
 * @see #println(int)
 */
public void print(int i) {

    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(Integer.toString(i));
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a long represented as text to the filtered OutputStream.
 * @param long The value to write.
 * @see #println(long)
 */
public void print(long l) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(Long.toString(l));
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a representation of an Object to the filtered OutputStream.
 * @param Object The value to write.
 * @see #println(Object)
 */
public void print(Object obj) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {        	
            if (obj == null) {
                // null is written straight to out, bypassing write(String) and its autoflush.
                out.write(nullBytes, 0, 4);
            } else {
            	write(obj.toString());
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a String to the filtered OutputStream.
 * @param String The value to write.
 * @see #println(String)
 */
public void print(String str) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {         	
            if (str == null) {out.write(nullBytes, 0, 4);
            } else {
            	write(str);
            }
            // For a non-null str, write(str) has already flushed. This call also covers the null
            // path, which writes to out directly.
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a boolean represented as text to the filtered OutputStream.
 * @param boolean The value to write.
 * @see #println(boolean)
 */
public void print(boolean b) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(String.valueOf(b));
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a char[] represented as text to the filtered OutputStream.
 * @param char[] The value to write.
 * @see #println(char[])
 */
public void print(char[] carray) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(String.valueOf(carray));
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Writes the CR LF line terminator to the filtered OutputStream.
 */
 
public void println() {

    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {       	  
            // The terminator bytes go straight to out, bypassing this class's write methods.
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch(IOException e){
        error = true;
    }
}
/**
 * Write a single character to the filtered OutputStream followed by
 * the CR LF line terminator.
 * @param char The character to write
 * @see #print(char)
 */
public void println(char c) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(String.valueOf(c));
            // Value and terminator are written under one monitor, so concurrent println calls on
            // this stream never split a line.
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a double represented as text followed by the CR LF
 *  line terminator to the filtered OutputStream.
 * @param double The value to write.
 * @see #print(double)
 * @see #println()
 */
public void println(double d) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(Double.toString(d));
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a float represented as text followed by the CR LF
 * line terminator to the filtered OutputStream.
 * @param float The value to write.
 * @see #print(float)
 */
public void println(float f) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(Float.toString(f));
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write an int represented as text followed by the CR LF
 *  line terminator to the filtered OutputStream.
 * @param int The value to write.
 * @see #print(int)
 */
public void println(int i) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(Integer.toString(i));
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a long represented as text followed by the CR LF
 *  line terminator to the filtered OutputStream.
 * @param long The value to write.
 * @see #print(long)
 */
public void println(long l) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(Long.toString(l));
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a representation of an Object followed by the CR LF
 * line terminator to the filtered OutputStream.
 * @param Object The value to write.
 * @see #print(Object)
 */
public void println(Object obj) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {        	  
            if (obj == null) {
                out.write(nullBytes, 0, 4);
            } else {
                write(obj.toString());
            }
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a String followed by the CR LF line terminator to the filtered OutputStream.
 * @param String The value to write.
 * @see #print(String)
 */
public void println(String str) {

    try {
    	// TODO Synchronizing on an externally visible object is bad idiom    	
        synchronized (this) {
            if (str == null) {
                out.write(nullBytes, 0, 4);
            } else {
                write(str);
            }
            out.write(newLine,0,2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a boolean represented as text followed by the CR LF
 * line terminator to the filtered OutputStream.
 * @param boolean The value to write.
 * @see #print(boolean)
 */
public void println(boolean b) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(String.valueOf(b));
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a char[] represented as text followed by the CR LF
 * line terminator to the filtered OutputStream.
 * @param char[] The value to write.
 * @see #print(char[])
 */
public void println(char[] carray) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            write(String.valueOf(carray));
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Write a array of bytes followed by the CR LF
 * line terminator to the filtered OutputStream.
 * @param Byte[] The value to write.
 * @see #print(char[])
 */
public void println(byte[] bArray) {
	
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {
            // Goes through this class's write, which flushes under autoflush before the terminator
            // is added. A null array throws NullPointerException, which is not caught here.
            write(bArray, 0, bArray.length);
            out.write(newLine, 0, 2);
            if (flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Set the error state.
 */
protected void setError() {
    error = true;
}
/**
 * Writes a single byte to the filtered OutputStream.
 * @param int the byte to write
 */
public void write(int oneByte) {

    try {
    	// TODO Synchronizing on an externally visible object is bad idiom    	
        synchronized (this) {
            out.write(oneByte);
            // Only a line feed byte triggers autoflush here. Other single bytes stay with out
            // until flushed.
            if (oneByte == 0x0a && flush) {
                out.flush();
            }
        }
    } catch (IOException e) {
        error = true;
    }
}
/**
 * Writes a string to the filtered OutputStream.
 * @param string the String to write
 */
 private void write(String aString) throws IOException {

    try {
    	// TODO Synchronizing on an externally visible object is bad idiom
        synchronized (this) {        	
            // Uses the String's default getBytes() encoding. This method catches its own
            // IOException and sets error, so callers' catch blocks never see failures from it.
            // Callers usually hold this monitor already, and Java monitors are reentrant, so the
            // nested lock does not block.
            out.write(aString.getBytes());
            if (flush) {
		        out.flush();
            }
        }
    } catch(IOException e){
        error = true;
    }
}    
/**
 * Writes length bytes from the specified byte array, starting at offset,
 * to the filtered OutputStream.
 * @param bytes the byte array to write
 */
 public void write(byte[] buffer, int offset, int length) {
 
    try {
    	// TODO Synchronizing on an externally visible object is bad idiom    	 
        synchronized (this) {
            // Under autoflush every array write is flushed, not only writes that end with a line
            // feed.
            out.write(buffer, offset, length);
            if (flush) {
		        out.flush();
            }
       }
    } catch(IOException e){
        error = true;
    }
}
}
