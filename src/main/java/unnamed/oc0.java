package unnamed;

/** Info on one key, without its material. */
public final class oc0 extends Descriptor {
    private static final oc0 DEFAULT = new oc0();

    public String typeUrl;
    public tb0 status;
    public to0 outputPrefixType;
    public int keyId;

    public static o30 B() {
        return new o30(DEFAULT);
    }

    public static void w(oc0 info, String typeUrl) {
        info.typeUrl = typeUrl;
    }

    public static void x(oc0 info, to0 outputPrefixType) {
        info.outputPrefixType = outputPrefixType;
    }

    public static void y(oc0 info, tb0 status) {
        info.status = status;
    }

    public static void z(oc0 info, int keyId) {
        info.keyId = keyId;
    }

    @Override
    public final oc0 copy() {
        oc0 copy = new oc0();
        copy.typeUrl = this.typeUrl;
        copy.status = this.status;
        copy.outputPrefixType = this.outputPrefixType;
        copy.keyId = this.keyId;
        return copy;
    }
}
