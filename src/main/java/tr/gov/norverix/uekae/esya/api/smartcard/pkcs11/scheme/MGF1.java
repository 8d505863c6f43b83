package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;

/**
 * The mask generation function MGF1 of PKCS #1 (RFC 8017, B.2.1) over the given digest.
 */
public class MGF1 {

    private final MessageDigest mDigest;

    public MGF1(MessageDigest digest) {
        mDigest = digest;
    }

    /**
     * T = Hash(seed || C(0)) || Hash(seed || C(1)) || ..., cut to length octets, where C(i) is the
     * 4-octet big-endian counter.
     */
    public byte[] generateMask(byte[] seed, int length) {
        byte[] mask = new byte[length];
        byte[] counter = new byte[4];
        int offset = 0;
        // The counter starts at 0; e.g. SHA-256 with length 40 takes blocks 0 and 1, using 8 bytes
        // of the second.
        for (int i = 0; offset < length; i++) {
            counter[0] = (byte) (i >>> 24);
            counter[1] = (byte) (i >>> 16);
            counter[2] = (byte) (i >>> 8);
            counter[3] = (byte) i;
            // Reset before each block, so state left in the shared digest does not leak into the
            // mask.
            mDigest.reset();
            mDigest.update(seed);
            mDigest.update(counter);
            byte[] block = mDigest.digest();
            int n = Math.min(block.length, length - offset);
            System.arraycopy(block, 0, mask, offset, n);
            offset += n;
        }
        return mask;
    }
}
