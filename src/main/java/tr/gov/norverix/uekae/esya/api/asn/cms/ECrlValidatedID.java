/*
 * Exposes one CRL reference: the CRL hash, read through EOtherHash so both of its hash forms are
 * handled, and the optional identifier fields, each of which gives null when the identifier is
 * absent.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;

/**
 * Wrapper for CrlValidatedID (RFC 5126 6.2.2): hash of a CRL and optionally its identifier.
 */
public class ECrlValidatedID extends BaseASNWrapper<CrlValidatedID> {

    public ECrlValidatedID(CrlValidatedID aID) {
        super(aID);
    }

    public byte[] getDigestValue() {
        return new EOtherHash(mObject.crlHash).getDigestValue();
    }

    /**
     * Gives the SHA-1 OID when the hash is stored in its bare form, and otherwise the OID stored
     * with the hash.
     */
    public int[] getDigestAlg() {
        return new EOtherHash(mObject.crlHash).getDigestAlg();
    }

    public EName getCrlissuer() {
        return mObject.crlIdentifier == null ? null : new EName(mObject.crlIdentifier.crlissuer);
    }

    public Calendar getCrlIssuedTime() {
        return mObject.crlIdentifier == null ? null : mObject.crlIdentifier.crlIssuedTime.getTime();
    }

    /**
     * Null when either the identifier or its optional crlNumber is missing; the number can exceed
     * the range of a long, hence BigInteger.
     */
    public BigInteger getCrlNumber() {
        if (mObject.crlIdentifier == null || mObject.crlIdentifier.crlNumber == null)
            return null;
        return mObject.crlIdentifier.crlNumber.value;
    }
}
