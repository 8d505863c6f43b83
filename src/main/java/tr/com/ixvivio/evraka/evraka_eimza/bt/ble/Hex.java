/*
 * Converts between byte arrays and hex text. toHexString writes each byte as two uppercase digits
 * with single spaces between bytes. toByteArray reads any string by keeping only its hex digit
 * characters, so the spaced output of a non-null array reads back to the same bytes.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.ble;

public class Hex {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] buffer) {
        if (buffer == null)
            return "";
        // A capacity of three chars per byte covers two digits plus one separator.
        StringBuilder sb = new StringBuilder(buffer.length * 3);
        for (int i = 0; i < buffer.length; i++) {
            // Masking undoes sign extension, so byte -1 gives 255, and 255 >>> 4 = 15 stays a
            // valid index into HEX_DIGITS.
            int d = ((int) buffer[i]) & 0xFF;
            if (i != 0)
                sb.append(" ");
            sb.append(HEX_DIGITS[d >>> 4]);
            sb.append(HEX_DIGITS[d & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] toByteArray(String s) {
        byte[] buffer = null;

        if (s != null) {
            int l = 0;

            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
                    l++;
                }
            }

            // Only hex digits are counted, and the count is rounded up. An odd count such as "ABC"
            // gives two bytes, AB C0, with the last low nibble left zero.
            buffer = new byte[((l + 1) / 2)];

            l = 0;
            boolean high_val = true;
            for (int i = 0; i < s.length(); i++) {

                int c = s.charAt(i);
                if (c >= '0' && c <= '9') {
                    c -= '0';
                } else if (c >= 'A' && c <= 'F') {
                    c -= 'A';
                    c += 10;
                } else if (c >= 'a' && c <= 'f') {
                    c -= 'a';
                    c += 10;
                } else {
                    c = -1;
                }

                if (c >= 0) {

                    if (high_val) {
                        buffer[l] = (byte) ((c << 4) & 0xF0);
                    } else {
                        buffer[l] |= (byte) (c & 0x0F);
                        l++;
                    }

                    high_val = !high_val;
                }
            }
        }
        // Null input returns null rather than an empty array.
        return buffer;
    }
}
