/*
 * A two-value result, valid or revoked, for a certificate's revocation state.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

public enum RevocationStatus {
    VALID,
    REVOKED
}
