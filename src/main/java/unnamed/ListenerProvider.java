package unnamed;

/** An activity that keeps a registry of listeners. */
public interface ListenerProvider {
    // May be null when the activity has none.
    ListenerRegistry getRegistry();
}
