/*
 * Signals a reader error; the numeric code is written into the message and also kept for
 * getErrorCode.
 */
package com.obvario.smartcardio;

/**
 * Carries the error code the reader returned.
 */
final class ReaderErrorException extends ReaderException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    ReaderErrorException(int errorCode) {
        super("Reader error: " + errorCode);
        this.errorCode = errorCode;
    }

    int getErrorCode() {
        return errorCode;
    }
}
