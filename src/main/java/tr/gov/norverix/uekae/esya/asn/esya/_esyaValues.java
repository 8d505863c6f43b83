package tr.gov.norverix.uekae.esya.asn.esya;

/**
 * Values of the vendor module
 */
public class _esyaValues {

    // Shared flags read by the SEQUENCE OF classes of this package.
    public static int decodeFlag() {
        // Always 0, as stopFlag is. iterationFlag and continueFlag always return 1.
        return 0;
    }

    public static int iterationFlag() {
        return 1;
    }

    public static int continueFlag() {
        return 1;
    }

    public static int stopFlag() {
        return 0;
    }

}
