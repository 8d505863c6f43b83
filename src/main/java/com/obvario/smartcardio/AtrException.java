/*
 * Checked reader failure that carries a message and no cause.
 */
package com.obvario.smartcardio;

final class AtrException extends ReaderException {

    private static final long serialVersionUID = 1L;

    AtrException(String message) {
        super(message);
    }
}
