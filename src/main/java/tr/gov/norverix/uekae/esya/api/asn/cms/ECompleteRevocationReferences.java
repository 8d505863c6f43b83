/*
 * Wraps a CompleteRevocationRefs sequence and hands out each entry in a new ECrlOcspRef wrapper;
 * an absent elements array reads as empty.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;

/**
 * Wrapper for CompleteRevocationRefs (RFC 5126 6.2.2).
 */
public class ECompleteRevocationReferences extends BaseASNWrapper<CompleteRevocationRefs> {

    public ECompleteRevocationReferences(CompleteRevocationRefs aRefs) {
        super(aRefs);
    }

    public ECompleteRevocationReferences(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new CompleteRevocationRefs());
    }

    public int getCount() {
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    public ECrlOcspRef[] getCrlOcspRefs() {
        // The array is sized by getCount, so an absent elements array gives a zero-length array;
        // each call builds new wrappers.
        ECrlOcspRef[] refs = new ECrlOcspRef[getCount()];
        for (int i = 0; i < refs.length; i++)
            refs[i] = new ECrlOcspRef(mObject.elements[i]);
        return refs;
    }
}
