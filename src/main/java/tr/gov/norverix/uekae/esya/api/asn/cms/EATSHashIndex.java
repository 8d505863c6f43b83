package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Wrapper for ATSHashIndex (ETSI TS 101 733 6.4.2): the hashes of the certificates, CRLs and
 * unsigned attributes covered by an archive time-stamp v3.
 */
public class EATSHashIndex extends BaseASNWrapper<ATSHashIndex> {

    /** id-sha256, the DEFAULT hashIndAlgorithm */
    private static final int[] OID_SHA256 = {2, 16, 840, 1, 101, 3, 4, 2, 1};

    public EATSHashIndex(ATSHashIndex aIndex) {
        super(aIndex);
    }

    public EATSHashIndex(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new ATSHashIndex());
    }

    /**
     * @return hashIndAlgorithm; SHA-256 when the field is absent (its DEFAULT)
     */
    public EAlgorithmIdentifier gethashIndAlgorithm() {
        // A new identifier each call; the stored object is left unchanged.
        if (mObject.hashIndAlgorithm == null)
            return new EAlgorithmIdentifier(new AlgorithmIdentifier(OID_SHA256, null));
        return new EAlgorithmIdentifier(mObject.hashIndAlgorithm);
    }

    public Asn1OctetString[] getCertificatesHashIndex() {
        // The elements array itself is returned, not a copy. certificatesHashIndex must be set.
        return mObject.certificatesHashIndex.elements;
    }

    public Asn1OctetString[] getCrlsHashIndex() {
        // Same as above: crlsHashIndex must be set.
        return mObject.crlsHashIndex.elements;
    }

    public Asn1OctetString[] getUnsignedAttrsHashIndex() {
        // Same as above: unsignedAttrsHashIndex must be set.
        return mObject.unsignedAttrsHashIndex.elements;
    }
}
