package unnamed;

import java.io.IOException;

/** Opens the data source of a track, handed in by the caller. */
public interface SourceFactory {
    DataSource create(int trackIndex) throws IOException;
}
