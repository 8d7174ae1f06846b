package unnamed;

/** A listener that a caller registers on an activity. */
public interface ActivityListener {
}
