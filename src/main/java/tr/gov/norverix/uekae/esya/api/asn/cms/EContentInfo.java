package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * Wrapper for CMS ContentInfo (content type and the content).
 */
public class EContentInfo extends BaseASNWrapper<ContentInfo> {

    public EContentInfo(ContentInfo aContentInfo) {
        super(aContentInfo);
    }

    public EContentInfo(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new ContentInfo());
    }

    /**
     * @param aContentType content type
     * @param aContent DER encoding of the content
     */
    public EContentInfo(Asn1ObjectIdentifier aContentType, byte[] aContent) {
        // aContent must be one whole DER TLV; it becomes the open type's content as is.
        super(new ContentInfo(aContentType, new Asn1OpenType(aContent)));
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.contentType;
    }

    /**
     * @return the DER encoding of the content
     */
    public byte[] getContent() {
        // The stored array itself is returned, so writing into it changes the content that gets
        // encoded.
        return mObject.content.value;
    }
}
