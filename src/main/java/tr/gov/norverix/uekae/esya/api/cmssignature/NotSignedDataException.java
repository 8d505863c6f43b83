package tr.gov.norverix.uekae.esya.api.cmssignature;

/** The input is not a CMS ContentInfo holding SignedData. */
public class NotSignedDataException extends CMSSignatureException {

    public NotSignedDataException(String message) {
        super(message);
    }

    /**
     * The cause is the error met while decoding the input.
     */
    public NotSignedDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
