/*
 * A mutable holder of a revocation result: status, cause code and date, each set on its own with
 * nothing tying them together.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

public class RevocationStatusInfo {

    /**
     * Null until setRevocationStatus is called.
     */
    private RevocationStatus revocationStatus;
    /**
     * Defaults to 0 when never set, so 0 cannot tell an unset cause from a cause coded 0.
     */
    private int revocationCause;
    /**
     * Any object is accepted; no date type is enforced.
     */
    private Object revocationDate;

    public void setRevocationStatus(RevocationStatus status) {
        this.revocationStatus = status;
    }

    public RevocationStatus getRevocationStatus() {
        return revocationStatus;
    }

    public void setRevocationCause(int cause) {
        this.revocationCause = cause;
    }

    public int getRevocationCause() {
        return revocationCause;
    }

    public void setRevocationDate(Object date) {
        this.revocationDate = date;
    }

    public Object getRevocationDate() {
        return revocationDate;
    }
}
