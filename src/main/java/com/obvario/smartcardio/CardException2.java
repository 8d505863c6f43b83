package com.obvario.smartcardio;

/**
 * Root of the reader library's checked exceptions.
 */
class CardException2 extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * This is a checked exception, so callers of reader operations must catch or declare it.
     */
    CardException2() {
        super();
    }

    CardException2(String message) {
        super(message);
    }
}
