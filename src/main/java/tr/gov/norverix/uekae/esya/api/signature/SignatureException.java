package tr.gov.norverix.uekae.esya.api.signature;

/**
 * Wrapper exception to handle all kinds of exceptions while creating/validating signatures.
 *
 */
public class SignatureException extends Exception
{
  /**
   * Static, so one value is shared by every instance and thread.
   */
  static public int errorCode;

  public SignatureException() {
    super();
  }

  public SignatureException(String message) {
    super(message);
  }

  public SignatureException(String message, Throwable cause) {
    super(message, cause);
  }

  public SignatureException(Throwable cause) {
    super(cause);
  }

}
