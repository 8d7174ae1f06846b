package unnamed;

/** An order of children: indices[i] is the child at position i, inverseIndices[c] the position of child c. */
public final class ShuffleOrder {
    public final int[] indices;
    public final int[] inverseIndices;

    public ShuffleOrder(int[] indices) {
        this.indices = indices.clone();
        this.inverseIndices = new int[indices.length];
        for (int i = 0; i < indices.length; i++) {
            this.inverseIndices[indices[i]] = i;
        }
    }
}
