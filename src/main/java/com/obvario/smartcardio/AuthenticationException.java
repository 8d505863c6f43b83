/*
 * Checked reader failure with neither message nor cause.
 */
package com.obvario.smartcardio;

final class AuthenticationException extends ReaderException {

    private static final long serialVersionUID = 1L;

    AuthenticationException() {
        super();
    }
}
