package unnamed;

import javax.crypto.spec.SecretKeySpec;

/** What a MacThreadLocal makes its Macs from. */
public final class MacParams {
    public final String algorithm;
    public final SecretKeySpec keySpec;

    public MacParams(String algorithm, SecretKeySpec keySpec) {
        this.algorithm = algorithm;
        this.keySpec = keySpec;
    }
}
