/*
 * A ReaderException subtype without a message, for a missing service.
 */
package com.obvario.smartcardio;

final class ServiceNotFoundException extends ReaderException {

    private static final long serialVersionUID = 1L;

    ServiceNotFoundException() {
        super();
    }
}
