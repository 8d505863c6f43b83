package norverix.akis.cif.akisExceptions;

/**
 * Thrown when the card's version cannot be told from its ATR.
 */
public class UnrecognizedCardException extends AkisRuntimeException {

    /**
     * Carries no message or cause; callers tell the failure by type alone.
     */
    public UnrecognizedCardException() {
        super();
    }
}
