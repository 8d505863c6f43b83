package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;

/**
 * Wrapper for SignerIdentifier (issuerAndSerialNumber or subjectKeyIdentifier).
 */
public class ESignerIdentifier extends BaseASNWrapper<SignerIdentifier> {

    public ESignerIdentifier(SignerIdentifier aSid) {
        super(aSid);
    }

    /**
     * @return issuer and serial number, or null when the signer is named by key identifier
     */
    public IssuerAndSerialNumber getIssuerAndSerialNumber() {
        // Returns the raw ASN.1 object, not a wrapper. The subjectKeyIdentifier alternative gives
        // null.
        return mObject.getElement() instanceof IssuerAndSerialNumber ? (IssuerAndSerialNumber) mObject.getElement() : null;
    }
}
