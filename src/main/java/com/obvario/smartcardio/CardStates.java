/*
 * Turns a BluetoothCard state number into a name for messages: 1 connected, 2 removed, 3
 * disconnected, anything else unknown with the number.
 */
package com.obvario.smartcardio;

/**
 * Names of the BluetoothCard states.
 */
final class CardStates {

    private CardStates() {
    }

    static String describe(int state) {
        switch (state) {
            case 1:
                return "connected";
            case 2:
                return "removed";
            case 3:
                return "disconnected";
            default:
                return "unknown (" + state + ")";
        }
    }
}
