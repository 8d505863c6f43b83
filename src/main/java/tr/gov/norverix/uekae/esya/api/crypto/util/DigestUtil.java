/*
 * Computes message digests with a JCA MessageDigest chosen by a DigestAlg, either over a whole
 * byte array or over an input stream read in 8 KB blocks. Both paths get their digester from one
 * helper, which rejects a null algorithm and turns a missing JCA algorithm into a CryptoException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class DigestUtil {

    public static byte[] digest(DigestAlg alg, byte[] data) throws CryptoException {
        return getDigester(alg).digest(data);
    }

    public static byte[] digestStream(DigestAlg alg, InputStream in) throws CryptoException, IOException {
        MessageDigest md = getDigester(alg);
        byte[] buf = new byte[8192];
        int n;
        // The loop stops at the first read that returns 0 or -1, and the digest covers the bytes
        // read up to then.
        while ((n = in.read(buf)) > 0)
            md.update(buf, 0, n);
        return md.digest();
    }

    private static MessageDigest getDigester(DigestAlg alg) throws CryptoException {
        if (alg == null)
            throw new CryptoException("digest algorithm is null");
        try {
            // getInstance returns a new digester on every call, so no digest state is shared
            // between calls or threads.
            return MessageDigest.getInstance(alg.getJCAName());
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(alg.getName(), e);
        }
    }
}
