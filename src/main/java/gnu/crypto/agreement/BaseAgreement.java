package gnu.crypto.agreement;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A key agreement primitive: the shared secret of one party's private key and the other party's
 * public key.
 */
public abstract class BaseAgreement {

    /**
     * Returns the raw shared secret, before any key derivation.
     */
    public abstract byte[] calculateAgreement(PrivateKey privateKey, PublicKey publicKey)
            throws GeneralSecurityException;
}
