package com.solnero.asn1j.runtime;

/**
 * The contents decoded do not match the length given in the header.
 */
public class Asn1InvalidLengthException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1InvalidLengthException() {
        super("Invalid length");
    }

    /**
     * Lets callers name the type and the length found.
     */
    public Asn1InvalidLengthException(String message) {
        super(message);
    }
}
