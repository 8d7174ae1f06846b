/*
 * Gives each thread its own Mac, created by the default registry's factory for the configured
 * algorithm and initialised with the configured key on that thread's first get().
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;

public final class MacThreadLocal extends ThreadLocal {
    public final MacParams params;

    @Override
    public final Object initialValue() {
        try {
            Mac mac = (Mac) CryptoRegistry.DEFAULT.factory.create(this.params.algorithm);
            mac.init(this.params.keySpec);
            return mac;
        } catch (GeneralSecurityException e) {
            // A bad algorithm or key surfaces from get() as an IllegalStateException wrapping the
            // GeneralSecurityException.
            throw new IllegalStateException(e);
        }
    }

    public MacThreadLocal(MacParams params) {
        this.params = params;
    }
}
