/*
 * Signals a CHOICE with no valid alternative. There are three message forms: a plain one, one
 * giving the BER tag found and the decode offset, and one giving a PER alternative index.
 */
package com.solnero.asn1j.runtime;

/**
 * A CHOICE holds, or the data selects, no valid alternative.
 */
public class Asn1InvalidChoiceOptionException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1InvalidChoiceOptionException() {
        super("Invalid CHOICE option");
    }

    public Asn1InvalidChoiceOptionException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        super("Invalid CHOICE option " + tag + at(buffer));
    }

    /**
     * Only the index goes into the message; the buffer contributes nothing to it.
     */
    public Asn1InvalidChoiceOptionException(Asn1PerDecodeBuffer buffer, int index) {
        super("Invalid CHOICE option index " + index);
    }
}
