package tr.gov.norverix.uekae.esya.api.certificate.validation.check.deltacrl;

/** The states of the freshest-CRL (delta CRL) check. */
public class FreshestCRLChecker {

    /**
     * Whether a freshest (delta) CRL exists for a base CRL.
     */
    public enum FreshestCRLCheckStatus {
        FRESHEST_CRL_EXISTS,
        FRESHEST_CRL_NOT_EXISTS
    }
}
