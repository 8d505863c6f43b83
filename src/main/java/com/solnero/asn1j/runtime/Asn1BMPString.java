package com.solnero.asn1j.runtime;

/**
 * ASN.1 BMPString (universal tag 30), two octets per character (X.690 8.23.8).
 */
public class Asn1BMPString extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 30);

    public Asn1BMPString() {
        super((short) 30);
    }

    public Asn1BMPString(String value) {
        super(value, (short) 30);
    }
}
