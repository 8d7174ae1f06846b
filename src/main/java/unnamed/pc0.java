package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keyset info: the primary key's id and an oc0 per key, without key material. */
public final class pc0 extends Descriptor {
    private static final pc0 DEFAULT = new pc0();

    public int primaryKeyId;
    public List<oc0> keyInfo = new ArrayList<>();

    public static o30 z() {
        return new o30(DEFAULT);
    }

    public static void w(pc0 info, int primaryKeyId) {
        info.primaryKeyId = primaryKeyId;
    }

    public static void x(pc0 info, oc0 keyInfo) {
        info.keyInfo.add(keyInfo);
    }

    @Override
    public final pc0 copy() {
        pc0 copy = new pc0();
        copy.primaryKeyId = this.primaryKeyId;
        // The oc0s are built messages, which never change, so they can be shared.
        copy.keyInfo = new ArrayList<>(this.keyInfo);
        return copy;
    }
}
