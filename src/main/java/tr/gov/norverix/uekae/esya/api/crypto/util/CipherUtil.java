/*
 * Encrypts or decrypts with a password: both directions derive a key with PBKDF2 from the
 * password, salt and iteration count, then run the algorithm's cipher with the IV from the
 * parameters. Decryption therefore needs the same password, salt, count and IV that encryption
 * used.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

/** Password-based encryption with the JCA. */
public class CipherUtil {

    public static byte[] encrypt(PBEAlg alg, ParamsWithIV params, PBEKeySpec keySpec, byte[] data) throws CryptoException {
        return run(Cipher.ENCRYPT_MODE, alg, params, keySpec, data);
    }

    public static byte[] decrypt(PBEAlg alg, ParamsWithIV params, PBEKeySpec keySpec, byte[] data) throws CryptoException {
        return run(Cipher.DECRYPT_MODE, alg, params, keySpec, data);
    }

    private static byte[] run(int mode, PBEAlg alg, ParamsWithIV params, PBEKeySpec keySpec, byte[] data)
            throws CryptoException {
        try {
            // For PBE_AES256_SHA256 the name is "PBKDF2WithHmacSHA256", and the cipher's 32-byte
            // key length asks for 256 bits.
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmac" + alg.getDigestAlg().getName());
            byte[] key = f.generateSecret(new javax.crypto.spec.PBEKeySpec(keySpec.getPassword(), keySpec.getSalt(),
                    keySpec.getIterationCount(), alg.getCipherAlg().getKeyLength() * 8)).getEncoded();
            Cipher cipher = Cipher.getInstance(alg.getCipherAlg().getTransformation());
            // The key is always made an AES key, which fits both ciphers CipherAlg lists.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(params.getIV()));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any failure, from an unknown algorithm name to bad padding, comes out as
            // CryptoException with the algorithm name as its message.
            throw new CryptoException(alg.getName(), e);
        }
    }
}
