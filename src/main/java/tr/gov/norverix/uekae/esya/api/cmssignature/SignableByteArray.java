/*
 * An ISignable over a byte array held in memory; the bytes, their digest and a stream all come
 * from the same array.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

public class SignableByteArray implements ISignable {

    /**
     * The caller's array is kept as given, not copied, so later changes to it change what is
     * signed.
     */
    private final byte[] data;

    public SignableByteArray(byte[] data) {
        this.data = data;
    }

    public byte[] getContentData() {
        return data;
    }

    public byte[] getMessageDigest(DigestAlg digestAlg) throws CryptoException {
        // Hashes the whole array in one call with the given algorithm.
        return DigestUtil.digest(digestAlg, data);
    }

    public InputStream getAsInputStream() {
        // A new stream on each call, so the content can be read more than once.
        return new ByteArrayInputStream(data);
    }
}
