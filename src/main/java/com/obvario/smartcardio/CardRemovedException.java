/*
 * A ReaderException subtype without a message, named for card removal.
 */
package com.obvario.smartcardio;

final class CardRemovedException extends ReaderException {

    private static final long serialVersionUID = 1L;

    CardRemovedException() {
        super();
    }
}
