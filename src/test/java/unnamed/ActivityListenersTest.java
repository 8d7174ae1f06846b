/*
 * Checks that ActivityListeners.addListener adds to the registry only for an activity that
 * provides one. A null listener throws, a plain Activity is passed over, and a provider whose
 * registry is null takes the call without throwing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityListenersTest {
    /**
     * An activity that hands out its own registry, which the test later sets to null.
     */
    static class ProvidingActivity extends Activity implements ListenerProvider {
        ListenerRegistry registry = new ListenerRegistry();

        public ListenerRegistry getRegistry() {
            return this.registry;
        }
    }

    @Test
    public void listenerReachesOnlyAProvidersRegistry() {
        ActivityListener listener = new ActivityListener() {};
        ProvidingActivity activity = new ProvidingActivity();
        assertThrows(NullPointerException.class, () -> ActivityListeners.addListener(activity, null));
        ActivityListeners.addListener(activity, listener);
        ActivityListeners.addListener(new Activity(), listener);
        assertEquals(List.of(listener), activity.registry.listeners);
        activity.registry = null;
        ActivityListeners.addListener(activity, listener);
    }
}
