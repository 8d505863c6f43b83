/*
 * Base of revocation checkers that answer NOT_REVOKED, REVOKED or CANT_CHECK for a certificate.
 * check hands its arguments to the subclass's _check and returns that result unchanged. A subclass
 * can read the owning validation system once setParentSystem has stored it.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.ArrayList;
import java.util.List;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/** Decides whether a certificate is revoked. */
public abstract class RevocationChecker extends Checker {

    public static int flowFlag;

    /**
     * Null until setParentSystem is called, so subclasses that read it must allow for null.
     */
    protected ValidationSystem mParentSystem;
    private final List<Finder> finders = new ArrayList<Finder>();

    /**
     * Returns the live list rather than a copy, so callers add finders to this checker through it.
     */
    public List<Finder> getFinders() {
        return finders;
    }

    public void setParentSystem(ValidationSystem system) {
        this.mParentSystem = system;
    }

    /**
     * Each call goes through _check, so subclasses put their logic there.
     */
    public RevokeCheckStatus check(ECertificate certificate, CertificateStatusInfo certInfo) throws ESYAException {
        return _check(certificate, certInfo);
    }

    protected abstract RevokeCheckStatus _check(ECertificate certificate, CertificateStatusInfo certInfo)
            throws ESYAException;
}
