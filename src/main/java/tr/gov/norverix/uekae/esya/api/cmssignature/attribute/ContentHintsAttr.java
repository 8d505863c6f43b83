/*
 * Builds the content-hints attribute from an EContentHints and stores its encoding as the value.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentHints;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/** content-hints (RFC 2634 2.9). */
public class ContentHintsAttr extends BaseAttribute {

    public ContentHintsAttr(EContentHints contentHints) throws NullParameterException, ESYAException {
        super(AttributeOIDs.OID_CONTENT_HINTS);
        // The check comes after super because Java requires the super call first; null gives a
        // NullParameterException with no message.
        if (contentHints == null)
            throw new NullParameterException();
        // An encoding failure leaves the constructor with the ESYAException from getEncoded.
        value = contentHints.getEncoded();
    }
}
