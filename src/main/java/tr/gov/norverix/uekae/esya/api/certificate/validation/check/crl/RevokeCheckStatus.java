/*
 * The outcomes of a revocation check: not revoked, revoked, or not decidable (CANT_CHECK).
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

public enum RevokeCheckStatus {
    NOT_REVOKED,
    REVOKED,
    CANT_CHECK
}
