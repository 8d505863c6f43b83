/*
 * Lets an already computed hash be passed to the signing library as signable content, so the same
 * bytes serve as the content, the digest and the stream.
 */
package tr.com.ixvivio.evraka.evraka_eimza.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class SignableHash implements ISignable {

    private byte[] icerikHash;

    public SignableHash(byte[] icerikHash) {
        this.icerikHash = icerikHash;
    }

    @Override
    public byte[] getContentData() {
        return icerikHash;
    }

    @Override
    public byte[] getMessageDigest(DigestAlg hashAlg) throws CryptoException, IOException {
        return icerikHash;
    }

    @Override
    public InputStream getAsInputStream() throws IOException {
        // Each call returns a new stream that reads from the start of the stored array.
        return new ByteArrayInputStream(icerikHash);
    }
}
