package tr.gov.norverix.uekae.esya.api.common.util;

/**
 * Byte array helpers used by the wrapper layer.
 */
public class UtilBytes {

    /**
     * Joins the arrays in the order given.
     */
    public static byte[] concatAll(byte[]... arrays) {
        // A null array among the arguments throws NullPointerException; no arguments give an empty
        // array.
        int total = 0;
        for (byte[] a : arrays)
            total += a.length;
        byte[] result = new byte[total];
        int pos = 0;
        for (byte[] a : arrays) {
            System.arraycopy(a, 0, result, pos, a.length);
            pos += a.length;
        }
        return result;
    }
}
