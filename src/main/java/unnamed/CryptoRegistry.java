package unnamed;

import javax.crypto.Mac;

/** Where JCE engines come from; DEFAULT makes Macs from the installed providers. */
public final class CryptoRegistry {
    public static final CryptoRegistry DEFAULT = new CryptoRegistry(Mac::getInstance);

    public final EngineFactory factory;

    private CryptoRegistry(EngineFactory factory) {
        this.factory = factory;
    }
}
