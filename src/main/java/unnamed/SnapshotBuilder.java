package unnamed;

/**
 * Builds a message copy-on-write: a message handed out by b() never changes afterwards.
 * Callers call e() before each change to l.
 */
public class SnapshotBuilder {
    public final Descriptor descriptor;
    /** The message being built. */
    public Descriptor l;
    /** Whether l is shared (the default instance, or handed out by b()). */
    private boolean shared;

    public final void e() {
        if (this.shared) {
            this.l = this.l.copy();
            this.shared = false;
        }
    }

    public final Descriptor b() {
        this.shared = true;
        return this.l;
    }

    /** A new builder of the same descriptor, holding a copy of what has been built so far. */
    public SnapshotBuilder copy() {
        SnapshotBuilder copy = new SnapshotBuilder(this.descriptor);
        copy.l = this.l.copy();
        copy.shared = false;
        return copy;
    }

    public SnapshotBuilder(Descriptor descriptor) {
        this.descriptor = descriptor;
        this.l = descriptor;
        this.shared = true;
    }
}
