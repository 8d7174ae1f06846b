package unnamed;

/**
 * Builds a message copy-on-write: the default instance it starts from never changes.
 * Callers call copyOnWrite() before each change to instance.
 */
public class SnapshotBuilder {
    public final Descriptor descriptor;
    /** The message being built. */
    public Descriptor instance;

    public final void copyOnWrite() {
        if (this.instance == this.descriptor) {
            this.instance = this.instance.copy();
        }
    }

    /** A new builder of the same descriptor, holding a copy of what has been built so far. */
    public SnapshotBuilder copy() {
        SnapshotBuilder copy = new SnapshotBuilder(this.descriptor);
        copy.instance = this.instance.copy();
        return copy;
    }

    public SnapshotBuilder(Descriptor descriptor) {
        this.descriptor = descriptor;
        this.instance = descriptor;
    }
}
