/*
 * Holds an INTEGER in a long and moves it between BER, PER and XER text. The octet work is left to
 * buffer methods; this class adds the tag, the range check for constrained PER and the parsing of
 * text. The BER encode writes the contents and then the header in front of them, and returns the
 * sum of both lengths.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * ASN.1 INTEGER held in a long (X.690 8.3).
 */
public class Asn1Integer extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

    public long value;

    public Asn1Integer() {
    }

    public Asn1Integer(long value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        // With explicit, matchTag reads and checks the INTEGER tag and yields the contents length;
        // without it the caller has already read a header and passes that length in.
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        value = buffer.decodeIntValue(len, true);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // The contents go in before the tag and length because the BER buffer is filled back to
        // front, so the header written afterwards ends up ahead of them.
        int len = buffer.encodeIntValue(value);
        if (explicit) len += buffer.encodeTagAndLength(TAG, len);
        return len;
    }

    /** PER, unconstrained (X.691 12.2.6): length and two's complement octets. */
    @Override
    public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception, IOException {
        buffer.encodeInt(value, true, true);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception, IOException {
        value = buffer.decodeInt(true);
    }

    /** PER of a value constrained to lb..ub (X.691 12.2.2). */
    public static void encodeValue(Asn1PerEncoder encoder, long value, long lb, long ub)
            throws Asn1Exception, IOException {
        // The range check runs before anything is written, so an out-of-range value leaves the
        // buffer untouched. The offset from lb is encoded in a range of ub - lb + 1 values: with
        // lb 10, ub 20 and value 13, the number 3 is written in a range of 11.
        if (value < lb || value > ub) throw new Asn1ConsVioException("value", value);
        encoder.encodeConsWholeNumber(value - lb, ub - lb + 1);
    }

    public static long decodeValue(Asn1PerDecodeBuffer buffer, long lb, long ub) throws Asn1Exception {
        // Mirrors encodeValue by adding lb back to the decoded offset. No range check is made
        // here.
        return lb + buffer.decodeConsWholeNumber(ub - lb + 1);
    }

    public static long decodeValue(Asn1PerDecodeBuffer buffer) throws Asn1Exception {
        return buffer.decodeInt(true);
    }

    @Override
    protected String getXmlText() {
        return Long.toString(value);
    }

    @Override
    protected String getXmlTypeName() {
        return "INTEGER";
    }

    @Override
    public void decodeXER(String text, String encoding) {
        try {
            // Surrounding white space is allowed. Text outside the long range also fails parsing
            // and is reported as Asn1ValueParseException.
            value = Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new Asn1ValueParseException("Invalid INTEGER " + text);
        }
    }

    /**
     * This overload compares with a primitive long; it does not take part in equals(Object).
     */
    public boolean equals(long value) {
        return this.value == value;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Asn1Integer)) return false;
        return value == ((Asn1Integer) obj).value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        return Long.toString(value);
    }
}
