/*
 * Checks a certificate against CRLs held in a RevocationInfoMap. It parses each CRL of each issuer
 * whose subject name equals the certificate's issuer name, verifies the CRL with that issuer's
 * public key, and asks whether the certificate is listed. The first CRL that lists it decides
 * REVOKED. Otherwise any verified CRL gives NOT_REVOKED, and no usable CRL leaves CANT_CHECK.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;

/** Revocation check against the CRLs of a RevocationInfoMap. */
public class RevocationCheckerFromMap extends RevocationChecker {

    private final RevocationInfoMap revocationInfoMap;

    public RevocationCheckerFromMap(RevocationInfoMap revocationInfoMap) {
        this.revocationInfoMap = revocationInfoMap;
    }

    @Override
    protected RevokeCheckStatus _check(ECertificate certificate, CertificateStatusInfo certInfo) throws ESYAException {
        X509Certificate cert = certificate.asX509Certificate();
        // Stays CANT_CHECK when no issuer in the map has a matching subject, or a matching issuer
        // has no CRLs.
        RevokeCheckStatus status = RevokeCheckStatus.CANT_CHECK;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for (ECertificate issuer : revocationInfoMap.getIssuers()) {
                // Issuers are matched by name only, so two issuer certificates with the same
                // subject are both tried.
                if (!issuer.getSubject().equals(certificate.getIssuer()))
                    continue;
                for (ECRL crl : revocationInfoMap.getCRLs(issuer)) {
                    X509CRL x509crl = (X509CRL) cf.generateCRL(new ByteArrayInputStream(crl.getEncoded()));
                    // Throws when the CRL was not signed with this key. The catch below turns that
                    // into an ESYAException, so one bad CRL ends the whole check instead of being
                    // skipped.
                    x509crl.verify(issuer.asX509Certificate().getPublicKey());
                    // Example: with two CRLs, the first listing nothing and the second listing the
                    // certificate, status becomes NOT_REVOKED after the first, then REVOKED
                    // returns at the second.
                    if (x509crl.isRevoked(cert))
                        return RevokeCheckStatus.REVOKED;
                    status = RevokeCheckStatus.NOT_REVOKED;
                }
            }
        } catch (Exception e) {
            // Parsing, verification and factory errors all reach the caller as ESYAException with
            // the original as cause.
            throw new ESYAException(e);
        }
        return status;
    }

    public String getCheckText() {
        return CertI18n.message(CertI18n.SILDEN_IPTAL_KONTROLU);
    }
}
