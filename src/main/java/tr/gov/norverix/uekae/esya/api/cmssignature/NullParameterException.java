package tr.gov.norverix.uekae.esya.api.cmssignature;

/**
 * A subtype of CMSSignatureException, so a handler for that also catches this.
 */
public class NullParameterException extends CMSSignatureException {

    public NullParameterException() {
        super();
    }

    public NullParameterException(String message) {
        super(message);
    }
}
