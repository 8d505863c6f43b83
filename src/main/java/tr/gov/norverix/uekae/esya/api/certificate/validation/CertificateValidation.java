/*
 * Turns a validation policy into a ValidationSystem by creating each listed component reflectively
 * and filing it among the system's checkers or finders, then validates single certificates against
 * such a system. Validation first looks for a trust anchor among the self-issued certificates of
 * the user's initial set, requiring the certificate to be inside its validity period and to verify
 * under the anchor's public key. It then runs the revocation checkers in order. The outcome,
 * together with the anchors and any details the checkers add, is collected in a
 * CertificateStatusInfo.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.security.cert.X509Certificate;
import java.util.Calendar;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyClassInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/** Builds validation systems from policies and validates certificates with them. */
public class CertificateValidation {

    /**
     * A validation system with the policy's components: each is made from its class name and
     * given its parameters; the role says where it goes.
     */
    public static ValidationSystem createValidationSystem(ValidationPolicy policy) throws ESYAException {
        if (policy == null)
            throw new ESYAException("no validation policy");
        ValidationSystem vs = new ValidationSystem();
        for (PolicyClassInfo info : policy.getComponents()) {
            Object component;
            try {
                // Each component needs a public no-argument constructor; a missing class, a
                // missing constructor or a class that fails to load becomes an ESYAException
                // naming the class.
                component = Class.forName(info.getClassName()).getDeclaredConstructor().newInstance();
            } catch (Exception | LinkageError e) {
                throw new ESYAException("policy component cannot be made: " + info.getClassName(), e);
            }
            // Any component that is a Checker gets its policy entry as parameters, whatever list
            // it joins afterwards.
            if (component instanceof Checker)
                ((Checker) component).setCheckParams(info);
            // The order of the instanceof tests decides where a component matching several types
            // goes, because the first match wins.
            if (component instanceof RevocationChecker) {
                ((RevocationChecker) component).setParentSystem(vs);
                vs.getCheckSystem().getRevocationCheckers().add((RevocationChecker) component);
            } else if (component instanceof CRLIssuerChecker) {
                vs.getCheckSystem().getCRLIssuerCheckers().add((CRLIssuerChecker) component);
            } else if (component instanceof OCSPResponseChecker) {
                vs.getCheckSystem().getOCSPResponseCheckers().add((OCSPResponseChecker) component);
            } else if (component instanceof Finder) {
                ((Finder) component).setParams(info);
                // Finders are sorted by role prefix: for example, a role such as "crlX" goes to
                // the CRL finders and "ocspX" to the OCSP response finders, while any other role
                // goes to the certificate finders.
                if (info.getRole().startsWith("crl"))
                    vs.getFindSystem().getCRLFinders().add((Finder) component);
                else if (info.getRole().startsWith("ocsp"))
                    vs.getFindSystem().getOCSPResponseFinders().add((Finder) component);
                else
                    vs.getFindSystem().getCertificateFinders().add((Finder) component);
            } else {
                // One class that matches none of the component types stops the whole build.
                throw new ESYAException("not a validation component: " + info.getClassName());
            }
        }
        return vs;
    }

    /**
     * Validates a certificate: it must be in its validity period at the base validation time
     * (now unless forceNotNow), signed by a trusted certificate, and a revocation checker must
     * find it not revoked.
     */
    public static CertificateStatusInfo validateCertificate(ValidationSystem vs, ECertificate cert, boolean forceNotNow)
            throws ESYAException {
        CertificateStatusInfo csi = new CertificateStatusInfo(cert);
        // The stored base validation time is used only when forceNotNow is set and a time is
        // present; otherwise the current time is used.
        Calendar time = forceNotNow && vs.getBaseValidationTime() != null ? vs.getBaseValidationTime() : Calendar.getInstance();
        // Trust anchors are recomputed from the user's initial certificate set on every call.
        vs.getFindSystem().findTrustedCertificates();
        csi.setTrustedCertificates(vs.getFindSystem().getTrustedCertificates());
        X509Certificate x509 = cert.asX509Certificate();
        boolean trusted = false;
        // Validity is checked inside the loop, so an expired certificate fails under every anchor
        // and ends as NO_TRUSTED_CERT_FOUND, as does an empty anchor list; the first anchor whose
        // key verifies the signature ends the search.
        for (ECertificate anchor : vs.getFindSystem().getTrustedCertificates()) {
            try {
                x509.checkValidity(time.getTime());
                x509.verify(anchor.asX509Certificate().getPublicKey());
                trusted = true;
                break;
            } catch (Exception e) {
                // not valid under this anchor
            }
        }
        if (!trusted) {
            csi.setCertificateStatus(CertificateStatus.NO_TRUSTED_CERT_FOUND);
            return csi;
        }
        // Starts at CANT_CHECK. A REVOKED answer stops the loop, a NOT_REVOKED answer is kept
        // while later checkers still run, and any other answer leaves the status unchanged. For
        // example, the answers CANT_CHECK, NOT_REVOKED, CANT_CHECK give NOT_REVOKED, and no
        // checkers at all give CANT_CHECK.
        RevokeCheckStatus status = RevokeCheckStatus.CANT_CHECK;
        for (RevocationChecker checker : vs.getCheckSystem().getRevocationCheckers()) {
            RevokeCheckStatus s = checker.check(cert, csi);
            if (s == RevokeCheckStatus.REVOKED) {
                status = s;
                break;
            }
            if (s == RevokeCheckStatus.NOT_REVOKED)
                status = s;
        }
        // NOT_REVOKED maps to VALID, REVOKED maps to REVOKED, and every other value maps to
        // NOT_CHECKED.
        csi.setCertificateStatus(status == RevokeCheckStatus.NOT_REVOKED ? CertificateStatus.VALID
                : status == RevokeCheckStatus.REVOKED ? CertificateStatus.REVOKED : CertificateStatus.NOT_CHECKED);
        return csi;
    }
}
