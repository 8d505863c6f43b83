/*
 * Wraps a javax.smartcardio CardTerminal connection. It connects during construction, optionally
 * with exclusive access, and transmits on the basic channel. If the card reports removal and is
 * still present, it reconnects and retries once. On close it ends exclusive access and
 * disconnects. card and channel are public and are replaced on each reconnect.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.transmitter;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

public class PscsTransmitter {

    public Card card;

    public CardChannel channel;

    private final CardTerminal cardTerminal;
    private final boolean exclusive;

    private String protocol;

    public PscsTransmitter(CardTerminal terminal, boolean exclusive) throws Exception {
        // "*" lets smartcardio connect with any protocol the card offers.
        this(terminal, exclusive, "*");
    }

    public PscsTransmitter(CardTerminal cardTerminal, boolean exclusive, String protocol) throws Exception {
        this.cardTerminal = cardTerminal;
        this.exclusive = exclusive;
        this.protocol = protocol;
        // channel is always null at this point in a new object, so the card is connected during
        // construction and any failure reaches the caller.
        if (channel == null) {
            initialize();
        }
    }

    /**
     * Connects, takes exclusive access if requested, then opens the basic channel; a CardException
     * is wrapped in a plain Exception. Calling it again replaces both card and channel.
     */
    private void initialize() throws Exception {
        try {
            card = cardTerminal.connect(protocol);
            if (exclusive) {
                card.beginExclusive();
            }
            channel = card.getBasicChannel();
        } catch (CardException ex) {
            throw new Exception(ex);
        }
    }

    /**
     * Does nothing if no card was connected. Exclusive access is released first, and
     * CardExceptions from either step are ignored, so closing never throws them.
     */
    public void closeCardTerminal() {
        if (card != null) {
            if (exclusive) {

                try {
                    card.endExclusive();
                } catch (CardException ignored) {
                }
            }
            try {
                // The reset-on-disconnect flag comes from checkVersionForReset.
                card.disconnect(checkVersionForReset());
            } catch (CardException ignored) {
            }
        }
    }

    private boolean checkVersionForReset() {
        String vendor = System.getProperty("java.vendor");
        String version = System.getProperty("java.version");

        // Only the Oracle vendor string can yield true, so any other vendor disconnects without
        // reset; an empty version string gives true.
        if ("Oracle Corporation".equalsIgnoreCase(vendor)) {
            if (version.isEmpty())
                return true;

            String[] versionArray = version.split("");
            if (versionArray.length < 4)
                return true;
            else {
                int major = Integer.parseInt(versionArray[0]);
                int minor = Integer.parseInt(versionArray[1]);
                int patchLevel = Integer.parseInt(versionArray[3]);

                if (major > 1) {
                    return true;
                } else if (minor == 7) {
                    if (patchLevel >= 72)
                        return false;
                } else if (minor == 8) {
                    if (patchLevel >= 20)
                        return true;
                }
            }
        }
        return false;
    }

    public ResponseAPDU transmit(CommandAPDU commandAPDU) throws Exception {
        ResponseAPDU responseAPDU;
        try {
            responseAPDU = channel.transmit(commandAPDU);

        } catch (CardException e) {
            // Only this exact message counts as a removed card; any other CardException is wrapped
            // and rethrown.
            String ERROR_MESSAGE = "sun.security.smartcardio.PCSCException: SCARD_W_REMOVED_CARD";
            if (ERROR_MESSAGE.equals(e.getMessage())) {
                try {
                    // If the card is back in the reader, exclusive access is dropped, the
                    // connection is rebuilt and the command is sent once more. A failed retry
                    // rethrows the first error, and a card that is absent also ends with that
                    // first error.
                    if (cardTerminal.isCardPresent()) {
                        if (exclusive) {
                            try {
                                card.endExclusive();
                            } catch (CardException ignored) {
                            }
                        }
                        initialize();
                        try {
                            responseAPDU = channel.transmit(commandAPDU);
                        } catch (CardException ex) {
                            throw new Exception(e);
                        }


                    } else {
                        throw new Exception(e);
                    }
                } catch (CardException ex) {
                    throw new Exception(ex);
                }

            } else {
                throw new Exception(e);
            }
        }
        return responseAPDU;
    }

    public ATR atr() throws Exception {
        // Relies on the connection made in the constructor and returns the answer-to-reset of the
        // connected card.
        return card.getATR();
    }

}
