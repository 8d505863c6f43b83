/*
 * Binds PrintableString to universal tag 19: TAG holds the primitive universal tag, and both
 * constructors pass type code 19 upward.
 */
package com.solnero.asn1j.runtime;

/**
 * ASN.1 PrintableString (universal tag 19), one octet per character.
 */
public class Asn1PrintableString extends Asn18BitCharString {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 19);

    public Asn1PrintableString() {
        super((short) 19);
    }

    public Asn1PrintableString(String value) {
        super(value, (short) 19);
    }
}
