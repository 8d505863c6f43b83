package gnu.crypto.sig.ecdsa;

import gnu.crypto.agreement.BaseAgreement;
import gnu.crypto.derivationFunctions.DerivationFunction;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.uekae.esya.api.crypto.KeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Elliptic-curve key agreement: the shared secret of the private key given to init and the other
 * party's public key, passed through the derivation function when there is one (with the encoded
 * parameters given to init as its other information). The derived key has the length of the
 * shared secret.
 */
public class ECKeyAgreement implements KeyAgreement {

    private final BaseAgreement mAgreement;
    private final DerivationFunction mDerivation;
    private PrivateKey mPrivateKey;
    private byte[] mOtherInfo;

    public ECKeyAgreement(BaseAgreement agreement, DerivationFunction derivation) {
        mAgreement = agreement;
        mDerivation = derivation;
    }

    @Override
    public void init(Key key, AlgorithmParams params) throws CryptoException {
        if (!(key instanceof PrivateKey))
            throw new ArgErrorException("key agreement needs a private key");
        mPrivateKey = (PrivateKey) key;
        // The encoded parameters become the KDF's other information; without params none is
        // hashed.
        mOtherInfo = params == null ? null : params.getEncoded();
    }

    @Override
    public SecretKey generateKey(Key publicKey, Algorithm alg) throws CryptoException {
        // generateKey needs a private key from a prior init.
        if (mPrivateKey == null)
            throw new ArgErrorException("key agreement not initialised");
        if (!(publicKey instanceof PublicKey))
            throw new ArgErrorException("key agreement needs a public key");
        byte[] secret;
        try {
            secret = mAgreement.calculateAgreement(mPrivateKey, (PublicKey) publicKey);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
        if (mDerivation != null)
            secret = mDerivation.derive(secret, mOtherInfo, secret.length);
        // The algorithm name only labels the key; the key bytes do not depend on it.
        return new SecretKeySpec(secret, alg.getName());
    }
}
