package com.solnero.asn1j.runtime;

/**
 * A length runs past the end of the data being decoded.
 */
public class Asn1EndOfBufferException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1EndOfBufferException(Asn1BerDecodeBuffer buffer) {
        // at(buffer) appends the decode offset, or nothing when buffer is null.
        super("End of buffer reached" + at(buffer));
    }
}
