/*
 * Marks a signer's check as passed when the certificate status information given at construction
 * holds revocation information, and as failed otherwise, adding a message to the result.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

/**
 * Checks that the revocation values the validation used for the signer's certificate are known.
 */
public class ProfileRevocationValueMatcherChecker extends BaseChecker {

    private final CertificateStatusInfo certStatusInfo;

    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo certStatusInfo) {
        this.certStatusInfo = certStatusInfo;
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        result.setCheckerName("ProfileRevocationValueMatcherChecker", ProfileRevocationValueMatcherChecker.class);
        // A null status object and a status with no revocation info both fail; the status set here
        // is never NOTFOUND.
        boolean ok = certStatusInfo != null && certStatusInfo.getRevocationInfo() != null;
        if (!ok)
            result.addMessage(new ValidationMessage("no revocation value for the signer certificate"));
        // The status set and the boolean returned always agree.
        result.setResultStatus(ok ? Types.CheckerResult_Status.SUCCESS : Types.CheckerResult_Status.UNSUCCESS);
        return ok;
    }
}
