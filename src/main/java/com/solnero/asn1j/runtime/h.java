package com.solnero.asn1j.runtime;

/**
 * Default SAX handler of an XER decode buffer: it accepts any document and keeps nothing.
 */
class h extends Asn1XerSaxHandler {

    static h a() {
        // A new handler on each call.
        return new h();
    }
}
