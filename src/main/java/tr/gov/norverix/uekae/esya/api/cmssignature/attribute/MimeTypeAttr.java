/*
 * Builds the mime-type attribute from an EMimeType and stores its encoding as the value.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import tr.gov.norverix.uekae.esya.api.asn.cms.EMimeType;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/** mime-type (ETSI, 0.4.0.1733.2.1). */
public class MimeTypeAttr extends BaseAttribute {

    public MimeTypeAttr(EMimeType mimeType) throws NullParameterException, ESYAException {
        super(AttributeOIDs.OID_MIME_TYPE);
        // Null is rejected with NullParameterException before any encoding is tried.
        if (mimeType == null)
            throw new NullParameterException();
        value = mimeType.getEncoded();
    }
}
