package unnamed;

/** One window of a Timeline, filled in by getWindow: its uid and the range of its periods. */
public final class Window {
    /** Uid of a window whose real uid is not known yet. */
    public static final Object PLACEHOLDER_UID = new Object();
    public Object uid;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
}
