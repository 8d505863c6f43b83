package tr.gov.norverix.uekae.esya.api.certificate.validation;

/** The outcome of a certificate validation. */
public enum CertificateStatus {
    VALID,
    REVOKED,
    NO_TRUSTED_CERT_FOUND,
    /**
     * Trusted, but no revocation checker answered REVOKED or NOT_REVOKED.
     */
    NOT_CHECKED
}
