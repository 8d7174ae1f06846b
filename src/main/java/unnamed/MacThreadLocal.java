package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gives each thread its own Mac, because a javax.crypto.Mac instance keeps state between calls.
 */
public final class MacThreadLocal extends ThreadLocal {
    public final MacParams params;

    @Override
    public final Object initialValue() {
        MacParams params = this.params;
        try {
            Mac mac = (Mac) CryptoRegistry.DEFAULT.factory.create((String) params.algorithm);
            mac.init((SecretKeySpec) params.keySpec);
            return mac;
        } catch (GeneralSecurityException e) {
            // Lookup or key failures surface on the first get() in each thread.
            throw new IllegalStateException(e);
        }
    }

    public MacThreadLocal(MacParams params) {
        this.params = params;
    }
}
