/*
 * Holds an INTEGER of any size in a public BigInteger field and converts it to and from BER, PER
 * and XML text. BER and PER both carry BigInteger's minimal two's complement octets. The BER
 * encode buffer fills from the back, so encode copies the contents first and then puts the tag and
 * length in front of them when explicit. Each decode replaces value. equals and hashCode look only
 * at value and accept null.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

/**
 * ASN.1 INTEGER of any size (serial numbers, RSA values), X.690 8.3.
 */
public class Asn1BigInteger extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

    public BigInteger value;

    public Asn1BigInteger() {
        value = BigInteger.ZERO;
    }

    public Asn1BigInteger(BigInteger value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        // A zero length is rejected because INTEGER contents need at least one octet, and the
        // BigInteger byte-array constructor also fails on an empty array.
        if (len <= 0) throw new Asn1InvalidLengthException("Invalid INTEGER length " + len);
        value = new BigInteger(buffer.readOctets(len));
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // toByteArray always yields at least one octet and keeps a sign bit, e.g. 128 gives 00 80
        // and -1 gives FF.
        byte[] octets = value.toByteArray(); // minimal two's complement
        buffer.copy(octets);
        int len = octets.length;
        // The returned count includes the tag and length octets, e.g. 128 explicit gives 2 + 2 =
        // 4.
        if (explicit) len += buffer.encodeTagAndLength(TAG, len);
        return len;
    }

    /** PER, unconstrained: length and two's complement octets. */
    @Override
    public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception, IOException {
        byte[] octets = value.toByteArray();
        buffer.encodeLength(octets.length);
        buffer.encodeOctetString(octets, 0, octets.length);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception, IOException {
        // The decoded length is narrowed to int before the octets are read.
        value = new BigInteger(buffer.decodeOctetString((int) buffer.decodeLength()));
    }

    @Override
    protected String getXmlText() {
        return value.toString();
    }

    @Override
    protected String getXmlTypeName() {
        return "INTEGER";
    }

    @Override
    public void decodeXER(String text, String encoding) {
        try {
            // Surrounding white space is trimmed; a NumberFormatException is rethrown as the
            // library's parse exception.
            value = new BigInteger(text.trim());
        } catch (NumberFormatException e) {
            throw new Asn1ValueParseException("Invalid INTEGER " + text);
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Asn1BigInteger)) return false;
        BigInteger other = ((Asn1BigInteger) obj).value;
        return value == null ? other == null : value.equals(other);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return String.valueOf(value);
    }
}
