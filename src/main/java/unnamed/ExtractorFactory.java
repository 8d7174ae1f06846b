package unnamed;

/**
 * The stream layout that extractors work from: the stream repeats one sample of every track in
 * turn, and extractors[i] is the size in bytes of a sample of track i.
 */
public final class ExtractorFactory {
    public final int[] extractors;

    public ExtractorFactory(int... sampleSizes) {
        this.extractors = sampleSizes;
    }
}
