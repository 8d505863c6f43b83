package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHash;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashValue;

/**
 * Wrapper for OtherHash (RFC 5126): a bare SHA-1 hash or a hash with its algorithm.
 */
public class EOtherHash extends BaseASNWrapper<OtherHash> {

    /** id-sha1, the algorithm of the sha1Hash alternative */
    private static final int[] OID_SHA1 = {1, 3, 14, 3, 2, 26};

    public EOtherHash(OtherHash aHash) {
        super(aHash);
    }

    public byte[] getDigestValue() {
        // OtherHash is a CHOICE. Any element that is not OtherHashAlgAndValue is taken as the
        // sha1Hash alternative and cast to it.
        Object element = mObject.getElement();
        if (element instanceof OtherHashAlgAndValue)
            return ((OtherHashAlgAndValue) element).hashValue.value;
        return ((OtherHashValue) element).value;
    }

    public int[] getDigestAlg() {
        Object element = mObject.getElement();
        if (element instanceof OtherHashAlgAndValue)
            return ((OtherHashAlgAndValue) element).hashAlgorithm.algorithm.value;
        // The bare alternative carries no algorithm, so SHA-1 is implied. The shared static array
        // is returned, so callers must not alter it.
        return OID_SHA1;
    }
}
