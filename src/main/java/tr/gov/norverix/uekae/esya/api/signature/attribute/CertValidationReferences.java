package tr.gov.norverix.uekae.esya.api.signature.attribute;

/** References to the certificates and revocation data that validate a signature. */
public interface CertValidationReferences {
}
