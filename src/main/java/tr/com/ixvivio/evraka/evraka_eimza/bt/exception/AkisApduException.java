/*
 * Checked exception that carries a card status word and a message naming that word.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.exception;

public class AkisApduException extends Exception {

    public long mAkisErrorCode = 0; // APDU status
    // (SW1|SW2)
    // received from AKIS card.

    public AkisApduException(long akisErrorCode) {
        // The message is the code in lowercase hex without leading zeros, then its name; for
        // example, 0x6982 gives "6982 GUVENLIK_KOSULU_SAGLANAMADI".
        super(Integer.toHexString((int) akisErrorCode) + ' ' + AkisErrors.getAkisErrorMessage(akisErrorCode));
        this.mAkisErrorCode = akisErrorCode;
    }

    public long getErrorCode() {
        return this.mAkisErrorCode;
    }
}
