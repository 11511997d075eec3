package ioutils;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams and ignores nulls and close errors. */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                    // nothing to do: the stream is finished with
                }
            }
        }
    }
}
