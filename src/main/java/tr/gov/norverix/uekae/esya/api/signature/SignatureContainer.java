package tr.gov.norverix.uekae.esya.api.signature;

/** A container of signatures. */
public interface SignatureContainer {
}
