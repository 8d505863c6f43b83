/*
 * A ReaderException subtype whose message describes a frame type problem.
 */
package com.obvario.smartcardio;

final class FrameTypeException extends ReaderException {

    private static final long serialVersionUID = 1L;

    FrameTypeException(String message) {
        super(message);
    }
}
