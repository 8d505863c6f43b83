/*
 * A ReaderException subtype whose message describes an unexpected message.
 */
package com.obvario.smartcardio;

final class UnexpectedMessageException extends ReaderException {

    private static final long serialVersionUID = 1L;

    UnexpectedMessageException(String message) {
        super(message);
    }
}
