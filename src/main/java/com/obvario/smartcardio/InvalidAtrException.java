/*
 * A ReaderException subtype without a message, for an invalid ATR.
 */
package com.obvario.smartcardio;

final class InvalidAtrException extends ReaderException {

    private static final long serialVersionUID = 1L;

    InvalidAtrException() {
        super();
    }
}
