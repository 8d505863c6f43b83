package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Algorithm names as strings; the same names that SignatureAlg and DigestAlg print and parse.
 */
public class Algorithms {

    /**
     * These names must match the DigestAlg constant names. fromName compares after removing
     * hyphens and upper-casing.
     */
    public static final String DIGEST_SHA1 = "SHA1";
    public static final String DIGEST_SHA224 = "SHA224";
    public static final String DIGEST_SHA256 = "SHA256";
    public static final String DIGEST_SHA384 = "SHA384";
    public static final String DIGEST_SHA512 = "SHA512";

    public static final String SIGNATURE_RSA_SHA1 = "RSA-with-SHA1";
    public static final String SIGNATURE_RSA_SHA256 = "RSA-with-SHA256";
    public static final String SIGNATURE_RSA_SHA384 = "RSA-with-SHA384";
    public static final String SIGNATURE_RSA_SHA512 = "RSA-with-SHA512";
    public static final String SIGNATURE_ECDSA_SHA256 = "ECDSA-with-SHA256";
    public static final String SIGNATURE_ECDSA_SHA384 = "ECDSA-with-SHA384";
    public static final String SIGNATURE_ECDSA_SHA512 = "ECDSA-with-SHA512";

    /** Length in bytes of the named digest; 0 for an unknown name. */
    public static int getLengthofDigestAlg(String digestAlg) {
        DigestAlg alg = DigestAlg.fromName(digestAlg);
        // E.g. "SHA-256" gives 32 and "sha512" gives 64, since fromName drops hyphens and ignores
        // case.
        return alg == null ? 0 : alg.getDigestLength();
    }
}
