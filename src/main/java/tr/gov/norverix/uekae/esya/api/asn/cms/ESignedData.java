/*
 * Reads a CMS SignedData, from an already decoded structure or from DER bytes, and exposes its
 * encapsulated content, its signer infos by index, and the certificates, CRLs and OCSP responses
 * it carries. Each list getter builds a new list on every call and gives an empty list, never
 * null, when the optional field is absent. Certificates and CRLs are filtered by CHOICE
 * alternative, and OCSP responses are picked out of the same crls field by their format OID.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

/**
 * Wrapper for CMS SignedData (RFC 5652 5.1), the content of a signed-data ContentInfo.
 */
public class ESignedData extends BaseASNWrapper<SignedData> {

    public ESignedData(SignedData aSignedData) {
        super(aSignedData);
    }

    /**
     * Decodes a DER encoded SignedData (not the ContentInfo around it).
     */
    public ESignedData(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new SignedData());
    }

    public EEncapsulatedContentInfo getEncapsulatedContentInfo() {
        return new EEncapsulatedContentInfo(mObject.encapContentInfo);
    }

    /**
     * Zero when signerInfos or its elements are absent, so callers can loop from 0 to count-1 over
     * getSignerInfo without a null check.
     */
    public int getSignerInfoCount() {
        return mObject.signerInfos == null || mObject.signerInfos.elements == null ? 0 : mObject.signerInfos.elements.length;
    }

    /**
     * aIndex must lie in 0..getSignerInfoCount()-1; outside that range the array access throws.
     */
    public ESignerInfo getSignerInfo(int aIndex) {
        return new ESignerInfo(mObject.signerInfos.elements[aIndex]);
    }

    /**
     * @return the X.509 certificates of the certificates field
     */
    public List<ECertificate> getCertificates() {
        List<ECertificate> certs = new ArrayList<ECertificate>();
        if (mObject.certificates != null && mObject.certificates.elements != null) {
            for (CertificateChoices choice : mObject.certificates.elements) {
                // Only plain X.509 certificates are kept; any other CertificateChoices alternative
                // is skipped without notice.
                if (choice.getElement() instanceof Certificate)
                    certs.add(new ECertificate((Certificate) choice.getElement()));
            }
        }
        return certs;
    }

    /**
     * @return the CRLs of the crls field
     */
    public List<ECRL> getCRLs() {
        List<ECRL> crls = new ArrayList<ECRL>();
        if (mObject.crls != null && mObject.crls.elements != null) {
            for (RevocationInfoChoice choice : mObject.crls.elements) {
                // Other revocation formats are skipped here; OCSP responses in the same field are
                // collected by getOSCPResponses instead.
                if (choice.getElement() instanceof CertificateList)
                    crls.add(new ECRL((CertificateList) choice.getElement()));
            }
        }
        return crls;
    }

    /**
     * @return the OCSP responses carried in the crls field as other revocation info (RFC 5940)
     */
    public List<EOCSPResponse> getOSCPResponses() {
        List<EOCSPResponse> responses = new ArrayList<EOCSPResponse>();
        if (mObject.crls != null && mObject.crls.elements != null) {
            for (RevocationInfoChoice choice : mObject.crls.elements) {
                if (choice.getElement() instanceof OtherRevocationInfoFormat) {
                    OtherRevocationInfoFormat other = (OtherRevocationInfoFormat) choice.getElement();
                    // Compares the format OID by array contents, so an entry counts only when its
                    // arcs equal id_ri_ocsp_response.
                    if (Arrays.equals(other.otherRevInfoFormat.value, _cmsValues.id_ri_ocsp_response))
                        try {
                            responses.add(new EOCSPResponse(other.otherRevInfo.value));
                        } catch (ESYAException e) {
                            // One undecodable response aborts the whole call with an unchecked
                            // exception instead of being skipped, since the method declares no
                            // checked exception.
                            throw new ESYARuntimeException(e);
                        }
                }
            }
        }
        return responses;
    }
}
