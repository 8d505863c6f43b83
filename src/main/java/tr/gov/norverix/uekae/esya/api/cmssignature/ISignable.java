/*
 * Content to be signed, offered three ways: raw bytes, a digest under an algorithm the caller
 * picks, or a stream.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/** Content to be signed. */
public interface ISignable {

    byte[] getContentData();

    /**
     * The caller chooses the algorithm, so one content can yield digests for several algorithms.
     */
    byte[] getMessageDigest(DigestAlg digestAlg) throws CryptoException, IOException;

    InputStream getAsInputStream() throws IOException;
}
