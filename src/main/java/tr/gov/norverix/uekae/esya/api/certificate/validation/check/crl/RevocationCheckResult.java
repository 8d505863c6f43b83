/*
 * An immutable record of one CRL-based revocation check. It holds the check's label and result
 * text, how the CRL lookup went, and the revoked or not decision. toString joins the two texts.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromCRLCheckStatus;

public class RevocationCheckResult {

    private final String checkText;
    private final String resultText;
    /**
     * Tells how the lookup in base and delta CRLs came out, while revokeStatus holds the decision
     * drawn from it.
     */
    private final RevocationFromCRLCheckStatus checkStatus;
    private final RevokeCheckStatus revokeStatus;

    public RevocationCheckResult(String checkText, String resultText, RevocationFromCRLCheckStatus checkStatus,
                                 RevokeCheckStatus revokeStatus) {
        this.checkText = checkText;
        this.resultText = resultText;
        this.checkStatus = checkStatus;
        this.revokeStatus = revokeStatus;
    }

    public String getCheckText() {
        return checkText;
    }

    public String getResultText() {
        return resultText;
    }

    public RevocationFromCRLCheckStatus getCheckStatus() {
        return checkStatus;
    }

    public RevokeCheckStatus getRevokeStatus() {
        return revokeStatus;
    }

    @Override
    public String toString() {
        // Example: check text "A" and result text "B" give "A: B". A null part prints as "null".
        return checkText + ": " + resultText;
    }
}
