/*
 * Unchecked base for signature failures, subclassed by NotSupportedException; each constructor
 * passes its message and cause unchanged to ESYARuntimeException.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

public class SignatureRuntimeException extends ESYARuntimeException {
  /**
   * Static, so one value is shared by every instance; it starts false.
   */
  public static boolean verbose = false;

  public SignatureRuntimeException() {
    super();
  }

  public SignatureRuntimeException(String message) {
    super(message);
  }

  public SignatureRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  public SignatureRuntimeException(Throwable cause) {
    super(cause);
  }
}
