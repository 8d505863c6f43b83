/*
 * Exposes the fields of one SignerInfo and finds its signed or unsigned attributes by type. Both
 * lookups go through one shared scan that matches by OID arcs and returns every match in order.
 * The two reference getters build on the unsigned lookup and take only the first matching
 * attribute and its first value.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * Wrapper for a CMS SignerInfo (RFC 5652 5.3).
 */
public class ESignerInfo extends BaseASNWrapper<SignerInfo> {

    /** id-aa-ets-certificateRefs */
    private static final int[] OID_CERTIFICATE_REFS = {1, 2, 840, 113549, 1, 9, 16, 2, 21};
    /** id-aa-ets-revocationRefs */
    private static final int[] OID_REVOCATION_REFS = {1, 2, 840, 113549, 1, 9, 16, 2, 22};

    public ESignerInfo(SignerInfo aSignerInfo) {
        super(aSignerInfo);
    }

    public ESignerInfo(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new SignerInfo());
    }

    public long getVersion() {
        return mObject.version.value;
    }

    public ESignerIdentifier getSignerIdentifier() {
        return new ESignerIdentifier(mObject.sid);
    }

    public EAlgorithmIdentifier getDigestAlgorithm() {
        return new EAlgorithmIdentifier(mObject.digestAlgorithm);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    public byte[] getSignature() {
        return mObject.signature.value;
    }

    /**
     * @return the signed attributes of the given type; empty when there are none
     */
    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
        // When signedAttrs is absent, null goes to find, which then returns an empty list.
        return find(mObject.signedAttrs == null ? null : mObject.signedAttrs.elements, aType);
    }

    /**
     * @return the unsigned attributes of the given type; empty when there are none
     */
    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
        return find(mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements, aType);
    }

    /**
     * @return the complete-certificate-references attribute (RFC 5126 6.2.1), or null
     */
    public ECompleteCertificateReferences getCompleteCertificateReferences() throws ESYAException {
        List<EAttribute> refs = getUnsignedAttribute(new Asn1ObjectIdentifier(OID_CERTIFICATE_REFS));
        // With several matching attributes only the first is used, and of it only value 0; any
        // further values are ignored.
        return refs.isEmpty() ? null : new ECompleteCertificateReferences(refs.get(0).getValue(0));
    }

    /**
     * @return the complete-revocation-references attribute (RFC 5126 6.2.2), or null
     */
    public ECompleteRevocationReferences getCompleteRevocationReferences() throws ESYAException {
        List<EAttribute> refs = getUnsignedAttribute(new Asn1ObjectIdentifier(OID_REVOCATION_REFS));
        // Follows the same first-attribute, first-value rule as the certificate references.
        return refs.isEmpty() ? null : new ECompleteRevocationReferences(refs.get(0).getValue(0));
    }

    private static List<EAttribute> find(Attribute[] aAttributes, Asn1ObjectIdentifier aType) {
        List<EAttribute> found = new ArrayList<EAttribute>();
        if (aAttributes != null) {
            for (Attribute attribute : aAttributes) {
                // Compares arc arrays by content, so any Asn1ObjectIdentifier with the same arcs
                // matches, not only the same instance; a new identifier built from
                // OID_REVOCATION_REFS finds the stored attribute.
                if (Arrays.equals(attribute.type.value, aType.value))
                    found.add(new EAttribute(attribute));
            }
        }
        // Empty rather than null when the attributes are absent or none match, which the reference
        // getters rely on through isEmpty.
        return found;
    }
}
