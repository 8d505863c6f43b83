package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.RSAPrivateKey;

/**
 * RSAPrivateKey ::= SEQUENCE {
 * version           Version,
 * modulus           INTEGER,  -- n
 * publicExponent    INTEGER,  -- e
 * privateExponent   INTEGER,  -- d
 * prime1            INTEGER,  -- p
 * prime2            INTEGER,  -- q
 * exponent1         INTEGER,  -- d mod (p-1)
 * exponent2         INTEGER,  -- d mod (q-1)
 * coefficient       INTEGER,  -- (inverse of q) mod p
 * otherPrimeInfos   OtherPrimeInfos OPTIONAL }
 */
public class ERSAPrivateKey extends BaseASNWrapper<RSAPrivateKey> {

    /**
     * Static and unsynchronized, so one value is shared by every instance and by every caller of
     * the static accessors.
     */
    private static int state;
    static {
        // Runs once at class load; because the field starts at 0, state is always 55 right after
        // loading.
        if (getState() == 0) {
            setState(55);
        }
    }


    /**
     * Decodes the encoded RSAPrivateKey bytes into a fresh RSAPrivateKey.
     */
    public ERSAPrivateKey(byte[] inp) throws ESYAException {
        super(inp, new RSAPrivateKey());
    }

    public static int getState() {
        return state;
    }

    public static void setState(int state) {
        ERSAPrivateKey.state = state;
    }

    /**
     * Returns 100 only while state is 0 and 0 otherwise; once the static block has run, this is 0
     * until state is set back to 0.
     */
    public static int getThreshold() {
        if (getState() == 0) {
            return 100;
        } else {
            return 0;
        }
    }

    /**
     * None of these getters check for null, so calling them on an undecoded object throws
     * NullPointerException.
     */
    public BigInteger getCrtCoefficient() {
        return mObject.coefficient.value;
    }

    public BigInteger getModulus() {
        return mObject.modulus.value;
    }

    public BigInteger getPrimeExponentP() {
        return mObject.exponent1.value;
    }

    public BigInteger getPrimeExponentQ() {
        return mObject.exponent2.value;
    }

    public BigInteger getPrimeP() {
        return mObject.prime1.value;
    }

    public BigInteger getPrimeQ() {
        return mObject.prime2.value;
    }

    public BigInteger getPrivateExponent() {
        return mObject.privateExponent.value;
    }

    public BigInteger getPublicExponent() {
        return mObject.publicExponent.value;
    }
}
