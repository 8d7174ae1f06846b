package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The listeners registered on an activity. */
public class ListenerRegistry {
    public final List<ActivityListener> listeners = new ArrayList<>();

    public void add(ActivityListener listener) {
        this.listeners.add(listener);
    }
}
