package com.obvario.smartcardio;

import java.util.concurrent.TimeoutException;

/**
 * The second card slot of a {@link BluetoothTerminalAcr}: APDUs go through the parent's slot-1
 * commands.
 */
final class Amr220Slot1Terminal extends Amr220Slot0Terminal {

    Amr220Slot1Terminal(BluetoothTerminalAcr parent) {
        super(parent);
    }

    @Override
    byte[] powerOn(long timeout) throws ReaderLibraryException, InterruptedException, TimeoutException {
        // This is the same power-on command as slot 0, with slot number 1.
        return parent.powerOn((byte) 1, (byte) 0, 0, timeout);
    }

    @Override
    byte[] transmitRaw(byte[] apdu, int length, long timeout)
            throws ReaderLibraryException, InterruptedException, TimeoutException {
        // Slot-1 APDUs go through the parent's receiveData, not its transmit.
        return parent.receiveData(apdu, length, timeout);
    }
}
