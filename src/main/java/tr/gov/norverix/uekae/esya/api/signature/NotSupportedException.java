package tr.gov.norverix.uekae.esya.api.signature;

/**
 * Enumerations, constants, or methods used in the API that are not supported in the current
 * library version will throw this exception.
 *
 */
public class NotSupportedException extends SignatureRuntimeException {
  /**
   * Each constructor only forwards to the matching SignatureRuntimeException constructor and adds
   * no state of its own.
   */
  public NotSupportedException() {
  }

  public NotSupportedException(String message) {
    super(message);
  }

  public NotSupportedException(String message, Throwable cause) {
    super(message, cause);
  }

  public NotSupportedException(Throwable cause) {
    super(cause);
  }
}
