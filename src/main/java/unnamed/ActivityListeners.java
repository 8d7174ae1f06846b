/*
 * Adds a listener to an activity's registry, and does nothing when the activity is not a
 * ListenerProvider or its registry is null.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityListeners {
    public static void addListener(Activity activity, ActivityListener activityListener) {
        // getClass() is called only so that a null listener throws NullPointerException before any
        // registry lookup.
        activityListener.getClass();
        if (activity instanceof ListenerProvider) {
            ListenerRegistry listenerRegistry = ((ListenerProvider) activity).getRegistry();
            if (listenerRegistry == null) {
                return;
            }
            listenerRegistry.add(activityListener);
        }
    }
}
