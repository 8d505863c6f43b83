/*
 * Adds CRL match fields to the inherited digest fields. The getters and setters store values as
 * given, without checks, and a field left null places no restriction on the match.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.util.Date;

/** What a CRL must match: digest, issuer, issue time, number (null fields match anything). */
public class CRLSearchCriteria extends SearchCriteria {

    private String issuer;
    /**
     * The Date is kept by reference, so a caller that changes the object later also changes the
     * criteria.
     */
    private Date issueTime;
    private BigInteger number;

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public Date getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(Date issueTime) {
        this.issueTime = issueTime;
    }

    public BigInteger getNumber() {
        return number;
    }

    public void setNumber(BigInteger number) {
        this.number = number;
    }
}
