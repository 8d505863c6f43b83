package com.solnero.asn1j.runtime;

/**
 * ASN.1 UTF8String (universal tag 12), contents in UTF-8.
 */
public class Asn1UTF8String extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 12);

    /** Work buffer for subclasses that build their text. */
    protected transient StringBuffer mStringBuffer;

    public Asn1UTF8String() {
        // 12 is the same universal tag number as TAG.
        super((short) 12);
    }

    public Asn1UTF8String(String value) {
        super(value, (short) 12);
    }
}
