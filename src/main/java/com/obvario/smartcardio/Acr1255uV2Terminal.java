package com.obvario.smartcardio;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * The second version of the secure reader family (terminal type 3). It speaks the protocol of
 * {@link BluetoothSecureReader} and scans for the same service.
 */
final class Acr1255uV2Terminal extends BluetoothSecureReader {

    /**
     * This is the very array of BluetoothSecureReader, not a copy, so a change to one shows in the
     * other.
     */
    static final UUID[] SERVICE_UUIDS = secureServiceUuids;

    Acr1255uV2Terminal(BluetoothTerminalManager manager, BluetoothDevice device) {
        super(manager, device);
    }
}
