package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * Small helpers for the PKCS#11 operations.
 */
public class SmartOp {

    /**
     * Whether the mechanism is one of the given mechanisms; a null list holds none.
     */
    public static boolean _in(long mechanism, long[] mechanisms) {
        if (mechanisms == null)
            return false;
        // Linear scan; duplicates in the list do no harm and an empty list gives false.
        for (long m : mechanisms) {
            if (m == mechanism)
                return true;
        }
        return false;
    }
}
