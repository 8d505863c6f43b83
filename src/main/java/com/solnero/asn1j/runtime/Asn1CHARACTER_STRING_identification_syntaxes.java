package com.solnero.asn1j.runtime;

/**
 * The syntaxes alternative of the CHARACTER STRING identification (BER/PER form):
 * SEQUENCE { abstract OBJECT IDENTIFIER, transfer OBJECT IDENTIFIER }, encoded as its XER twin
 * encodes it.
 */
public class Asn1CHARACTER_STRING_identification_syntaxes
    extends Asn1XerCHARACTER_STRING_identification_syntaxes {
    private static final long serialVersionUID = 1L;

    /**
     * Adds no fields or methods; encoding is inherited unchanged.
     */
    public Asn1CHARACTER_STRING_identification_syntaxes() {
        super();
    }
}
