package com.solnero.asn1j.runtime;

/**
 * Thrown when XML content is not well formed.
 */
public class Asn1NotWellFormedXMLException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1NotWellFormedXMLException(String msg) {
        // The prefix is added here, so callers pass only the detail.
        super("XML not well formed: " + msg);
    }
}
