package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class Util {

    private Util() {
    }

    /**
     * In a sorted array, the index of the last element below value; with inclusive, the first element
     * equal to value when there is one. -1 when there is none, or 0 with stayInBounds.
     */
    public static int binarySearchFloor(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        // low ends at the first element that is not below value.
        int low = 0;
        int high = array.length;
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (array[middle] < value) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        int index = inclusive && low < array.length && array[low] == value ? low : low - 1;
        return stayInBounds ? Math.max(0, index) : index;
    }

    /** A handler on the main looper; callback may be null. */
    public static Handler createHandler(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }
}
