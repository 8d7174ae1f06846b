/*
 * Drives MediaLoadingTask over an in-memory source of interleaved two-track samples, checking that
 * a load hands only track 1's samples to the listener, closes the source at the end, reports the
 * start through the main looper, stops on cancel while keeping the source, applies a preset seek
 * once and lets a source failure through.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediaLoadingTaskTest {

    /** Bytes 0-11: four rounds of a 1-byte sample of track 0 and a 2-byte sample of track 1. */
    private static final class Source implements DataSource {
        int position;
        boolean closed;

        public String getUri() { return "test://media"; }
        public boolean isFinished() { return this.position == 12; }
        public void close() { this.closed = true; }
        /**
         * Gives one byte per call, its value being the position, so each delivered byte shows
         * where it was read from.
         */
        public int read(byte[] buffer, int offset, int length) {
            if (this.position == 12) {
                return -1;
            }
            buffer[offset] = (byte) this.position++;
            return 1;
        }
    }

    private final ByteArrayOutputStream samples = new ByteArrayOutputStream();
    private final Source source = new Source();
    private String startedUri;
    private boolean cancelOnSample;
    /**
     * The listener reads task only once load runs, and every call of the source factory returns
     * the same Source, so its position and closed flag outlive a cancelled load.
     */
    private final MediaLoadingTask task = new MediaLoadingTask(1, new ExtractorFactory(1, 2), null, new LoadEventListener() {
        public void onLoadStarted(String uri) { startedUri = uri; }
        public void onSampleData(int trackIndex, byte[] data) {
            samples.writeBytes(data);
            if (cancelOnSample) {
                task.cancelLoad();
            }
        }
    }, trackIndex -> this.source);

    @Test
    public void loadReadsTrackToEndAndClosesSource() throws Exception {
        this.task.load();
        // Each 3-byte round is one byte of track 0 then two of track 1, so track 1 gets bytes 1-2,
        // 4-5, 7-8 and 10-11.
        assertArrayEquals(new byte[] {1, 2, 4, 5, 7, 8, 10, 11}, this.samples.toByteArray());
        assertEquals(true, this.source.closed);
        assertNull(this.startedUri);
        // The start event is posted, not called in place, so the URI appears only after the main
        // looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("test://media", this.startedUri);
    }

    @Test
    public void cancelKeepsSourceAndNextLoadGoesOn() throws Exception {
        this.cancelOnSample = true;
        this.task.load();
        assertArrayEquals(new byte[] {1, 2}, this.samples.toByteArray());
        assertSame(this.source, this.task.dataSource);
        this.cancelOnSample = false;
        // A cancel before load() starts is dropped.
        this.task.cancelLoad();
        // The same Source is read on from where the cancelled load stopped, so new samples start
        // at byte 4 and the total matches a full run.
        this.task.load();
        assertArrayEquals(new byte[] {1, 2, 4, 5, 7, 8, 10, 11}, this.samples.toByteArray());
        assertEquals(true, this.source.closed);
    }

    @Test
    public void seekSetBeforeLoadIsAppliedOnce() throws Exception {
        // Applied again after the first round, it would seek back and throw.
        this.task.seekPositionUs = 6;
        this.task.pendingSeekUs = 0;
        this.task.load();
        // Output begins with the third round's track 1 bytes, so the first two rounds were skipped
        // once and later rounds were not.
        assertArrayEquals(new byte[] {7, 8, 10, 11}, this.samples.toByteArray());
    }

    @Test
    public void sourceFailureReachesCaller() {
        MediaLoadingTask failing = new MediaLoadingTask(1, new ExtractorFactory(1, 2), null, null, trackIndex -> {
            throw new IOException("no source");
        });
        assertEquals("no source", assertThrows(IOException.class, failing::load).getMessage());
    }
}
