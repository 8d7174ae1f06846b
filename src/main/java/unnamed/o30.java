package unnamed;

/** The message builder under the name the keyset code uses. */
public class o30 extends SnapshotBuilder {

    public o30(Descriptor descriptor) {
        super(descriptor);
    }
}
