/*
 * A CryptoException subtype built from a message alone; GnuAlgorithmMapper throws it.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

public class UnknownElement extends CryptoException {

    public UnknownElement(String message) {
        super(message);
    }
}
