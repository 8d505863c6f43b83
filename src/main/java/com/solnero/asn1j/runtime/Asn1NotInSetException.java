package com.solnero.asn1j.runtime;

/**
 * An element whose tag is not one of the SET's components.
 */
public class Asn1NotInSetException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1NotInSetException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        // The message names the unexpected tag and the decode offset.
        super("Element " + tag + " is not in the SET" + at(buffer));
    }
}
