package gnu.crypto.cipher;

/**
 * Base type of the block ciphers; the RSA keys keep a shared table of them.
 */
public abstract class BaseCipher {
}
