/*
 * Collects, for one CRL, one text line per check run on it and an overall validity flag. The flag
 * becomes false once any reported check fails.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import java.util.ArrayList;
import java.util.List;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.NameCheckStatus;

/** The outcome of the checks on one CRL. */
public class CRLStatusInfo {

    private final ECRL crl;
    private final List<String> details = new ArrayList<String>();
    /**
     * Starts true, so a CRL with no details recorded counts as valid.
     */
    private boolean valid = true;

    public CRLStatusInfo(ECRL crl) {
        this.crl = crl;
    }

    public ECRL getCRL() {
        return crl;
    }

    public void addDetail(Checker checker, NameCheckStatus status, boolean success) {
        // Each line reads as the checker's label, a colon, then the status's string form.
        details.add(checker.getCheckText() + ": " + status);
        // The flags are ANDed: reports of true, false, true leave valid false, and a later success
        // never restores it.
        valid &= success;
    }

    /**
     * The live list is returned, so callers see later additions.
     */
    public List<String> getDetails() {
        return details;
    }

    public boolean isValid() {
        return valid;
    }
}
