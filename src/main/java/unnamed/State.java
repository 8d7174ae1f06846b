package unnamed;

/** Recorder states. The order matters: StateActionCallable pauses ordinals 0 and 1 and keeps 2. */
public enum State {
    RECORD,
    RESUME,
    PAUSE,
    STOP
}
