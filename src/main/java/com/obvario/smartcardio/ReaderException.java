package com.obvario.smartcardio;

/**
 * A reader or card failure; every specific exception of the reader library derives from it.
 */
class ReaderException extends CardException2 {

    private static final long serialVersionUID = 1L;

    /**
     * It has no message; the subclasses give the specific failure.
     */
    ReaderException() {
        super();
    }

    ReaderException(String message) {
        super(message);
    }
}
