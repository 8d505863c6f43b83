/*
 * Carries one validation message with an optional exception, and prints both through toString.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

public class ValidationMessage implements IValidationResult {

    private final String message;
    private final Exception exception;

    public ValidationMessage(String message) {
        this(message, null);
    }

    public ValidationMessage(String message, Exception exception) {
        this.message = message;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        // With message "bad digest" and an exception, this prints "bad digest: " followed by the
        // exception's own toString; without one, just the message.
        return exception == null ? message : message + ": " + exception;
    }
}
