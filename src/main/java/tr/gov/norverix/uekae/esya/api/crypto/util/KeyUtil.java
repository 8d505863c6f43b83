/*
 * Reports the key size in bits for RSA and EC key specs by testing the spec's concrete type in
 * turn. Any other spec type ends in a CryptoException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class KeyUtil {

    /** The key size in bits: the modulus of an RSA key, the field of an EC key. */
    public static int getKeyLength(KeySpec keySpec) throws CryptoException {
        if (keySpec instanceof RSAPublicKeySpec)
            return ((RSAPublicKeySpec) keySpec).getModulus().bitLength();
        if (keySpec instanceof RSAPrivateKeySpec)
            return ((RSAPrivateKeySpec) keySpec).getModulus().bitLength();
        // For EC keys the size is the bit size of the curve's field, e.g. 256 for a 256-bit prime
        // field, not the length of the encoded key.
        if (keySpec instanceof ECPublicKeySpec)
            return ((ECPublicKeySpec) keySpec).getParams().getCurve().getField().getFieldSize();
        if (keySpec instanceof ECPrivateKeySpec)
            return ((ECPrivateKeySpec) keySpec).getParams().getCurve().getField().getFieldSize();
        // A null spec fails every instanceof test and ends here, with null in the message.
        throw new CryptoException("key length unknown for " + (keySpec == null ? null : keySpec.getClass().getName()));
    }
}
