/*
 * A ReaderException subtype whose message describes a message type problem.
 */
package com.obvario.smartcardio;

final class MessageTypeException extends ReaderException {

    private static final long serialVersionUID = 1L;

    MessageTypeException(String message) {
        super(message);
    }
}
