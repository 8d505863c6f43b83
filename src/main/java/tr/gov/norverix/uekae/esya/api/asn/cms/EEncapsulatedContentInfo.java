package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;

/**
 * Wrapper for EncapsulatedContentInfo of a SignedData.
 */
public class EEncapsulatedContentInfo extends BaseASNWrapper<EncapsulatedContentInfo> {

    public EEncapsulatedContentInfo(EncapsulatedContentInfo aInfo) {
        super(aInfo);
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.eContentType;
    }

    /**
     * @return the octets of eContent, or null for detached content
     */
    public byte[] getContent() {
        // eContent is OPTIONAL, and null here means only that it is absent. Present eContent of
        // zero octets gives an empty array, not null.
        return mObject.eContent == null ? null : mObject.eContent.value;
    }
}
