package com.solnero.asn1j.runtime;

/**
 * Default SAX handler of an XER decode buffer: it accepts any document and keeps nothing.
 */
class DefaultSaxHandler extends Asn1XerSaxHandler {

    /**
     * Each call returns a new instance, so no state is shared between buffers.
     */
    static DefaultSaxHandler create() {
        return new DefaultSaxHandler();
    }
}
