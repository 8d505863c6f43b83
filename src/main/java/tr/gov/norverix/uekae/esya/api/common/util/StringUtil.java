package tr.gov.norverix.uekae.esya.api.common.util;

import java.nio.charset.StandardCharsets;

/**
 * String helpers used by the wrapper layer.
 */
public class StringUtil {

    /**
     * Returns the characters of the string as single bytes (ISO 8859-1), as card reference fields
     * (CAR, CHR) hold them.
     */
    public static byte[] toByteArray(String str) {
        // Characters above U+00FF cannot be encoded and become '?'.
        return str.getBytes(StandardCharsets.ISO_8859_1);
    }
}
