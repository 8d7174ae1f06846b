/*
 * Holds a kind and two strings; kind 1 prints as "first, second", so "a" and "b" give "a, b", and
 * any other kind uses Object's default toString.
 */
package unnamed;

public final class TypedPair {

    public final int kind;
    public final String first;
    public final String second;

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return this.first + ", " + this.second;
            default:
                return super.toString();
        }
    }

    public TypedPair(int kind, String first, String second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
