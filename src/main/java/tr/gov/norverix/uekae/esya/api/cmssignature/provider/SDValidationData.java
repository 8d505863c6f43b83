/*
 * Holds a signed data structure and, during construction, has the inherited
 * _fillCertRevocationLists collect its validation data, which the three getters then expose from
 * the inherited mCerts, mCRLs and mOCSPs lists. One constructor passes null parameters, the other
 * converts its Context to signature parameters first. Any exception becomes a
 * SignatureRuntimeException, so an instance that was constructed has completed the load.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;

class SDValidationData extends SignedDataValidation
{
    ESignedData signedData;

    SDValidationData(ESignedData sd) {
        signedData = sd;
        // Called after the assignment because loading reads signedData.
        loadRevocationData();
    }

    SDValidationData(ESignedData sd, Context aContext) {
        signedData = sd;
        loadRevocationData(aContext);
    }

    void loadRevocationData() throws SignatureRuntimeException {
        try {
            super._fillCertRevocationLists(signedData, null);
        }
        catch (Exception ex) {
            throw new SignatureRuntimeException(ex);
        }
    }

    void loadRevocationData(Context aContext) throws SignatureRuntimeException {
        try {
            super._fillCertRevocationLists(signedData, CMSSigProviderUtil.toSignatureParameters(aContext));
        }
        catch (Exception ex) {
            throw new SignatureRuntimeException(ex);
        }
    }

    List<ECertificate> getCertificates() {
        // Returns the inherited list itself, so callers share it with this object.
        return mCerts;
    }

    List<ECRL> getCrls() {
        return mCRLs;
    }

    List<EBasicOCSPResponse> getOcspResponses() {
        return mOCSPs;
    }
}
