package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;

/**
 * Wrapper for OcspResponsesID (RFC 5126 6.2.2): responder, production time and optionally the
 * hash of an OCSP response.
 */
public class EOcspResponsesID extends BaseASNWrapper<OcspResponsesID> {

    public EOcspResponsesID(OcspResponsesID aID) {
        super(aID);
    }

    /**
     * @return hash of the response, or null when absent
     */
    public byte[] getDigestValue() {
        // ocspRepHash is optional. When it is absent, this method and getDigestAlg both return
        // null together.
        return mObject.ocspRepHash == null ? null : new EOtherHash(mObject.ocspRepHash).getDigestValue();
    }

    public int[] getDigestAlg() {
        return mObject.ocspRepHash == null ? null : new EOtherHash(mObject.ocspRepHash).getDigestAlg();
    }

    public EResponderID getOcspResponderID() {
        // ocspIdentifier is required, so the responder and producedAt are read without null
        // checks.
        return new EResponderID(mObject.ocspIdentifier.ocspResponderID);
    }

    public Calendar getProducedAt() {
        return mObject.ocspIdentifier.producedAt.getTime();
    }
}
