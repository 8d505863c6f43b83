package com.solnero.asn1j.runtime;

import java.io.OutputStream;

/**
 * Streaming encoder for the Canonical Encoding Rules (X.690 9): the BER stream with isBER()
 * false, so that types write their canonical forms.
 */
public class Asn1CerOutputStream extends Asn1BerOutputStream {

    public Asn1CerOutputStream(OutputStream os) {
        super(os);
    }

    /**
     * Types check isBER() to choose their forms, and false selects the canonical ones.
     */
    @Override
    public boolean isBER() {
        return false;
    }
}
