package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.MimeType;

/**
 * Wrapper for the ETSI mime-type attribute value (a UTF8String such as "text/xml").
 */
public class EMimeType extends BaseASNWrapper<MimeType> {

    public EMimeType(MimeType aMimeType) {
        super(aMimeType);
    }

    /**
     * Builds a new value from the string as given. No media type syntax is checked here.
     */
    public EMimeType(String aMimeType) {
        super(new MimeType(aMimeType));
    }

    public String getMimeType() {
        return mObject.value;
    }
}
