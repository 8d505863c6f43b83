package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Makes a signature with one key. sign receives the whole data to be signed (for CMS the DER of
 * the signed attributes) and hashes it itself.
 */
public interface BaseSigner {

    /** The algorithm name, e.g. {@link Algorithms#SIGNATURE_RSA_SHA256}. */
    String getSignatureAlgorithmStr();

    /**
     * Pass the data itself, not its digest; a digest passed here would be hashed again.
     */
    byte[] sign(byte[] data) throws ESYAException;

    AlgorithmParameterSpec getAlgorithmParameterSpec();
}
