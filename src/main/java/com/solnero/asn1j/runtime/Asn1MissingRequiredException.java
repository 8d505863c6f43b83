package com.solnero.asn1j.runtime;

/**
 * A mandatory element is absent: not found while decoding, or null when encoding.
 */
public class Asn1MissingRequiredException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1MissingRequiredException(String elementName) {
        // No buffer is given here, so no offset is added.
        super("Missing required element " + elementName);
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer, String elementName) {
        super("Missing required element " + elementName + at(buffer));
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer) {
        // This message carries only the offset and no element name.
        super("Missing required element" + at(buffer));
    }
}
