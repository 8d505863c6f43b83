/*
 * A ReaderException subtype whose message describes an invalid response.
 */
package com.obvario.smartcardio;

final class InvalidResponseException extends ReaderException {

    private static final long serialVersionUID = 1L;

    InvalidResponseException(String message) {
        super(message);
    }
}
