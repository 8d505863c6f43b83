package norverix.akis.cif.akisExceptions;

/**
 * Thrown when the card's command set has no such operation.
 */
public class UnsupportedVersionException extends AkisRuntimeException {

    /**
     * Carries no message; callers catch the type to learn the operation is absent.
     */
    public UnsupportedVersionException() {
        super();
    }
}
