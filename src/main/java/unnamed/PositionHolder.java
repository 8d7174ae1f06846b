package unnamed;

/** A position that a read can set to ask for reading to go on elsewhere. */
public final class PositionHolder {
    public long position;

    public PositionHolder(long position) {
        this.position = position;
    }
}
