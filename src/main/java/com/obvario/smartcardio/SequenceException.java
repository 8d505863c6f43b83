/*
 * A ReaderException subtype whose message describes a sequence error.
 */
package com.obvario.smartcardio;

final class SequenceException extends ReaderException {

    private static final long serialVersionUID = 1L;

    SequenceException(String message) {
        super(message);
    }
}
