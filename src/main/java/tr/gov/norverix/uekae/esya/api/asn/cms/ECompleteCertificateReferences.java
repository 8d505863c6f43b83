/*
 * Wraps a CompleteCertificateRefs sequence and hands out each entry in a new EOtherCertID wrapper;
 * an absent elements array reads as empty.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.asn.cms.OtherCertID;

/**
 * Wrapper for CompleteCertificateRefs (RFC 5126 6.2.1).
 */
public class ECompleteCertificateReferences extends BaseASNWrapper<CompleteCertificateRefs> {

    public ECompleteCertificateReferences(CompleteCertificateRefs aRefs) {
        super(aRefs);
    }

    public ECompleteCertificateReferences(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new CompleteCertificateRefs());
    }

    public int getCount() {
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    public EOtherCertID[] getCertIDs() {
        // The array is sized by getCount, so an absent elements array gives a zero-length array;
        // each call builds new wrappers.
        EOtherCertID[] ids = new EOtherCertID[getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = new EOtherCertID(mObject.elements[i]);
        return ids;
    }
}
