/*
 * Represents a powered card as a javax.smartcardio Card backed by a CCIDReader. Its single basic
 * channel hands the bytes of each command APDU to reader.transmit and wraps the reply. A volatile
 * connected flag is set false only by disconnect, and it blocks channel use and the exclusive
 * calls afterwards. Logical channels and control commands are refused with a CardException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid;

import java.nio.ByteBuffer;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * The powered card in a CCID reader; APDUs go to it unchanged on the basic channel.
 */
public class CCIDCard extends Card {

    private final CCIDReader reader;
    private final ATR atr;
    private final CardChannel basicChannel = new BasicChannel();
    /**
     * Volatile, so a disconnect on one thread is seen by transmits on other threads.
     */
    private volatile boolean connected = true;

    CCIDCard(CCIDReader reader, ATR atr) {
        this.reader = reader;
        this.atr = atr;
    }

    boolean isConnected() {
        return connected;
    }

    @Override
    public ATR getATR() {
        return atr;
    }

    /** The first protocol the ATR offers (TD1), T=0 when it names none. */
    @Override
    public String getProtocol() {
        byte[] b = atr.getBytes();
        // b[0] is TS and b[1] is T0. Bit 0x80 of T0 says whether TD1 is present.
        int t0 = b[1] & 0xFF;
        if ((t0 & 0x80) == 0)
            return "T=0";
        // TD1 follows T0 and one byte for each of TA1, TB1 and TC1 that T0's bits 4 to 6 announce.
        // For example, T0 = 0xB0 announces TA1 and TB1, so TD1 is b[4], and its low nibble gives
        // the protocol.
        int td1 = 2 + Integer.bitCount(t0 & 0x70);
        return "T=" + (b[td1] & 0x0F);
    }

    @Override
    public CardChannel getBasicChannel() {
        checkConnected();
        return basicChannel;
    }

    @Override
    public CardChannel openLogicalChannel() throws CardException {
        throw new CardException("Logical channels are not supported");
    }

    @Override
    public void beginExclusive() {
        // Only checks the connection; no lock is taken.
        checkConnected();
    }

    @Override
    public void endExclusive() {
        checkConnected();
    }

    @Override
    public byte[] transmitControlCommand(int controlCode, byte[] command) throws CardException {
        throw new CardException("The reader takes no control commands");
    }

    @Override
    public void disconnect(boolean reset) throws CardException {
        if (connected) {
            // The flag is cleared before the power-off, so the card stays disconnected even if
            // powerOff throws, and a second call does nothing.
            connected = false;
            reader.powerOff();
        }
    }

    private void checkConnected() {
        if (!connected)
            throw new IllegalStateException("Card has been disconnected");
    }

    private class BasicChannel extends CardChannel {

        @Override
        public Card getCard() {
            return CCIDCard.this;
        }

        @Override
        public int getChannelNumber() {
            return 0;
        }

        @Override
        public ResponseAPDU transmit(CommandAPDU command) throws CardException {
            checkConnected();
            return new ResponseAPDU(reader.transmit(command.getBytes()));
        }

        @Override
        public int transmit(ByteBuffer command, ByteBuffer response) throws CardException {
            // Consumes the remaining command bytes. The reply is put at the response buffer's
            // position, which must have room for it.
            byte[] c = new byte[command.remaining()];
            command.get(c);
            byte[] r = transmit(new CommandAPDU(c)).getBytes();
            response.put(r);
            return r.length;
        }

        @Override
        public void close() {
            throw new IllegalStateException("The basic channel cannot be closed");
        }
    }
}
