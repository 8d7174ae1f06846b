package unnamed;

import java.security.GeneralSecurityException;

/** Makes a JCE engine for an algorithm name. */
public interface EngineFactory {

    Object create(String algorithm) throws GeneralSecurityException;
}
