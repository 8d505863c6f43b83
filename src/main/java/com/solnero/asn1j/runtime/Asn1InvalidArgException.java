package com.solnero.asn1j.runtime;

/**
 * An argument passed to an encoding method is out of range.
 */
public class Asn1InvalidArgException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The message is kept as given, with no decode offset added.
     */
    public Asn1InvalidArgException(String message) {
        super(message);
    }
}
