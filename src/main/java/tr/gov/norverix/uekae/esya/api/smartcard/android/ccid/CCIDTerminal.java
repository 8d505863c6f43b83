/*
 * Presents a CCIDReader's slot as a javax.smartcardio CardTerminal. connect powers the card and
 * keeps the CCIDCard until that card is disconnected. Presence checks ask the reader for the slot
 * status, and the wait methods poll that status every 100 ms.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

/**
 * A javax.smartcardio terminal for the slot of a USB CCID reader.
 */
public class CCIDTerminal extends CardTerminal {

    private static final long POLL_MS = 100;

    private final String name;
    private final CCIDReader reader;
    private CCIDCard card;

    public CCIDTerminal(String name, CCIDReader reader) {
        this.name = name;
        this.reader = reader;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Powers the card (once; later calls share the connected card). */
    @Override
    public synchronized Card connect(String protocol) throws CardException {
        // The card is powered on again only when there is no card yet or the last one was
        // disconnected.
        if (card == null || !card.isConnected())
            card = new CCIDCard(reader, new ATR(reader.powerOn()));
        return card;
    }

    @Override
    public boolean isCardPresent() throws CardException {
        // An inactive (unpowered) card still counts as present; only ICC_ABSENT does not.
        return reader.getSlotStatus() != CCIDReader.ICC_ABSENT;
    }

    @Override
    public boolean waitForCardPresent(long timeout) throws CardException {
        return waitFor(true, timeout);
    }

    @Override
    public boolean waitForCardAbsent(long timeout) throws CardException {
        return waitFor(false, timeout);
    }

    private boolean waitFor(boolean present, long timeout) throws CardException {
        if (timeout < 0)
            throw new IllegalArgumentException("timeout must not be negative");
        long end = System.currentTimeMillis() + timeout;
        while (isCardPresent() != present) {
            // A timeout of 0 means no limit, so only the state change ends the loop.
            if (timeout != 0 && System.currentTimeMillis() >= end)
                return false;
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before wrapping the exception, so callers can still
                // see the interrupt.
                Thread.currentThread().interrupt();
                throw new CardException(e);
            }
        }
        return true;
    }
}
