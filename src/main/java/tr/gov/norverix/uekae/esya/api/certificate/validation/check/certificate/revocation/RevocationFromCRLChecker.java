package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/** Revocation checks that read CRLs. */
public abstract class RevocationFromCRLChecker extends RevocationChecker {

    /** The delta CRL of a base CRL, as the validation system's finders find it; null if none. */
    ECRL findDeltaCRL(ECRL crl, CertificateStatusInfo certInfo) throws ESYAException {
        // Without a parent validation system there are no finders, so this reports no delta CRL
        // instead of failing.
        if (mParentSystem == null)
            return null;
        return mParentSystem.getFindSystem().findDeltaCRL(mParentSystem, crl, certInfo);
    }
}
