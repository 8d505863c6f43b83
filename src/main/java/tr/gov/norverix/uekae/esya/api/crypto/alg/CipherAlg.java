/*
 * Lists AES ciphers in CBC mode with padding, each with its JCA transformation, key length and
 * object identifier.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public enum CipherAlg implements Algorithm {
    /**
     * Both share one transformation; 16 and 32 bytes give 128- and 256-bit keys, the bit count
     * CipherUtil derives by multiplying by 8.
     */
    AES128_CBC("AES/CBC/PKCS5Padding", 16, new int[]{2, 16, 840, 1, 101, 3, 4, 1, 2}),
    AES256_CBC("AES/CBC/PKCS5Padding", 32, new int[]{2, 16, 840, 1, 101, 3, 4, 1, 42});

    private final String transformation;
    private final int keyLength;
    private final int[] oid;

    CipherAlg(String transformation, int keyLength, int[] oid) {
        this.transformation = transformation;
        this.keyLength = keyLength;
        this.oid = oid;
    }

    public String getName() {
        return name();
    }

    /** The JCA transformation. */
    public String getTransformation() {
        return transformation;
    }

    /** Key length in bytes. */
    public int getKeyLength() {
        return keyLength;
    }

    public int[] getOID() {
        return oid.clone();
    }
}
