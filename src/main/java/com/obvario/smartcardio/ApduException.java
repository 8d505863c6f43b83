/*
 * Reader failure that keeps the numeric error code the reader returned, read back through
 * getErrorCode.
 */
package com.obvario.smartcardio;

/**
 * Carries the error code the reader returned.
 */
final class ApduException extends ReaderException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    ApduException(int errorCode) {
        super("APDU error: " + errorCode);
        this.errorCode = errorCode;
    }

    int getErrorCode() {
        return errorCode;
    }
}
