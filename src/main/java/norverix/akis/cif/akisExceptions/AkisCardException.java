/*
 * Checked exception that carries a smartcardio CardException as its cause.
 */
package norverix.akis.cif.akisExceptions;

import javax.smartcardio.CardException;

public class AkisCardException extends AkisException {

    public AkisCardException(CardException e) {

        super(e);
    }
}
