/*
 * Wraps one logical channel of a BluetoothCard as a javax.smartcardio CardChannel. Both public
 * transmit forms reduce to one byte-array path. That path checks the card and the channel, writes
 * the channel number into the CLA byte and sends the command through the card's reader. Closing
 * sends MANAGE CHANNEL once and marks the channel closed.
 */
package com.obvario.smartcardio;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * A logical channel to a {@link BluetoothCard}. Channel numbers above 0 are set in the CLA byte
 * (ISO 7816-4: 1-3 in bits 1-2, 4-19 in the further interindustry class).
 */
final class ApduChannel extends CardChannel {

    private final BluetoothCard card;
    private final int channel;
    /**
     * Set only by close; volatile so that other threads see the closed mark.
     */
    private volatile boolean closed;

    ApduChannel(BluetoothCard card, int channel) {
        this.card = card;
        this.channel = channel;
    }

    @Override
    public Card getCard() {
        return card;
    }

    @Override
    public int getChannelNumber() {
        // checkClosed runs the card's state check before the closed flag is tested.
        checkClosed();
        return channel;
    }

    @Override
    public ResponseAPDU transmit(CommandAPDU command) throws CardException {
        return new ResponseAPDU(transmit(command.getBytes()));
    }

    @Override
    public int transmit(ByteBuffer command, ByteBuffer response) throws CardException {
        // Takes all remaining bytes of command, so its position ends at its limit; response must
        // have room for the whole reply.
        byte[] apdu = new byte[command.remaining()];
        command.get(apdu);
        byte[] result = transmit(apdu);
        response.put(result);
        return result.length;
    }

    private byte[] transmit(byte[] apdu) throws CardException {
        checkClosed();
        card.checkState();
        card.checkExclusive();
        if (channel > 0 && channel < 4) {
            // Example: CLA 0x80 on channel 3 becomes (0x80 & 0xBC) | 3 = 0x83. The mask clears the
            // old channel bits and the 0x40 bit. The array is changed in place.
            apdu[0] = (byte) ((apdu[0] & 0xBC) | channel);
        } else if (channel >= 4) {
            // Example: CLA 0x00 on channel 5 becomes 0x40 | 1 = 0x41. Channel 19 gives 0x4F.
            apdu[0] = (byte) ((apdu[0] & 0xB0) | 0x40 | (channel - 4));
        }
        try {
            return card.getReader().transmit(apdu, apdu.length);
        } catch (ReaderLibraryException | InterruptedException | TimeoutException e) {
            // The card sees the failure before it is wrapped in a CardException.
            card.handleError(e);
            throw new CardException("transmit() failed", e);
        }
    }

    /** Closes the channel with MANAGE CHANNEL; the basic channel cannot be closed. */
    @Override
    public void close() throws CardException {
        if (channel == 0) {
            throw new IllegalStateException("Cannot close basic logical channel");
        }
        if (closed) {
            return;
        }
        try {
            // P1 0x80 asks to close the channel given in P2.
            transmit(new byte[]{0x00, 0x70, (byte) 0x80, (byte) channel});
        } finally {
            // Set in finally, so a failed MANAGE CHANNEL still leaves the channel closed and a
            // repeated close sends nothing.
            closed = true;
        }
    }

    private void checkClosed() {
        card.checkState();
        if (closed) {
            throw new IllegalStateException("Logical channel has been closed");
        }
    }
}
