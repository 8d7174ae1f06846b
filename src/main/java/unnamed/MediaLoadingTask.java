/*
 * Loads one track by reading it through an extractor until the input ends or the load is
 * cancelled. The first load() creates the data source from the factory, posts a NotifyRunnable
 * carrying its uri to mainHandler, and builds the input and extractor. Later loads reuse these
 * until the source reports it is finished. Seeks requested from other threads take effect between
 * reads through the volatile seek fields.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.util.Objects;

public final class MediaLoadingTask implements Loadable {
    public final Allocator allocator;
    public final LoadEventListener eventListener;
    public final ExtractorFactory extractorFactory;
    public final SourceFactory sourceFactory;
    public final int trackIndex;
    public volatile boolean cancelled;
    public DataSource dataSource;
    public Extractor extractor;
    public ExtractorInput input;
    /**
     * Holds the sentinel set in the constructor while no seek is pending; load() applies a seek
     * whenever the value differs, then restores the sentinel.
     */
    public volatile long pendingSeekUs;
    public final Handler mainHandler = Util.createHandler(null);
    public volatile long seekPositionUs;

    @Override
    public final void cancelLoad() {
        this.cancelled = true;
    }

    @Override
    public final void load() throws IOException {
        // A cancel flag still set when load() begins is cleared, so only a cancel made during this
        // call stops it.
        if (this.cancelled) {
            this.cancelled = false;
        }
        try {
            // The data source and extractor are created lazily on the first load.
            if (this.dataSource == null) {
                DataSource dataSource = this.sourceFactory.create(this.trackIndex);
                this.dataSource = dataSource;
                String uri = dataSource.getUri();
                this.mainHandler.post(new NotifyRunnable(this, uri, this.dataSource, 10));
                this.input = new ExtractorInput(Objects.requireNonNull(this.dataSource), 0L, -1L);
                this.extractor = new Extractor(this.extractorFactory.extractors, this.trackIndex);
                this.extractor.init(this.eventListener);
            }
            // Each pass applies any pending seek before the next read, so a seek takes effect
            // without restarting the load; a read result of -1 ends the loop.
            while (!this.cancelled) {
                if (this.pendingSeekUs != -9223372036854775807L) {
                    Objects.requireNonNull(this.extractor).seek(this.seekPositionUs, this.pendingSeekUs);
                    this.pendingSeekUs = -9223372036854775807L;
                }
                Extractor extractor = Objects.requireNonNull(this.extractor);
                if (extractor.read(Objects.requireNonNull(this.input), new PositionHolder(0)) == -1) {
                    break;
                }
            }
            // Reset after either a normal finish or a cancel, ready for the next load().
            this.cancelled = false;
        } finally {
            // The source is closed and cleared only when finished. A cancelled load keeps it, so
            // the next load() continues with the same source and extractor. A source that failed
            // to open is null, and its error goes on to the caller.
            if (this.dataSource != null && this.dataSource.isFinished()) {
                Closeables.closeQuietly(this.dataSource);
                this.dataSource = null;
            }
        }
    }

    public MediaLoadingTask(int trackIndex, ExtractorFactory extractorFactory, Allocator allocator, LoadEventListener loadEventListener, SourceFactory sourceFactory) {
        this.trackIndex = trackIndex;
        this.extractorFactory = extractorFactory;
        this.allocator = allocator;
        this.eventListener = loadEventListener;
        this.sourceFactory = sourceFactory;
        this.pendingSeekUs = -9223372036854775807L;
    }
}
