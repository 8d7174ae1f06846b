package unnamed;

/**
 * Windows and the periods they span. Navigation walks the windows in order under repeat mode 0
 * (off), 1 (one: stays on the window) or 2 (all: wraps around); -1 means there is no such window.
 */
public abstract class Timeline {

    public abstract int getWindowCount();

    public abstract int getPeriodCount();

    public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    public abstract Object getUidOfPeriod(int periodIndex);

    public Period getPeriodByUid(Object periodUid, Period period) {
        return getPeriod(getIndexOfPeriod(periodUid), period, true);
    }

    public boolean isEmpty() {
        return getWindowCount() == 0;
    }

    // A plain timeline has no shuffle order of its own, so the flag leaves its order as it is.
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : 0;
    }

    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : getWindowCount() - 1;
    }

    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        switch (repeatMode) {
            case 0:
                return windowIndex == getLastWindowIndex(shuffleModeEnabled) ? -1 : windowIndex + 1;
            case 1:
                return windowIndex;
            case 2:
                return windowIndex == getLastWindowIndex(shuffleModeEnabled) ? getFirstWindowIndex(shuffleModeEnabled) : windowIndex + 1;
            default:
                throw new IllegalArgumentException("Unknown repeat mode " + repeatMode);
        }
    }

    public int getPreviousWindowIndex(int windowIndex, int repeatMode) {
        switch (repeatMode) {
            case 0:
                return windowIndex == getFirstWindowIndex(false) ? -1 : windowIndex - 1;
            case 1:
                return windowIndex;
            case 2:
                return windowIndex == getFirstWindowIndex(false) ? getLastWindowIndex(false) : windowIndex - 1;
            default:
                throw new IllegalArgumentException("Unknown repeat mode " + repeatMode);
        }
    }
}
