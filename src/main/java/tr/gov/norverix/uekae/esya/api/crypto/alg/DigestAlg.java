/*
 * Lists the SHA digests with their JCA names, object identifiers and output lengths, and finds one
 * from a name, from an OID or from an algorithm identifier; each lookup returns null when nothing
 * matches.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;

/**
 * Digest algorithms. toString and getName give the short name ("SHA256"); getJCAName the JCA
 * name ("SHA-256").
 */
public enum DigestAlg implements Algorithm {
    SHA1("SHA-1", new int[]{1, 3, 14, 3, 2, 26}, 20),
    SHA224("SHA-224", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 4}, 28),
    SHA256("SHA-256", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 1}, 32),
    SHA384("SHA-384", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 2}, 48),
    SHA512("SHA-512", new int[]{2, 16, 840, 1, 101, 3, 4, 2, 3}, 64);

    private final String jcaName;
    private final int[] oid;
    private final int length;

    DigestAlg(String jcaName, int[] oid, int length) {
        this.jcaName = jcaName;
        this.oid = oid;
        this.length = length;
    }

    public String getName() {
        return name();
    }

    public String getJCAName() {
        return jcaName;
    }

    public int[] getOID() {
        // Returns a copy, so callers cannot change the enum's stored OID.
        return oid.clone();
    }

    /** Length of the digest in bytes. */
    public int getDigestLength() {
        return length;
    }

    /** Accepts "SHA256", "SHA-256" and "sha-256"; null for an unknown name. */
    public static DigestAlg fromName(String name) {
        if (name == null)
            return null;
        // Dashes are dropped and case is raised before matching constant names: "sha-256" becomes
        // "SHA256" and matches, while "SHA2" matches nothing.
        String n = name.replace("-", "").toUpperCase();
        for (DigestAlg alg : values())
            if (alg.name().equals(n))
                return alg;
        return null;
    }

    public static DigestAlg fromOID(int[] oid) {
        for (DigestAlg alg : values())
            if (Arrays.equals(alg.oid, oid))
                return alg;
        return null;
    }

    public static DigestAlg fromAlgorithmIdentifier(EAlgorithmIdentifier algId) {
        // Reads the OID out of the identifier and looks it up as fromOID does.
        return fromOID(algId.getAlgorithm().value);
    }
}
