/*
 * Collects into three lists the certificates, CRLs and OCSP responses that a SignedData carries,
 * so later validation steps can read them from these fields; subclasses fill them by calling
 * _fillCertRevocationLists.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/** Gathers the certificates, CRLs and OCSP responses a SignedData carries. */
public class SignedDataValidation {

    protected List<ECertificate> mCerts = new ArrayList<ECertificate>();
    protected List<ECRL> mCRLs = new ArrayList<ECRL>();
    /**
     * Holds the basic response taken out of each OCSP response, not the outer response.
     */
    protected List<EBasicOCSPResponse> mOCSPs = new ArrayList<EBasicOCSPResponse>();

    /**
     * Each call appends to the lists and nothing here clears them, so filling twice from one
     * SignedData leaves every item in twice.
     */
    protected void _fillCertRevocationLists(ESignedData signedData, Map<String, Object> params) throws ESYAException {
        mCerts.addAll(signedData.getCertificates());
        mCRLs.addAll(signedData.getCRLs());
        for (Object r : signedData.getOSCPResponses())
            mOCSPs.add(((EOCSPResponse) r).getBasicOCSPResponse());
    }
}
