package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.ContentHints;

/**
 * Wrapper for the content-hints attribute value (RFC 2634 2.9): a description and the type of
 * the inner content.
 */
public class EContentHints extends BaseASNWrapper<ContentHints> {

    public EContentHints(ContentHints aHints) {
        super(aHints);
    }

    /**
     * @param aDescription contentDescription, left out when null
     * @param aContentType contentType
     */
    public EContentHints(String aDescription, Asn1ObjectIdentifier aContentType) {
        super(new ContentHints());
        mObject.contentDescription = aDescription == null ? null : new Asn1UTF8String(aDescription);
        // The OID object is stored as given and is shared with the caller.
        mObject.contentType = aContentType;
    }

    public String getDescription() {
        // Absent gives null, which is distinct from an empty description.
        return mObject.contentDescription == null ? null : mObject.contentDescription.value;
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.contentType;
    }
}
