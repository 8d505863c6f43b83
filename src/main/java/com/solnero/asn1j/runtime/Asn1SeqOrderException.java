package com.solnero.asn1j.runtime;

/**
 * A SEQUENCE element was found out of its defined order.
 */
public class Asn1SeqOrderException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1SeqOrderException() {
        // The message carries no tag and no position.
        super("Sequence elements are out of order");
    }
}
