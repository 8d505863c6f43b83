/*
 * Represents NULL, which has no contents. BER has only a header, PER writes and reads nothing, and
 * the XML text is empty, so the only work is writing the header and checking the length on decode.
 * NULL_VALUE is a shared instance.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * ASN.1 NULL (X.690 8.8): no contents.
 */
public class Asn1Null extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 5);

    public static final Asn1Null NULL_VALUE = new Asn1Null();

    public Asn1Null() {
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Any nonzero length is rejected, whether it comes from the header or from the caller's
        // implicit length.
        if (len != 0) throw new Asn1InvalidLengthException("Invalid NULL length " + len);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Without explicit there is nothing to write, so 0 octets are reported.
        return explicit ? buffer.encodeTagAndLength(TAG, 0) : 0;
    }

    @Override
    public void encode(Asn1PerEncodeBuffer buffer) {
    }

    @Override
    public void decode(Asn1PerDecodeBuffer buffer) {
    }

    @Override
    protected String getXmlText() {
        return "";
    }

    @Override
    protected String getXmlTypeName() {
        return "NULL";
    }

    @Override
    public void decodeXER(String text, String encoding) {
    }

    /**
     * Every Asn1Null equals every other, so hashCode returns one constant to keep hashing
     * consistent with equals.
     */
    public boolean equals(Object obj) {
        return obj instanceof Asn1Null;
    }

    public int hashCode() {
        return 5;
    }

    public String toString() {
        return "NULL";
    }
}
