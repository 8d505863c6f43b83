/*
 * Wraps a BluetoothReader as a javax.smartcardio Card. The constructor maps the requested protocol
 * string to an internal code, reads the ATR from the reader unless in direct mode, and creates the
 * basic channel. Channel and command methods first check the card state and exclusive-thread
 * ownership, then delegate to the reader. A CardRemovedException from the reader marks the card
 * removed. Exclusive access is one thread held in a volatile field: beginExclusive sets it, and
 * endExclusive or disconnect clears it.
 */
package com.obvario.smartcardio;

import java.util.concurrent.TimeoutException;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;

final class BluetoothCard extends Card {
    /**
     * Holds 0 for direct; otherwise it holds the value returned by the reader's protocolFor.
     * getProtocol and isValid read it.
     */
    final int protocol;
    private final ATR atr;
    private final BluetoothReader reader;
    // 1 = connected, 2 = removed, 3 = disconnected
    private volatile int state;
    private final ApduChannel basicChannel;
    /**
     * Read without the lock in checkExclusive, so it is volatile to make a change from
     * beginExclusive visible to other threads.
     */
    private volatile Thread exclusiveThread;
    private static byte[] EMPTY = new byte[0];

    /**
     * The protocol string maps to a code: "*" gives 3 (exact match only), "T=0" gives 1 and "T=1"
     * gives 2 (both case-insensitive), "direct" gives 0, and anything else is rejected.
     */
    BluetoothCard(final BluetoothReader reader, final String protocolString) throws ReaderLibraryException, InterruptedException, TimeoutException {
        int protocol = 0;
        if (protocolString.equals("*")) {
            protocol = 3;
        } else if (protocolString.equalsIgnoreCase("T=0")) {
            protocol = 1;
        } else if (protocolString.equalsIgnoreCase("T=1")) {
            protocol = 2;
        } else {
            if (!protocolString.equalsIgnoreCase("direct")) {
                throw new IllegalArgumentException("Unsupported protocol " + protocolString);
            }
            protocol = 0;
        }
        this.reader = reader;
        // Direct mode never queries the reader and keeps an empty ATR.
        if (protocol == 0) {
            this.atr = new ATR(new byte[0]);
            this.protocol = protocol;
        } else {
            final byte[] atrBytes = reader.readAtr();
            this.atr = new ATR(atrBytes);
            this.protocol = reader.protocolFor(protocol);
        }
        this.basicChannel = new ApduChannel(this, 0);
        this.state = 1;
    }

    /**
     * Only a removal changes the state. Other failures leave the card connected, so later calls
     * are still allowed.
     */
    final void handleError(final Exception e) {
        if (e instanceof CardRemovedException) {
            this.state = 2;
        }
    }

    final void checkState() {
        final int state = this.state;
        if (state == 3) {
            throw new IllegalStateException("Card has been disconnected");
        }
        if (state == 2) {
            throw new IllegalStateException("Card has been removed");
        }
    }

    @Override
    public final synchronized void beginExclusive() throws CardException {
        this.checkState();
        if (this.exclusiveThread != null) {
            throw new CardException("Exclusive access has already been assigned to Thread " + this.exclusiveThread.getName());
        }
        this.exclusiveThread = Thread.currentThread();
    }

    final BluetoothReader getReader() {
        return this.reader;
    }

    /**
     * Direct cards skip the connection check. Any other card whose connection status is not 6 is
     * marked removed, so later calls fail in checkState.
     */
    final boolean isValid() {
        if (this.state != 1) {
            return false;
        }
        if (this.protocol != 0 && this.reader.connection.getStatus() != 6) {
            this.state = 2;
            return false;
        }
        return true;
    }

    @Override
    public final void disconnect(final boolean reset) throws CardException {
        if (this.state != 1) {
            return;
        }
        this.checkExclusive();
        try {
            // A reset re-reads the ATR from the reader. The finally block still marks the card
            // disconnected and releases exclusivity when that read fails.
            if (reset) {
                try {
                    this.reader.readAtr();
                }
                catch (final ReaderLibraryException | InterruptedException | TimeoutException ex) {
                    throw new CardException("disconnect() failed", ex);
                }
            }
        }
        finally {
            this.state = 3;
            this.exclusiveThread = null;
        }
    }

    @Override
    public final synchronized void endExclusive() throws CardException {
        this.checkState();
        // Only the owning thread may release. A card that is disconnected or removed fails
        // checkState before this test.
        if (this.exclusiveThread != Thread.currentThread()) {
            throw new IllegalStateException("Exclusive access not assigned to current Thread");
        }
        this.exclusiveThread = null;
    }

    @Override
    public final ATR getATR() {
        return this.atr;
    }

    @Override
    public final CardChannel getBasicChannel() {
        this.checkState();
        return this.basicChannel;
    }

    @Override
    public final String getProtocol() {
        // Codes outside 0 to 2 fall through to the default, which puts the raw number in the text.
        switch (this.protocol) {
            case 0: {
                return "direct";
            }
            case 1: {
                return "T=0";
            }
            case 2: {
                return "T=1";
            }
            default: {
                return "Unknown protocol " + this.protocol;
            }
        }
    }

    @Override
    public final CardChannel openLogicalChannel() throws CardException {
        this.checkState();
        this.checkExclusive();
        try {
            final byte[] response = this.reader.transmit(BluetoothCard.EMPTY, 5);
            // expects the channel number followed by status word 0x9000
            if (response.length == 3 && getStatusWord(response) == 36864) {
                return new ApduChannel(this, response[0]);
            }
            throw new CardException("openLogicalChannel() failed, card response: " + HexFormatter.toHexString(response));
        }
        catch (final ReaderLibraryException | InterruptedException | TimeoutException ex) {
            this.handleError(ex);
            throw new CardException("openLogicalChannel() failed", ex);
        }
    }

    @Override
    public final String toString() {
        return "Bluetooth card in " + this.reader.getName() + ", protocol " + this.getProtocol() + ", state " + CardStates.describe(this.state);
    }

    @Override
    public final byte[] transmitControlCommand(final int controlCode, final byte[] command) throws CardException {
        this.checkState();
        this.checkExclusive();
        // The null test comes after the state and exclusivity checks, so a disconnected card
        // reports its state error first.
        if (command == null) {
            throw new NullPointerException();
        }
        try {
            return this.reader.control(controlCode, command, command.length);
        }
        catch (final ReaderLibraryException | InterruptedException | TimeoutException ex) {
            this.handleError(ex);
            throw new CardException("transmitControlCommand() failed", ex);
        }
    }

    /**
     * With no owner, any thread may proceed. With an owner, only that thread may proceed.
     */
    final void checkExclusive() throws CardException {
        final Thread exclusiveThread = this.exclusiveThread;
        if (exclusiveThread == null) {
            return;
        }
        if (exclusiveThread != Thread.currentThread()) {
            throw new CardException("Exclusive access established by another Thread");
        }
    }

    /**
     * Combines the last two bytes as unsigned values. For example, the trailing bytes 0x6A 0x82
     * give 0x6A82 = 27266. Fewer than two bytes return -1, which never matches a status word.
     */
    private static int getStatusWord(final byte[] rapdu) {
        if (rapdu.length < 2) {
            return -1;
        }
        final int sw1 = rapdu[rapdu.length - 2] & 0xFF;
        final int sw2 = rapdu[rapdu.length - 1] & 0xFF;
        return (sw1 << 8) + sw2;
    }
}
