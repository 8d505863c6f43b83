package com.solnero.asn1j.runtime;

/**
 * A value given in text form cannot be parsed.
 */
public class Asn1ValueParseException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    /**
     * This extends Asn1Exception, so callers that catch Asn1Exception also catch parse failures.
     */
    public Asn1ValueParseException(String message) {
        super(message);
    }
}
