/*
 * A CryptoException subtype that is built from a message alone.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

public class ArgErrorException extends CryptoException {

    public ArgErrorException(String message) {
        super(message);
    }
}
