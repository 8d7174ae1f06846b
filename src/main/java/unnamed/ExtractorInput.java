package unnamed;

import java.io.IOException;

/** Reads a data source forward, keeping the position reached. length is -1 when unknown. */
public final class ExtractorInput {
    public final DataSource dataSource;
    public final long length;
    public long position;

    /** Fills buffer, or answers false when the input ends first. */
    public final boolean readFully(byte[] buffer) throws IOException {
        if (this.length != -1 && this.position + buffer.length > this.length) {
            return false;
        }
        int offset = 0;
        while (offset < buffer.length) {
            int count = this.dataSource.read(buffer, offset, buffer.length - offset);
            if (count == -1) {
                return false;
            }
            offset += count;
            this.position += count;
        }
        return true;
    }

    public ExtractorInput(DataSource dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
        this.length = length;
    }
}
