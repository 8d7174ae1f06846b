package unnamed;

/**
 * Builds a message copy-on-write: a message handed out by build() never changes afterwards.
 * Callers call copyOnWrite() before each change to instance.
 */
public class SnapshotBuilder {
    public final Descriptor descriptor;
    /** The message being built. */
    public Descriptor instance;
    /** Whether instance is shared (the default instance, or handed out by build()). */
    private boolean shared;

    public final void copyOnWrite() {
        if (this.shared) {
            this.instance = this.instance.copy();
            this.shared = false;
        }
    }

    public final Descriptor build() {
        this.shared = true;
        return this.instance;
    }

    /** A new builder of the same descriptor, holding a copy of what has been built so far. */
    public SnapshotBuilder copy() {
        SnapshotBuilder copy = new SnapshotBuilder(this.descriptor);
        copy.instance = this.instance.copy();
        copy.shared = false;
        return copy;
    }

    public SnapshotBuilder(Descriptor descriptor) {
        this.descriptor = descriptor;
        this.instance = descriptor;
        this.shared = true;
    }
}
