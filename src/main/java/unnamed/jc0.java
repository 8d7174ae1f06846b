package unnamed;

/** A key of a keyset. */
public final class jc0 {
    public final KeyData keyData;
    public final tb0 status;
    public final int keyId;
    public final to0 outputPrefixType;

    public final KeyData A() {
        return this.keyData;
    }

    public final int B() {
        return this.keyId;
    }

    public final to0 C() {
        return this.outputPrefixType;
    }

    public final tb0 D() {
        return this.status;
    }

    public jc0(KeyData keyData, tb0 status, int keyId, to0 outputPrefixType) {
        this.keyData = keyData;
        this.status = status;
        this.keyId = keyId;
        this.outputPrefixType = outputPrefixType;
    }
}
