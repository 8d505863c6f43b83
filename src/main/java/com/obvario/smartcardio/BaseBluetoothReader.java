package com.obvario.smartcardio;

import android.bluetooth.BluetoothDevice;

import java.util.concurrent.TimeoutException;

/**
 * Base of the readers whose protocol methods throw only {@link ReaderException}s.
 */
abstract class BaseBluetoothReader extends BluetoothReader {

    BaseBluetoothReader(BluetoothTerminalManager manager, BluetoothDevice device) {
        super(manager, device);
    }

    /**
     * Families on this base declare ReaderException here rather than CardException2.
     */
    @Override
    abstract void initialize(long timeout) throws ReaderException, InterruptedException, TimeoutException;

    @Override
    abstract byte[] readCardData(long timeout) throws ReaderException, InterruptedException, TimeoutException;

    /** Power-cycles the card and reads its ATR again. */
    final void resetCard() throws ReaderException, InterruptedException, TimeoutException {
        // Uses the power timeout, the same one readAtr uses to power the card on.
        readCardData(getTimeouts().getPowerTimeout());
    }
}
