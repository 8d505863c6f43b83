/*
 * A ReaderException subtype without a message, for a missing characteristic.
 */
package com.obvario.smartcardio;

final class CharacteristicNotFoundException extends ReaderException {

    private static final long serialVersionUID = 1L;

    CharacteristicNotFoundException() {
        super();
    }
}
