package tr.gov.norverix.uekae.esya.api.signature.attribute;

/** The signature policy of a signature. */
public interface SignaturePolicyIdentifier {
}
