package tr.gov.norverix.uekae.esya.api.signature.attribute;

/** The certificates and revocation data that validate a signature. */
public interface CertValidationValues {
}
