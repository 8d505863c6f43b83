package gnu.crypto.derivationFunctions;

import java.security.MessageDigest;

/**
 * The key derivation function of ANSI X9.63 (SEC 1, 3.6.1): Hash(Z || counter || otherInfo) for
 * counter = 1, 2, ... as a 4-octet big-endian number, concatenated and cut to the length asked.
 */
public class X963KDF implements DerivationFunction {

    private final MessageDigest mDigest;

    public X963KDF(MessageDigest digest) {
        mDigest = digest;
    }

    @Override
    public byte[] derive(byte[] sharedSecret, byte[] otherInfo, int length) {
        byte[] out = new byte[length];
        int offset = 0;
        // The counter starts at 1 and is hashed as 4 big-endian octets; length 0 returns an empty
        // array.
        for (int counter = 1; offset < length; counter++) {
            // Reset first so no state left in the shared digest leaks into this block.
            mDigest.reset();
            mDigest.update(sharedSecret);
            mDigest.update(new byte[] { (byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter });
            if (otherInfo != null)
                mDigest.update(otherInfo);
            byte[] block = mDigest.digest();
            // The last block is cut short; e.g. length 40 with SHA-256 takes 32 octets, then 8.
            int n = Math.min(block.length, length - offset);
            System.arraycopy(block, 0, out, offset, n);
            offset += n;
        }
        return out;
    }
}
