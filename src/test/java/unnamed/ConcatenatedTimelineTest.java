/*
 * Checks ConcatenatedTimeline over three children, a, an empty e, and b. Each child is a Timeline
 * with one period per window. Window and period uids from the concatenation pair the child's uid
 * with the child's own uid. Indices are the child's own indices shifted by the windows or periods
 * of the children before it. Navigation follows the children's list order or the given
 * ShuffleOrder, and steps over the empty child either way.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConcatenatedTimelineTest {

    /** count windows of one period each; window and period i have uid i, or a placeholder window uid. */
    private record Child(Object getUid, int count, boolean placeholder) implements TimelineEntry {
        public Timeline getTimeline() {
            return new Timeline() {
                public int getWindowCount() { return count; }
                public int getPeriodCount() { return count; }
                public Object getUidOfPeriod(int i) { return i; }
                // Only an Integer below count is found; any other uid gives -1, which the
                // concatenation passes on.
                public int getIndexOfPeriod(Object uid) { return uid instanceof Integer i && i < count ? i : -1; }

                public Window getWindow(int i, Window window, long projectionUs) {
                    window.uid = placeholder ? Window.PLACEHOLDER_UID : i;
                    window.firstPeriodIndex = window.lastPeriodIndex = i;
                    return window;
                }

                public Period getPeriod(int i, Period period, boolean setIds) {
                    period.windowIndex = i;
                    // With setIds false the id stays null.
                    period.id = setIds ? i : null;
                    return period;
                }
            };
        }
    }

    /** Windows 0-1 from child "a", none from "e", 2-4 from "b" (placeholder window uids). */
    private static ConcatenatedTimeline timeline(int... shuffled) {
        return new ConcatenatedTimeline(new ArrayList<>(List.of(new Child("a", 2, false), new Child("e", 0, false),
                new Child("b", 3, true))), new ShuffleOrder(shuffled));
    }

    @Test
    public void readsCountsWindowsPeriodsAndUids() {
        ConcatenatedTimeline timeline = timeline(0, 1, 2);
        assertEquals(List.of(5, 5), List.of(timeline.getWindowCount(), timeline.getPeriodCount()));
        // Window 1 is the second window of child a, so its uid pairs a with the child's own uid 1.
        assertEquals(Pair.create("a", 1), timeline.getWindow(1, new Window(), 0).uid);
        Window window = timeline.getWindow(3, new Window(), 0);
        // Window 3 is b's second window, 3 - 2 = 1 in the child. Its placeholder uid becomes b
        // alone, and its child period index 1 is shifted by a's 2 periods to 3.
        assertEquals(List.of("b", 3, 3), List.of(window.uid, window.firstPeriodIndex, window.lastPeriodIndex));
        Period period = timeline.getPeriod(4, new Period(), true);
        // Period 4 is b's third period, child index 2. Shifted by 2 it gives window index 4, and
        // its id pairs b with the child's id 2.
        assertEquals(List.of(4, Pair.create("b", 2)), List.of(period.windowIndex, period.id));
        period = timeline.getPeriodByUid(Pair.create("b", 1), new Period());
        // Looking up (b, 1) finds b's period 1, which sits at 2 + 1 = 3 in the concatenation.
        assertEquals(List.of(3, Pair.create("b", 1)), List.of(period.windowIndex, period.id));
        assertEquals(Pair.create("a", 1), timeline.getUidOfPeriod(1));
        assertEquals(2, timeline.getIndexOfPeriod(Pair.create("b", 0)));
        // Not a pair, an unknown child uid, an unknown period uid in a child.
        assertEquals(List.of(-1, -1, -1), List.of(timeline.getIndexOfPeriod("b"),
                timeline.getIndexOfPeriod(Pair.create("x", 0)), timeline.getIndexOfPeriod(Pair.create("a", 5))));
    }

    @Test
    public void navigatesInOrderAndInShuffleOrderWithEachRepeatMode() {
        ConcatenatedTimeline t = timeline(0, 1, 2);
        assertEquals(List.of(0, 4), List.of(t.getFirstWindowIndex(false), t.getLastWindowIndex(false)));
        // Next from 1 and previous from 2 pass over the empty child.
        assertEquals(List.of(2, -1, 4, 0), List.of(t.getNextWindowIndex(1, 0, false), t.getNextWindowIndex(4, 0, false),
                t.getNextWindowIndex(4, 1, false), t.getNextWindowIndex(4, 2, false)));
        assertEquals(List.of(1, -1, 0, 4), List.of(t.getPreviousWindowIndex(2, 0), t.getPreviousWindowIndex(0, 0),
                t.getPreviousWindowIndex(0, 1), t.getPreviousWindowIndex(0, 2)));
        // Shuffle order b, a, e.
        t = timeline(2, 0, 1);
        // With b first and e last, the first window is b's first, 2. Because e is empty, the last
        // window is a's last, 1.
        assertEquals(List.of(2, 1), List.of(t.getFirstWindowIndex(true), t.getLastWindowIndex(true)));
        // Next from 4, b's last window, goes to a's first, 0. From 1, nothing follows e with
        // repeat off, so the result is -1; with repeat all it wraps to 2.
        assertEquals(List.of(0, -1, 2), List.of(t.getNextWindowIndex(4, 0, true), t.getNextWindowIndex(1, 0, true),
                t.getNextWindowIndex(1, 2, true)));
    }
}
