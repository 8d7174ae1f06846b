package unnamed;

/** Opens the data source of a track, handed in by the caller. */
public interface SourceFactory {
    DataSource create(int trackIndex);
}
