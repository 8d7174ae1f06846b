package unnamed;

import java.util.List;

/** A keyset: the primary key's id and the keys. */
public final class kc0 {
    public final int primaryKeyId;
    public final List<jc0> keys;

    public final List<jc0> A() {
        return this.keys;
    }

    public final int B() {
        return this.primaryKeyId;
    }

    public kc0(int primaryKeyId, List<jc0> keys) {
        this.primaryKeyId = primaryKeyId;
        this.keys = keys;
    }
}
