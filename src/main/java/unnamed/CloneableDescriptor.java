/*
 * Exposes the descriptor held by its SnapshotBuilder base, and makes clone() return that base's
 * copy().
 */
package unnamed;

public final class CloneableDescriptor extends SnapshotBuilder implements DescriptorSource {

    @Override
    public final Descriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CloneableDescriptor(Descriptor descriptor) {
        super(descriptor);
    }
}
