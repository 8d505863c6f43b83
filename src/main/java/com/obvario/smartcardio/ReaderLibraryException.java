package com.obvario.smartcardio;

/**
 * Root of the reader library's checked exceptions.
 */
class ReaderLibraryException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * This exception is checked; ApduChannel and BluetoothReader.connect wrap it into
     * CardException.
     */
    ReaderLibraryException() {
        super();
    }

    ReaderLibraryException(String message) {
        super(message);
    }
}
