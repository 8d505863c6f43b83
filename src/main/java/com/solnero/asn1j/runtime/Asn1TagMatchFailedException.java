package com.solnero.asn1j.runtime;

/**
 * The tag read is not the tag expected.
 */
public class Asn1TagMatchFailedException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1TagMatchFailedException(Asn1BerDecodeBuffer buffer, Asn1Tag expected, Asn1Tag parsed) {
        // Both tags print through Asn1Tag.toString, for example "[UNIVERSAL 16] constructed".
        super("Tag match failed: expected " + expected + ", parsed " + parsed + at(buffer));
    }
}
