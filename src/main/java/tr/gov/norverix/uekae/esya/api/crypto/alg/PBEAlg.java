package tr.gov.norverix.uekae.esya.api.crypto.alg;

/** Password-based encryption: PBKDF2 with an HMAC of the digest, then the cipher. */
public enum PBEAlg implements Algorithm {
    /**
     * AES-256 in CBC mode with a 32-byte key, and SHA-256 for the key derivation.
     */
    PBE_AES256_SHA256(CipherAlg.AES256_CBC, DigestAlg.SHA256);

    private final CipherAlg cipherAlg;
    private final DigestAlg digestAlg;

    PBEAlg(CipherAlg cipherAlg, DigestAlg digestAlg) {
        this.cipherAlg = cipherAlg;
        this.digestAlg = digestAlg;
    }

    public CipherAlg getCipherAlg() {
        return cipherAlg;
    }

    public DigestAlg getDigestAlg() {
        return digestAlg;
    }

    public String getName() {
        return name();
    }
}
