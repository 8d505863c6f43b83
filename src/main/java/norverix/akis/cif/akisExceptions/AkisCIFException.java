/*
 * Checked exception in the AKIS exception family; it extends AkisException and passes message and
 * cause straight through to it.
 */
package norverix.akis.cif.akisExceptions;

public class AkisCIFException extends AkisException {
    public AkisCIFException() {
        super();
    }

    public AkisCIFException(String message) {
        super(message);
    }

    public AkisCIFException(String message, Throwable cause) {
        super(message, cause);
    }

    public AkisCIFException(Throwable cause) {
        super(cause);
    }
}
