package unnamed;

/** A key's material; only its type url is read here. */
public final class KeyData {
    public final String typeUrl;

    public final String B() {
        return this.typeUrl;
    }

    public KeyData(String typeUrl) {
        this.typeUrl = typeUrl;
    }
}
