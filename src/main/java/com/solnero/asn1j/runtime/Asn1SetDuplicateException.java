/*
 * Signals a SET element decoded twice; the message names its tag, then appends the text at(buffer)
 * returns.
 */
package com.solnero.asn1j.runtime;

/**
 * A SET element occurs twice.
 */
public class Asn1SetDuplicateException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1SetDuplicateException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        super("Duplicate element " + tag + " in SET" + at(buffer));
    }
}
