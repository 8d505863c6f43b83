/*
 * A ReaderException subtype without a message, for missing data.
 */
package com.obvario.smartcardio;

final class NoDataException extends ReaderException {

    private static final long serialVersionUID = 1L;

    NoDataException() {
        super();
    }
}
