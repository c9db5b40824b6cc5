package com.veltatia.avios.za.core.image;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Streams utils class
 */
public final class IOUtils {
    /**
     * Each copy call allocates its own 50000-byte buffer.
     */
    private static final int BUFFER_SIZE = 50000;

    /**
     * Constructor
     */
    private IOUtils() {
    }

    /**
     * Coying input stream to output stream
     * 
     * @param input - InputStream
     * @param output - OutputStream
     * @param isCanceled - AtomicBoolean
     * @return True in case of success, False otherwise
     * @throws IOException
     */
    public static boolean copy(final InputStream input, final OutputStream output, final AtomicBoolean isCanceled) throws IOException {
        // Returns false as soon as isCanceled is seen set. Bytes already written stay in output,
        // so a caller must discard a partial result. The flag is checked only after a read
        // returns, so one extra block may be read.
        byte[] buf = new byte[BUFFER_SIZE];
        int read = 0;
        while ((read = input.read(buf)) > 0) {
            if (!isCanceled.get()) {
                output.write(buf, 0, read);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Reading stirng from input stream
     * 
     * @param input - InputStream
     * @return String
     * @throws IOException
     */
    public static String getString(final InputStream input) throws IOException {
        StringBuilder builder = new StringBuilder();
        int ch;
        // Each byte becomes the char with the same value (0 to 255), so multi-byte encodings are
        // not decoded.
        while ((ch = input.read()) != -1) {
            builder.append((char) ch);
        }
        return builder.toString();
    }

    /**
     * Saving string in output stream
     * 
     * @param input - String
     * @param output - OutputStream
     * @throws IOException
     */
    public static void saveString(final String input, final OutputStream output) throws IOException {
        // getBytes uses the platform default charset.
        output.write(input.getBytes());
    }
}
