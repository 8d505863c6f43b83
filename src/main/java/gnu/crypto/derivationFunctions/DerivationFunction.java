package gnu.crypto.derivationFunctions;

/**
 * Derives key material from a shared secret.
 */
public interface DerivationFunction {

    /**
     * Returns exactly length octets.
     */
    byte[] derive(byte[] sharedSecret, byte[] otherInfo, int length);
}
