package unnamed;

/**
 * A message. A builder's descriptor is the empty default instance of the message type it builds.
 */
public abstract class Descriptor {

    /** A separate message with the same field values. */
    public abstract Descriptor copy();
}
