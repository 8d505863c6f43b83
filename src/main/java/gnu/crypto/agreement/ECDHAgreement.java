package gnu.crypto.agreement;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.crypto.BasicAgreement;
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement;
import org.bouncycastle.crypto.agreement.ECDHCBasicAgreement;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.util.BigIntegers;

/**
 * Elliptic-curve Diffie-Hellman (SEC 1, 3.3.1): the x coordinate of the shared point as an octet
 * string of the field size; with cofactor set, the cofactor variant (ECCDH, SEC 1, 3.3.2).
 */
public class ECDHAgreement extends BaseAgreement {

    private final boolean mCofactor;

    public ECDHAgreement(boolean cofactor) {
        mCofactor = cofactor;
    }

    @Override
    public byte[] calculateAgreement(PrivateKey privateKey, PublicKey publicKey) throws GeneralSecurityException {
        // The cofactor variant multiplies the shared point by the cofactor, so a point in a small
        // subgroup cannot produce the secret.
        BasicAgreement agreement = mCofactor ? new ECDHCBasicAgreement() : new ECDHBasicAgreement();
        agreement.init(ECUtil.generatePrivateKeyParameter(privateKey));
        // Left-padded to the field size so the length never depends on leading zero octets; e.g. a
        // 256-bit field always gives 32 octets.
        return BigIntegers.asUnsignedByteArray(agreement.getFieldSize(),
                agreement.calculateAgreement(ECUtil.generatePublicKeyParameter(publicKey)));
    }
}
