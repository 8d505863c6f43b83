package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Wrapper for ESSCertIDv2 (RFC 5035): certificate hash, its algorithm and the issuer serial.
 */
public class EESSCertIDv2 extends BaseASNWrapper<ESSCertIDv2> {

    /** id-sha256, the DEFAULT hashAlgorithm */
    private static final int[] OID_SHA256 = {2, 16, 840, 1, 101, 3, 4, 2, 1};

    public EESSCertIDv2(ESSCertIDv2 aCertID) {
        super(aCertID);
    }

    /**
     * @return hashAlgorithm; SHA-256 when the field is absent (its DEFAULT)
     */
    public EAlgorithmIdentifier getHashAlgorithm() {
        // DER leaves out a field equal to its DEFAULT, so an absent hashAlgorithm means SHA-256. A
        // new identifier with absent parameters is built on every call.
        if (mObject.hashAlgorithm == null)
            return new EAlgorithmIdentifier(new AlgorithmIdentifier(OID_SHA256, null));
        return new EAlgorithmIdentifier(mObject.hashAlgorithm);
    }

    public byte[] getCertHash() {
        // certHash is required. Read it with the algorithm from getHashAlgorithm, not from a
        // stored field.
        return mObject.certHash.value;
    }
}
