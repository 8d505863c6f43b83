/*
 * Defines the NumericString type, universal tag 18. All encoding and decoding is inherited from
 * Asn18BitCharString; each constructor passes it the tag number.
 */
package com.solnero.asn1j.runtime;

/**
 * ASN.1 NumericString (universal tag 18), one octet per character.
 */
public class Asn1NumericString extends Asn18BitCharString {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 18);

    public Asn1NumericString() {
        super((short) 18);
    }

    public Asn1NumericString(String value) {
        super(value, (short) 18);
    }
}
