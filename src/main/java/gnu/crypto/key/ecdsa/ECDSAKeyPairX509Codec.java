package gnu.crypto.key.ecdsa;

import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECGNUPoint;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Encodes EC keys as X.509 SubjectPublicKeyInfo (public keys) and PKCS #8 PrivateKeyInfo (private
 * keys), and decodes public keys from SubjectPublicKeyInfo, through the platform's EC key factory.
 */
public class ECDSAKeyPairX509Codec {

    public byte[] encodePublicKey(ECDSAPublicKey key) {
        try {
            // Rebuilding the key through the platform factory gives its X.509 SubjectPublicKeyInfo
            // encoding.
            return factory().generatePublic(new ECPublicKeySpec(key.getW(), key.getParams())).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot encode EC public key", e);
        }
    }

    public byte[] encodePrivateKey(ECDSAPrivateKey key) {
        try {
            // The platform private key encodes as PKCS #8 PrivateKeyInfo.
            return factory().generatePrivate(new ECPrivateKeySpec(key.getS(), key.getParams())).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot encode EC private key", e);
        }
    }

    public PublicKey decodePublicKey(byte[] encoded) {
        try {
            ECPublicKey key = (ECPublicKey) factory().generatePublic(new X509EncodedKeySpec(encoded));
            // The platform key is rewrapped in this library's parameter and point types.
            return new ECDSAPublicKey(new ECDomainParameter(key.getParams()), new ECGNUPoint(key.getW()));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decode EC public key", e);
        }
    }

    private static KeyFactory factory() throws GeneralSecurityException {
        // A new factory per call, so no instance is shared between threads.
        return KeyFactory.getInstance("EC");
    }
}
