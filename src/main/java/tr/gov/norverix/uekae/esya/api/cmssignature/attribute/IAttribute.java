package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

/**
 * An attribute to be put into a SignerInfo: its type and the DER of its one value.
 */
public interface IAttribute {

    int[] getOID();

    /**
     * DER of the single value; Signer.build parses it and wraps it in a SET.
     */
    byte[] getValue();

    /** True for a signed attribute, false for an unsigned one. */
    boolean isSigned();
}
