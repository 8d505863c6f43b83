package com.obvario.smartcardio;

import java.util.concurrent.TimeoutException;

/**
 * The first card slot of a {@link BluetoothTerminalAcr} (terminal type 2). The parent owns the
 * link and pushes this slot's card state into {@link #state}; the slot powers its card and
 * exchanges APDUs through the parent.
 */
class Amr220Slot0Terminal extends BluetoothReader {

    /**
     * Both slots of one reader share this parent, which owns the link and authentication.
     */
    final BluetoothTerminalAcr parent;

    Amr220Slot0Terminal(BluetoothTerminalAcr parent) {
        super(parent.manager, parent.getDevice());
        this.parent = parent;
        // Bit mask 3 offers both T=0 (bit 1) and T=1 (bit 2) to selectProtocol.
        readerInfo.setProtocols(3);
    }

    @Override
    final void initialize(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        parent.initialize(timeout);
    }

    @Override
    final void setKey(byte[] key) {
        parent.setKey(key);
    }

    @Override
    final byte[] readData(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        // The card data is reset before each power-on.
        card.reset();
        byte[] atr = powerOn(timeout);
        // The ATR is stored as a copy, so a caller changing the returned array leaves the card's
        // ATR intact.
        card.setAtr(atr.clone());
        // The ATR is parsed under the readerInfo lock, the same lock other users of the slot state
        // take.
        synchronized (readerInfo) {
            card.parseAtr();
        }
        return atr;
    }

    /** Powers the card of this slot on and returns its ATR. */
    byte[] powerOn(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        // The first argument picks slot 0; Amr220Slot1Terminal passes 1 with the other arguments
        // unchanged.
        return parent.powerOn((byte) 0, (byte) 0, 0, timeout);
    }

    @Override
    final int selectProtocol(int protocol, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        int selected = super.selectProtocol(protocol, timeout);
        // The protocol is chosen locally first, so card.getParser() reflects that choice when the
        // parent applies it on the link.
        parent.setProtocol(card.getParser(), timeout);
        return selected;
    }

    @Override
    byte[] transmitRaw(byte[] apdu, int length, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        return parent.transmit(apdu, length, timeout);
    }

    @Override
    final byte[] control(int code, byte[] data, int length, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        return parent.control(code, data, length, timeout);
    }

    @Override
    final int getReaderType() {
        return BluetoothTerminalManager.TERMINAL_TYPE_AMR220_C;
    }

    @Override
    final void close() {
        // This closes the parent's link, which the other slot uses as well.
        parent.close();
    }
}
