package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;

/**
 * Wrapper for CrlOcspRef (RFC 5126 6.2.2): the CRL and OCSP references of one certificate.
 */
public class ECrlOcspRef extends BaseASNWrapper<CrlOcspRef> {

    public ECrlOcspRef(CrlOcspRef aRef) {
        super(aRef);
    }

    /**
     * @return the CRL references, or null when absent
     */
    public ECrlValidatedID[] getCRLIds() {
        // Returns null rather than an empty array when crlids or its list is absent; callers must
        // check.
        if (mObject.crlids == null || mObject.crlids.crls == null)
            return null;
        ECrlValidatedID[] ids = new ECrlValidatedID[mObject.crlids.crls.elements.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = new ECrlValidatedID(mObject.crlids.crls.elements[i]);
        return ids;
    }

    /**
     * @return the OCSP references, or null when absent
     */
    public EOcspResponsesID[] getOcspResponseIds() {
        // Returns null rather than an empty array when ocspids or its list is absent; callers must
        // check.
        if (mObject.ocspids == null || mObject.ocspids.ocspResponses == null)
            return null;
        EOcspResponsesID[] ids = new EOcspResponsesID[mObject.ocspids.ocspResponses.elements.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = new EOcspResponsesID(mObject.ocspids.ocspResponses.elements[i]);
        return ids;
    }
}
