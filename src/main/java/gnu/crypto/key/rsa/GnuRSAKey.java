package gnu.crypto.key.rsa;

import gnu.crypto.cipher.BaseCipher;

import java.math.BigInteger;
import java.security.Key;
import java.security.interfaces.RSAKey;

/**
 * The base abstract class for RSA keys.
 */
public abstract class GnuRSAKey
    implements Key, RSAKey
{

    private static BaseCipher[] ciphers;
    /** Common algorithm name */
    private static final String algorithm;
    /**
     * Runs once when the class loads; ciphers starts as a two-slot array.
     */
    static
    {
        if (getCiphers() == null)
        {
            setCiphers(new BaseCipher[2]);
        }
        char[] chars = "e0e".toCharArray();
        // Each char is XORed with m and a mask chosen by j; j wraps to 0 after the seventh
        // position, so a three-char input uses only the first three masks.
        for (int i = 0, j = 0, l = chars.length, m = 0x79; i < l; i++)
        {
            char c = chars[i];
            switch (j++)
            {
                case 0: c ^= m ^ 0x6E; break;
                case 1: c ^= m ^ 0x3A; break;
                case 2: c ^= m ^ 0x7D; break;
                case 3: c ^= m ^ 0x21; break;
                case 4: c ^= m ^ 0x0C; break;
                case 5: c ^= m ^ 0x19; break;
                case 6: j = 0; c ^= m ^ 0x69;
            }
            chars[i] = c;
        }
        // Interned, so every key returns the same String instance.
        algorithm = new String(chars).intern();
    }

    // the public modulus of this key, also known as the _n_ parameter.
    private final BigInteger n;
    // the publicExponent, also known as the _e_ parameter.
    private final BigInteger e;

    // Constructors.
    // ------------------------------------------------------------------------

    protected GnuRSAKey(BigInteger n, BigInteger e)
    {
        super();

        this.n = n;
        this. e = e;
    }

    // Class methods.
    // ------------------------------------------------------------------------

    public static void setCiphers(BaseCipher[] ciphers)
    {
        GnuRSAKey.ciphers = ciphers;
    }

    public static BaseCipher[] getCiphers()
    {
        return ciphers;
    }

    // Two keys are considered the same when they have the same modulus.
	@Override
	public boolean equals(Object other) {
		// Only the modulus is compared, so any RSAKey with equal n is equal, whatever its
		// exponent.
		if (other == null)
			return false;
		if ( !(other instanceof RSAKey))
			return false;
		RSAKey otherKey = (RSAKey)other; 
		return (this.n.equals(otherKey.getModulus()));
	}

	// Consistent with equals: derived from the modulus only.
	@Override
	public int hashCode() {
		return n.hashCode();
	}

	// key interface methods.
    // ------------------------------------------------------------------------

	public String getAlgorithm() {
        return algorithm;
    }

    public BigInteger getE()
    {
        return e;
    }

    public byte[] getEncoded() {
        // The default encoding passes format selector 2 to the subclass.
        return getEncoded(2);
    }

    public abstract byte[] getEncoded(int i);

	public String getFormat() {
        return null;
    }

    public BigInteger getModulus() {
        return getN();
    }

    public BigInteger getN()
    {
        return n;
    }

    public BigInteger getPublicExponent() {
        return getE();
    }
}
