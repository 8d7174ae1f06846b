package unnamed;

import java.io.IOException;

/**
 * Reads a stream that repeats one sample of every track in turn (sizes from ExtractorFactory) and
 * hands the samples of one track to its listener.
 */
public final class Extractor {
    public final int[] sampleSizes;
    public final int trackIndex;
    public LoadEventListener output;
    public long seekPosition = -1;

    public final void init(LoadEventListener output) {
        this.output = output;
    }

    /**
     * The next read starts at byte position, which must be the start of a round of samples. Samples
     * carry no times, so timeUs is not needed.
     */
    public final void seek(long position, long timeUs) {
        this.seekPosition = position;
    }

    /** Reads one round of samples. Answers 0, or -1 at the end of the input. */
    public final int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        if (this.seekPosition != -1) {
            // The input only goes forward, so a seek skips ahead.
            if (this.seekPosition < input.position) {
                throw new IOException("Cannot seek back to " + this.seekPosition);
            }
            byte[] skipped = new byte[(int) (this.seekPosition - input.position)];
            this.seekPosition = -1;
            if (!input.readFully(skipped)) {
                return -1;
            }
        }
        for (int i = 0; i < this.sampleSizes.length; i++) {
            byte[] sample = new byte[this.sampleSizes[i]];
            if (!input.readFully(sample)) {
                return -1;
            }
            if (i == this.trackIndex) {
                this.output.onSampleData(i, sample);
            }
        }
        return 0;
    }

    public Extractor(int[] sampleSizes, int trackIndex) {
        this.sampleSizes = sampleSizes;
        this.trackIndex = trackIndex;
    }
}
