package unnamed;

/** Recorder states. */
public enum State {
    RECORD,
    RESUME,
    PAUSE,
    STOP
}
