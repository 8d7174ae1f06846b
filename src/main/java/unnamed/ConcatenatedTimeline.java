/*
 * Joins several child timelines into one, numbering windows and periods consecutively across the
 * children. The constructor builds prefix-sum tables of each child's first window and first
 * period, plus a map from child uid to child index. Every lookup finds the owning child, queries
 * it with a local index and shifts the answer back into global numbering. Window navigation skips
 * empty children: getFirstWindowIndex, getLastWindowIndex and getNextWindowIndex follow the
 * ShuffleOrder when shuffle is on, while getPreviousWindowIndex always walks in list order. Period
 * and window uids are pairs of a child uid and that child's own uid.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class ConcatenatedTimeline extends Timeline {
    public static final int NO_INDEX = 0;
    /**
     * Taken from the shuffle order's length, not from the timelines array, so the two are expected
     * to have the same size.
     */
    public final int childCount;
    public final int[] firstPeriodIndices;
    /**
     * Prefix sums of window counts; children with 2, 0 and 3 windows give {0, 2, 2} and a
     * windowCount of 5.
     */
    public final int[] firstWindowIndices;
    /**
     * Maps each child uid to its index in timelines, and is used to resolve the first half of a
     * Pair period uid.
     */
    public final HashMap childIndexByUid;
    public final Object[] uids;
    public final Timeline[] timelines;
    public final int windowCount;
    public final int periodCount;
    public final ShuffleOrder shuffleOrder;

    private static Timeline[] timelinesOf(ArrayList list) {
        Timeline[] timelines = new Timeline[list.size()];
        for (int i = 0; i < list.size(); i++) {
            timelines[i] = ((TimelineEntry) list.get(i)).getTimeline();
        }
        return timelines;
    }

    private static Object[] uidsOf(ArrayList list) {
        Object[] uids = new Object[list.size()];
        for (int i = 0; i < list.size(); i++) {
            uids[i] = ((TimelineEntry) list.get(i)).getUid();
        }
        return uids;
    }

    @Override
    public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
        if (this.childCount == 0) {
            return -1;
        }
        // Starts at the first child in shuffle order, or at child 0, then steps forward past empty
        // children.
        int firstIndex = shuffleModeEnabled ? this.shuffleOrder.indices.length > 0 ? this.shuffleOrder.indices[0] : -1 : 0;
        while (this.timelines[firstIndex].isEmpty()) {
            firstIndex = getNextChildIndex(firstIndex, shuffleModeEnabled);
            if (firstIndex == -1) {
                return -1;
            }
        }
        return this.firstWindowIndices[firstIndex] + this.timelines[firstIndex].getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Uids built here are Pair(child uid, child period uid); anything else, an unknown child
        // uid or a period the child does not know gives -1.
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair pair = (Pair) uid;
        Object childUid = pair.first;
        Object periodUid = pair.second;
        Integer childIndexValue = (Integer) this.childIndexByUid.get(childUid);
        int childIndex = childIndexValue == null ? -1 : childIndexValue;
        if (childIndex == -1) {
            return -1;
        }
        int periodIndex = this.timelines[childIndex].getIndexOfPeriod(periodUid);
        return periodIndex == -1 ? -1 : this.firstPeriodIndices[childIndex] + periodIndex;
    }

    @Override
    public final int getLastWindowIndex(boolean shuffleModeEnabled) {
        if (this.childCount == 0) {
            return -1;
        }
        // Mirrors getFirstWindowIndex: starts at the last child in shuffle or list order and steps
        // backwards past empty children.
        int lastChildIndex = shuffleModeEnabled ? this.shuffleOrder.indices.length > 0 ? this.shuffleOrder.indices[this.shuffleOrder.indices.length - 1] : -1 : this.childCount - 1;
        while (true) {
            if (!this.timelines[lastChildIndex].isEmpty()) {
                return this.firstWindowIndices[lastChildIndex] + this.timelines[lastChildIndex].getLastWindowIndex(shuffleModeEnabled);
            }
            lastChildIndex = getPreviousChildIndex(lastChildIndex, shuffleModeEnabled);
            if (lastChildIndex == -1) {
                return -1;
            }
        }
    }

    @Override
    public final int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        // Finds the child holding windowIndex by searching the prefix table, then works in that
        // child's local indices.
        int childIndex = Util.binarySearchFloor(this.firstWindowIndices, windowIndex + 1, false, false);
        int firstWindowIndexInChild = this.firstWindowIndices[childIndex];
        // Repeat mode 2 is passed to the child as 0, so the child does not wrap on its own;
        // wrapping happens across all children further down.
        int nextWindowIndexInChild = this.timelines[childIndex].getNextWindowIndex(windowIndex - firstWindowIndexInChild, repeatMode == 2 ? 0 : repeatMode, shuffleModeEnabled);
        if (nextWindowIndexInChild != -1) {
            return firstWindowIndexInChild + nextWindowIndexInChild;
        }
        // The child has no later window, so the result is the first window of the next non-empty
        // child.
        int nextChildIndex = getNextChildIndex(childIndex, shuffleModeEnabled);
        while (nextChildIndex != -1 && this.timelines[nextChildIndex].isEmpty()) {
            nextChildIndex = getNextChildIndex(nextChildIndex, shuffleModeEnabled);
        }
        if (nextChildIndex != -1) {
            return this.firstWindowIndices[nextChildIndex] + this.timelines[nextChildIndex].getFirstWindowIndex(shuffleModeEnabled);
        }
        // Past the last child, only repeat mode 2 wraps back to the overall first window; every
        // other mode ends with -1.
        if (repeatMode == 2) {
            return getFirstWindowIndex(shuffleModeEnabled);
        }
        return -1;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        int childIndex = Util.binarySearchFloor(this.firstPeriodIndices, periodIndex + 1, false, false);
        int firstWindowIndexInChild = this.firstWindowIndices[childIndex];
        int firstPeriodIndexInChild = this.firstPeriodIndices[childIndex];
        this.timelines[childIndex].getPeriod(periodIndex - firstPeriodIndexInChild, period, setIds);
        // The child reports a window index in its own numbering, so the child's offset is added to
        // shift it into the combined numbering.
        period.windowIndex += firstWindowIndexInChild;
        if (setIds) {
            Object periodId = period.id;
            Objects.requireNonNull(periodId);
            // The id becomes a pair of the child uid and the child's id, the form getIndexOfPeriod
            // accepts; requireNonNull throws if the child set no id.
            period.id = Pair.create(this.uids[childIndex], periodId);
        }
        return period;
    }

    @Override
    public final Period getPeriodByUid(Object periodUid, Period period) {
        // Splits the combined uid into child uid and child period uid, and afterwards stores the
        // combined uid itself as the period id.
        Pair pair = (Pair) periodUid;
        Object childUid = pair.first;
        Object periodId = pair.second;
        Integer childIndexValue = (Integer) this.childIndexByUid.get(childUid);
        int childIndex = childIndexValue == null ? -1 : childIndexValue;
        int firstWindowIndexInChild = this.firstWindowIndices[childIndex];
        this.timelines[childIndex].getPeriodByUid(periodId, period);
        period.windowIndex += firstWindowIndexInChild;
        period.id = periodUid;
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return this.periodCount;
    }

    @Override
    public final int getPreviousWindowIndex(int windowIndex, int repeatMode) {
        // Uses the same lookup as getNextWindowIndex, but neighbouring children are always taken
        // in list order, since false is passed for shuffle mode.
        int childIndex = Util.binarySearchFloor(this.firstWindowIndices, windowIndex + 1, false, false);
        int firstWindowIndexInChild = this.firstWindowIndices[childIndex];
        int previousWindowIndexInChild = this.timelines[childIndex].getPreviousWindowIndex(windowIndex - firstWindowIndexInChild, repeatMode == 2 ? 0 : repeatMode);
        if (previousWindowIndexInChild != -1) {
            return firstWindowIndexInChild + previousWindowIndexInChild;
        }
        int previousChildIndex = getPreviousChildIndex(childIndex, false);
        while (previousChildIndex != -1 && this.timelines[previousChildIndex].isEmpty()) {
            previousChildIndex = getPreviousChildIndex(previousChildIndex, false);
        }
        if (previousChildIndex != -1) {
            return this.firstWindowIndices[previousChildIndex] + this.timelines[previousChildIndex].getLastWindowIndex(false);
        }
        if (repeatMode == 2) {
            return getLastWindowIndex(false);
        }
        return -1;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        int childIndex = Util.binarySearchFloor(this.firstPeriodIndices, periodIndex + 1, false, false);
        int firstPeriodIndexInChild = this.firstPeriodIndices[childIndex];
        Object periodUidInChild = this.timelines[childIndex].getUidOfPeriod(periodIndex - firstPeriodIndexInChild);
        return Pair.create(this.uids[childIndex], periodUidInChild);
    }

    @Override
    public final Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        int childIndex = Util.binarySearchFloor(this.firstWindowIndices, windowIndex + 1, false, false);
        int firstWindowIndexInChild = this.firstWindowIndices[childIndex];
        int firstPeriodIndexInChild = this.firstPeriodIndices[childIndex];
        this.timelines[childIndex].getWindow(windowIndex - firstWindowIndexInChild, window, defaultPositionProjectionUs);
        Object uid = this.uids[childIndex];
        Object windowUid = window.uid;
        // A placeholder uid is replaced by the child's uid instead of being wrapped in a pair.
        window.uid = Window.PLACEHOLDER_UID == windowUid ? uid : Pair.create(uid, windowUid);
        // Shifts the child's period range by the child's first-period offset so that it points
        // into this timeline's periods.
        window.firstPeriodIndex += firstPeriodIndexInChild;
        window.lastPeriodIndex += firstPeriodIndexInChild;
        return window;
    }

    @Override
    public final int getWindowCount() {
        return this.windowCount;
    }

    /**
     * In shuffle mode, inverseIndices gives the child's position in the order and indices gives
     * the child at the next position. For example, with indices {2, 0, 1} and inverseIndices {1,
     * 2, 0}, child 0 is followed by child 1, and child 1, at the last position, by -1.
     */
    public final int getNextChildIndex(int childIndex, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            return this.shuffleOrder.inverseIndices[childIndex] + 1 < this.shuffleOrder.indices.length ? this.shuffleOrder.indices[this.shuffleOrder.inverseIndices[childIndex] + 1] : -1;
        } else if (childIndex < this.childCount - 1) {
            return childIndex + 1;
        } else {
            return -1;
        }
    }

    /**
     * The reverse of getNextChildIndex; with the same arrays, child 0 is preceded by child 2, and
     * child 2, at position 0, by -1.
     */
    public final int getPreviousChildIndex(int childIndex, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            return this.shuffleOrder.inverseIndices[childIndex] - 1 >= 0 ? this.shuffleOrder.indices[this.shuffleOrder.inverseIndices[childIndex] - 1] : -1;
        } else if (childIndex > 0) {
            return childIndex - 1;
        } else {
            return -1;
        }
    }

    /**
     * Unpacks each TimelineEntry into parallel arrays of timelines and uids, keeping the list
     * order.
     */
    public ConcatenatedTimeline(ArrayList list, ShuffleOrder shuffleOrder) {
        this(timelinesOf(list), uidsOf(list), shuffleOrder);
    }

    public ConcatenatedTimeline(Timeline[] timelines, Object[] uids, ShuffleOrder shuffleOrder) {
        int windowCount = 0;
        int periodCount = 0;
        this.shuffleOrder = shuffleOrder;
        this.childCount = shuffleOrder.indices.length;
        int childTimelineCount = timelines.length;
        this.timelines = timelines;
        this.firstPeriodIndices = new int[childTimelineCount];
        this.firstWindowIndices = new int[childTimelineCount];
        this.uids = uids;
        this.childIndexByUid = new HashMap<>();
        // Each prefix entry is written before the child's own counts are added, so it holds the
        // sum over all earlier children; a duplicated uid maps to its last index.
        for (int index = 0; index < timelines.length; index++) {
            this.firstWindowIndices[index] = windowCount;
            this.firstPeriodIndices[index] = periodCount;
            windowCount += this.timelines[index].getWindowCount();
            periodCount += this.timelines[index].getPeriodCount();
            this.childIndexByUid.put(uids[index], index);
        }
        this.windowCount = windowCount;
        this.periodCount = periodCount;
    }
}
