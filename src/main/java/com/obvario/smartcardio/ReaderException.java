package com.obvario.smartcardio;

/**
 * A reader or card failure; every specific exception of the reader library derives from it.
 */
class ReaderException extends ReaderLibraryException {

    private static final long serialVersionUID = 1L;

    /**
     * Catching ReaderLibraryException also catches this class and every subclass.
     */
    ReaderException() {
        super();
    }

    ReaderException(String message) {
        super(message);
    }
}
