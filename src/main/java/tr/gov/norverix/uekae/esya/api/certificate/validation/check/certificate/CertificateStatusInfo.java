/*
 * Collects the result of validating one certificate: its final status, the trust anchors, an
 * optional revocation record and a list of revocation details from the checkers. Validation code
 * fills it in step by step, and getDetailedMessage renders it as text.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate;

import java.util.ArrayList;
import java.util.List;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromCRLCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevocationCheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;

/** The outcome of validating one certificate. */
public class CertificateStatusInfo {

    private final ECertificate certificate;
    /**
     * Starts as NOT_CHECKED, so an instance that no validation step updated reads as unchecked.
     */
    private CertificateStatus certificateStatus = CertificateStatus.NOT_CHECKED;
    private RevocationStatusInfo revocationInfo;
    /**
     * setTrustedCertificates stores the caller's list as given; CertificateValidation passes the
     * find system's own anchor list here.
     */
    private List<ECertificate> trustedCertificates = new ArrayList<ECertificate>();
    private final List<RevocationCheckResult> revocationCheckDetails = new ArrayList<RevocationCheckResult>();

    public CertificateStatusInfo(ECertificate certificate) {
        this.certificate = certificate;
    }

    public ECertificate getCertificate() {
        return certificate;
    }

    public CertificateStatus getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(CertificateStatus status) {
        this.certificateStatus = status;
    }

    public RevocationStatusInfo getRevocationInfo() {
        return revocationInfo;
    }

    public void setRevocationInfo(RevocationStatusInfo revocationInfo) {
        this.revocationInfo = revocationInfo;
    }

    public List<ECertificate> getTrustedCertificates() {
        return trustedCertificates;
    }

    public void setTrustedCertificates(List<ECertificate> trustedCertificates) {
        this.trustedCertificates = trustedCertificates;
    }

    public void addRevocationCheckDetail(RevocationCheckResult result) {
        revocationCheckDetails.add(result);
    }

    public void addRevocationCheckDetail(Checker checker, RevocationFromCRLCheckStatus checkStatus,
                                         RevokeCheckStatus revokeStatus) {
        // Builds the detail from the checker's text and the check status's text and keeps both
        // statuses; a null checker or a null check status throws.
        revocationCheckDetails.add(new RevocationCheckResult(checker.getCheckText(), checkStatus.getText(),
                checkStatus, revokeStatus));
    }

    public List<RevocationCheckResult> getRevocationCheckDetails() {
        return revocationCheckDetails;
    }

    public String getDetailedMessage() {
        StringBuilder sb = new StringBuilder();
        // The message starts with the subject common name, or an empty string when it is absent,
        // then the status, for example "CA1: VALID", followed by one line per revocation detail in
        // the order the details were added.
        sb.append(certificate == null ? "" : certificate.getSubject().getCommonNameAttribute())
                .append(": ").append(certificateStatus);
        for (RevocationCheckResult r : revocationCheckDetails)
            sb.append('\n').append(r);
        return sb.toString();
    }
}
