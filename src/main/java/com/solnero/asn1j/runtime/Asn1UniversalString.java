package com.solnero.asn1j.runtime;

/**
 * ASN.1 UniversalString (universal tag 28), four octets per character (X.690 8.23.8).
 */
public class Asn1UniversalString extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 28);

    public Asn1UniversalString() {
        super((short) 28);
    }

    public Asn1UniversalString(String value) {
        super(value, (short) 28);
    }
}
