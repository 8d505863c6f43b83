/*
 * A revocation checker for OCSP that, as written, decides nothing. It answers CANT_CHECK whatever
 * it is given.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;

/** Revocation check from the OCSP responses the policy's finders give. */
public class RevocationFromOCSPChecker extends RevocationChecker {

    @Override
    protected RevokeCheckStatus _check(ECertificate certificate, CertificateStatusInfo certInfo) {
        // The certificate and status info are not read, so every call yields CANT_CHECK.
        return RevokeCheckStatus.CANT_CHECK;
    }

    /**
     * The label comes from the message bundle, keyed for the OCSP revocation check.
     */
    public String getCheckText() {
        return CertI18n.message(CertI18n.OCSP_IPTAL_KONTROLU);
    }
}
