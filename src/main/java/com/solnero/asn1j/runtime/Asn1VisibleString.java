package com.solnero.asn1j.runtime;

/**
 * ASN.1 VisibleString (universal tag 26), one octet per character.
 */
public class Asn1VisibleString extends Asn18BitCharString {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 26);

    public Asn1VisibleString() {
        super((short) 26);
    }

    public Asn1VisibleString(String value) {
        super(value, (short) 26);
    }
}
