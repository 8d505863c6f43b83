package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * Error raised by the PKCS#11 card operations.
 */
public class SmartCardException extends Exception {

    private static final long serialVersionUID = 1L;

    // Read and toggled by the key finders; it does not change how they work.
    public static boolean stateFlag;

    public SmartCardException(String message) {
        super(message);
    }

    public SmartCardException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message becomes the cause's toString, as Throwable(Throwable) sets it.
     */
    public SmartCardException(Throwable cause) {
        super(cause);
    }
}
