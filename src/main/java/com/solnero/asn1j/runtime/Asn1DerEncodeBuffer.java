package com.solnero.asn1j.runtime;

/**
 * Encode buffer for DER: definite, minimal lengths (always written by the BER buffer) and the
 * DER forms of the value types that ask isBER() (BIT STRING trailing bits, times).
 */
public class Asn1DerEncodeBuffer extends Asn1BerEncodeBuffer {

    public Asn1DerEncodeBuffer() {
        super();
    }

    public Asn1DerEncodeBuffer(int initSize) {
        super(initSize);
    }

    /**
     * Returning false makes the value types that check isBER() write their DER forms, such as BIT
     * STRING trailing bits and times.
     */
    @Override
    public boolean isBER() {
        return false;
    }
}
