package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Bytes read in order from a uri, handed in by the caller. */
public interface DataSource extends Closeable {
    String getUri();

    /** Reads up to length bytes into buffer; answers the count read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** True once all of the source has been read. */
    boolean isFinished();
}
