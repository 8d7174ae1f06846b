package unnamed;

/** A child timeline and the uid it is known by, handed in by the caller. */
public interface TimelineEntry {
    Timeline getTimeline();

    Object getUid();
}
