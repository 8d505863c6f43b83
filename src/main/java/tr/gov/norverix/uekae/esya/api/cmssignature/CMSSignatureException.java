/*
 * The exception type of the CMS signature code, passing message and cause up to
 * SignatureException. NotSignedDataException and NullParameterException narrow it.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

public class CMSSignatureException extends SignatureException {

    public CMSSignatureException() {
        super();
    }

    public CMSSignatureException(String message) {
        super(message);
    }

    public CMSSignatureException(String message, Throwable cause) {
        super(message, cause);
    }

    public CMSSignatureException(Throwable cause) {
        super(cause);
    }
}
