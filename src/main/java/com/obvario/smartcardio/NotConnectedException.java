/*
 * A ReaderException subtype without a message, for a missing connection.
 */
package com.obvario.smartcardio;

final class NotConnectedException extends ReaderException {

    private static final long serialVersionUID = 1L;

    NotConnectedException() {
        super();
    }
}
