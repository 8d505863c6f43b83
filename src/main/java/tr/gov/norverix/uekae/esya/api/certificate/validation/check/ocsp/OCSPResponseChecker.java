package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Base class for checks run on one OCSP response. Callers use the public check, which passes its
 * two arguments on to the abstract _check in the reverse order; each subclass supplies the real
 * test in _check.
 */
public abstract class OCSPResponseChecker extends Checker {

    /**
     * Package-private, so only classes in this package can supply the check.
     */
    abstract PathValidationResult _check(EOCSPResponse response,OCSPResponseStatusInfo statusInfo)
            throws ESYAException;


    public PathValidationResult check(OCSPResponseStatusInfo OCSPStatusInfo, EOCSPResponse response)
            throws ESYAException {
        return _check(response,OCSPStatusInfo);
    }
}
