package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectKeyIdentifier;

/**
 * Holds {@link SubjectKeyIdentifier} ASN structure. It is used in certificates
 * and certificate revocation lists.
 * 
 * 
 */
public class ESubjectKeyIdentifier extends BaseASNWrapper<SubjectKeyIdentifier> implements ExtensionType {

    public ESubjectKeyIdentifier(SubjectKeyIdentifier anElement) {
        super(anElement);
    }

    public ESubjectKeyIdentifier(byte[] encodedValue) throws ESYAException {
        super(new SubjectKeyIdentifier(encodedValue));
    }

    /**
     * @return Byte array that contains SubjectKeyIdentifier value 
     */
    public byte[] getValue() {
        return mObject.value;
    }

    @Override
    public EExtension toExtension(boolean isCritical) throws ESYAException {
        return new EExtension(EExtensions.oid_ce_subjectKeyIdentifier, isCritical, this);
    }
}
