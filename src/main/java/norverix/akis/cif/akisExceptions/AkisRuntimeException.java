/*
 * Unchecked exception for AKIS code. It extends RuntimeException, not AkisException, so handlers
 * that catch AkisException never see it. Its constructors forward unchanged.
 */
package norverix.akis.cif.akisExceptions;

public class AkisRuntimeException extends RuntimeException {

    public AkisRuntimeException() {

        super();
    }

    public AkisRuntimeException(String message) {
        super(message);
    }

    public AkisRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public AkisRuntimeException(Throwable cause) {
        super(cause);
    }

    public AkisRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
