package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.OtherCertID;

/**
 * Wrapper for OtherCertID (RFC 5126 6.2.1): hash of a certificate and optionally its issuer and
 * serial number.
 */
public class EOtherCertID extends BaseASNWrapper<OtherCertID> {

    public EOtherCertID(OtherCertID aCertID) {
        super(aCertID);
    }

    public byte[] getDigestValue() {
        // otherCertHash is required. It may be the bare SHA-1 alternative, and getDigestAlg then
        // reports SHA-1.
        return new EOtherHash(mObject.otherCertHash).getDigestValue();
    }

    public int[] getDigestAlg() {
        return new EOtherHash(mObject.otherCertHash).getDigestAlg();
    }

    /**
     * @return serial number of the issuerSerial field, or null when absent
     */
    public BigInteger getIssuerSerial() {
        // Only the serial number is returned. The issuer names inside issuerSerial are not exposed
        // here.
        return mObject.issuerSerial == null ? null : mObject.issuerSerial.serialNumber.value;
    }
}
