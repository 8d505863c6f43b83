package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Signature algorithms. toString gives the name that {@link #fromName(String)} reads back
 * ("RSA-with-SHA256"). The bare key algorithms (RSA, ECDSA) stand for a certificate's public-key
 * algorithm, whose digest is not fixed.
 */
public enum SignatureAlg implements Algorithm {
    /**
     * The bare RSA and ECDSA entries carry the key OIDs rsaEncryption and id-ecPublicKey, and no
     * digest.
     */
    RSA_NONE(AsymmetricAlg.RSA, null, new int[]{1, 2, 840, 113549, 1, 1, 1}),
    RSA_SHA1(AsymmetricAlg.RSA, DigestAlg.SHA1, new int[]{1, 2, 840, 113549, 1, 1, 5}),
    RSA_SHA224(AsymmetricAlg.RSA, DigestAlg.SHA224, new int[]{1, 2, 840, 113549, 1, 1, 14}),
    RSA_SHA256(AsymmetricAlg.RSA, DigestAlg.SHA256, new int[]{1, 2, 840, 113549, 1, 1, 11}),
    RSA_SHA384(AsymmetricAlg.RSA, DigestAlg.SHA384, new int[]{1, 2, 840, 113549, 1, 1, 12}),
    RSA_SHA512(AsymmetricAlg.RSA, DigestAlg.SHA512, new int[]{1, 2, 840, 113549, 1, 1, 13}),
    /**
     * RSA_PSS has no fixed digest; its digest sits in the algorithm parameters, which
     * fromAlgorithmIdentifier does not read.
     */
    RSA_PSS(AsymmetricAlg.RSA, null, new int[]{1, 2, 840, 113549, 1, 1, 10}),
    ECDSA_NONE(AsymmetricAlg.ECDSA, null, new int[]{1, 2, 840, 10045, 2, 1}),
    ECDSA_SHA1(AsymmetricAlg.ECDSA, DigestAlg.SHA1, new int[]{1, 2, 840, 10045, 4, 1}),
    ECDSA_SHA224(AsymmetricAlg.ECDSA, DigestAlg.SHA224, new int[]{1, 2, 840, 10045, 4, 3, 1}),
    ECDSA_SHA256(AsymmetricAlg.ECDSA, DigestAlg.SHA256, new int[]{1, 2, 840, 10045, 4, 3, 2}),
    ECDSA_SHA384(AsymmetricAlg.ECDSA, DigestAlg.SHA384, new int[]{1, 2, 840, 10045, 4, 3, 3}),
    ECDSA_SHA512(AsymmetricAlg.ECDSA, DigestAlg.SHA512, new int[]{1, 2, 840, 10045, 4, 3, 4});

    private final AsymmetricAlg asymmetricAlg;
    private final DigestAlg digestAlg;
    private final int[] oid;

    SignatureAlg(AsymmetricAlg asymmetricAlg, DigestAlg digestAlg, int[] oid) {
        this.asymmetricAlg = asymmetricAlg;
        this.digestAlg = digestAlg;
        this.oid = oid;
    }

    public AsymmetricAlg getAsymmetricAlg() {
        return asymmetricAlg;
    }

    public DigestAlg getDigestAlg() {
        return digestAlg;
    }

    public int[] getOID() {
        return oid.clone();
    }

    public String getName() {
        // RSA_PSS prints as "RSAPSS" because it has no digest to append. The others print "RSA",
        // "ECDSA" or a form such as "ECDSA-with-SHA384".
        if (this == RSA_PSS)
            return "RSAPSS";
        return digestAlg == null ? asymmetricAlg.name() : asymmetricAlg.name() + "-with-" + digestAlg.name();
    }

    @Override
    public String toString() {
        return getName();
    }

    /** Reads a name as toString prints it, case-insensitively; null for an unknown name. */
    public static SignatureAlg fromName(String name) {
        if (name == null)
            return null;
        for (SignatureAlg alg : values())
            if (alg.getName().equalsIgnoreCase(name.trim()))
                return alg;
        return null;
    }

    public static SignatureAlg fromOID(int[] oid) {
        for (SignatureAlg alg : values())
            if (Arrays.equals(alg.oid, oid))
                return alg;
        return null;
    }

    /**
     * The algorithm of a signature or of a certificate's public key (rsaEncryption gives RSA,
     * id-ecPublicKey gives ECDSA); the second object holds no parameters. Null for an unknown OID.
     */
    public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier algId) {
        SignatureAlg alg = fromOID(algId.getAlgorithm().value);
        // The second object is always null, so callers get no parameters from it.
        return alg == null ? null : new Pair<SignatureAlg, AlgorithmParams>(alg, null);
    }
}
