package unnamed;

/** Told about a load, handed in by the caller. */
public interface LoadEventListener {
    /** Called on the main thread once loading of uri has started. */
    void onLoadStarted(String uri);

    /** Called on the loading thread with each sample read for trackIndex. */
    void onSampleData(int trackIndex, byte[] data);
}
