/*
 * Supplies a Descriptor through its single method, getDescriptor.
 */
package unnamed;

public interface DescriptorSource {

    Descriptor getDescriptor();
}
