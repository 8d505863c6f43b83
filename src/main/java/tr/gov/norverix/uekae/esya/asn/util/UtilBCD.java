package tr.gov.norverix.uekae.esya.asn.util;

/**
 * BCD forms of dates used by card-verifiable certificates.
 */
public class UtilBCD
{
    /**
     * YYMMDD as six unpacked BCD digits, one digit per byte.
     */
    public static byte[] date(int aYear, int aMonth, int aDay)
    {
        // Only the last two year digits are kept: 2031, 7, 5 gives {3,1,0,7,0,5}.
        int y = aYear % 100;
        return new byte[] {(byte) (y / 10), (byte) (y % 10), (byte) (aMonth / 10), (byte) (aMonth % 10),
                (byte) (aDay / 10), (byte) (aDay % 10)};
    }

    /**
     * The last two digits of the year as one packed BCD byte.
     */
    public static byte year(int aYear)
    {
        int y = aYear % 100;
        // Tens go in the high nibble and units in the low nibble: 2031 gives 0x31.
        return (byte) (((y / 10) << 4) | (y % 10));
    }
}
