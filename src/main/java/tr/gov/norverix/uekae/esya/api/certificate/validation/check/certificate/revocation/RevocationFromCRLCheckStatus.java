/*
 * The outcomes of looking a certificate up in a base CRL and its delta CRL; getText gives the
 * constant's name.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

public enum RevocationFromCRLCheckStatus {
    CERTIFICATE_IN_LIST,
    CERTIFICATE_NOT_IN_LIST,
    HOLD_ON_BASE_REMOVED_ON_DELTA,
    CERTIFICATE_REMOVED_ON_DELTA_CRL,
    CERTIFICATE_ON_DELTA_CRL,
    CRL_NOT_FOUND;

    public String getText() {
        return name();
    }
}
