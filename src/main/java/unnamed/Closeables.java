package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {

    private Closeables() {
    }

    /** Closes closeable if it is not null, ignoring an IOException from close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // All that was wanted from it has been read.
        }
    }
}
