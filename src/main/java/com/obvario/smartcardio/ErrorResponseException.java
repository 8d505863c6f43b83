/*
 * Signals an error response from the reader; the code is written into the message and also
 * returned by getErrorCode.
 */
package com.obvario.smartcardio;

/**
 * Carries the error code the reader returned.
 */
final class ErrorResponseException extends ReaderException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    ErrorResponseException(int errorCode) {
        super("Error response: " + errorCode);
        this.errorCode = errorCode;
    }

    int getErrorCode() {
        return errorCode;
    }
}
