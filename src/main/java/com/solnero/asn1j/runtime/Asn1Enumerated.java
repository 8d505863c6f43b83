package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * ASN.1 ENUMERATED (X.690 8.4): the value encoded as an INTEGER under universal tag 10.
 */
public class Asn1Enumerated extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 10);

    public int value;

    public Asn1Enumerated() {
    }

    public Asn1Enumerated(int value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        value = buffer.decodeEnumValue(TAG, explicit, implicitLength);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = buffer.encodeIntValue(value);
        if (explicit) len += buffer.encodeTagAndLength(TAG, len);
        return len;
    }

    public boolean equals(int value) {
        return this.value == value;
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1Enumerated && ((Asn1Enumerated) obj).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return Integer.toString(value);
    }
}
