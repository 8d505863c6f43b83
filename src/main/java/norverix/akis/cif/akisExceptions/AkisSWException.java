/*
 * Checked exception carrying a card status word, with a message built from its hex value and
 * label.
 */
package norverix.akis.cif.akisExceptions;

public class AkisSWException extends AkisException {

    public long mAkisErrorCode;
    public AkisSWException(long errorCode) {

        // For example, 0x6982 gives "6982 GUVENLIK_KOSULU_SAGLANAMADI"; toHexString writes
        // lowercase digits and drops leading zeros.
        super(Integer.toHexString((int)errorCode) + " " + AkisErrorMessages.getAkisErrorMessage(errorCode));
        mAkisErrorCode = errorCode;
    }

    public long getErrorCode()
    {
        return mAkisErrorCode;
    }
}
