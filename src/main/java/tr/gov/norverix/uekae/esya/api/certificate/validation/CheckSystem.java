/*
 * Holds the three checker lists of a validation system, which are filled while the system is built
 * from a policy, and runs the OCSP response checkers as a chain. The getters return the live
 * lists, so callers add to them in place.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.List;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;

/** The checkers of a validation system. */
public class CheckSystem {

    /**
     * Not final, unlike the other two lists: setRevocationCheckers replaces the whole list, and
     * the list held before is no longer consulted.
     */
    private List<RevocationChecker> revocationCheckers = new ArrayList<RevocationChecker>();
    private final List<CRLIssuerChecker> crlIssuerCheckers = new ArrayList<CRLIssuerChecker>();
    private final List<OCSPResponseChecker> ocspResponseCheckers = new ArrayList<OCSPResponseChecker>();

    public List<RevocationChecker> getRevocationCheckers() {
        return revocationCheckers;
    }

    public void setRevocationCheckers(List<RevocationChecker> checkers) {
        this.revocationCheckers = checkers;
    }

    public List<CRLIssuerChecker> getCRLIssuerCheckers() {
        return crlIssuerCheckers;
    }

    public List<OCSPResponseChecker> getOCSPResponseCheckers() {
        return ocspResponseCheckers;
    }

    /** Runs the OCSP response checkers; SUCCESS when none fails. */
    public PathValidationResult checkOCSPResponse(OCSPResponseStatusInfo statusInfo, EOCSPResponse response)
            throws ESYAException {
        // Checkers run in list order, and the first result other than SUCCESS is returned at once,
        // so later checkers are skipped; with an empty list the response passes.
        for (OCSPResponseChecker checker : ocspResponseCheckers) {
            PathValidationResult r = checker.check(statusInfo, response);
            if (r != PathValidationResult.SUCCESS)
                return r;
        }
        return PathValidationResult.SUCCESS;
    }
}
