/*
 * A ReaderException subtype whose message describes a protocol mismatch.
 */
package com.obvario.smartcardio;

final class ProtocolMismatchException extends ReaderException {

    private static final long serialVersionUID = 1L;

    ProtocolMismatchException(String message) {
        super(message);
    }
}
