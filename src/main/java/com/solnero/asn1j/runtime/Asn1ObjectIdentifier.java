/*
 * Converts OBJECT IDENTIFIER arcs between an int array and BER subidentifiers. Decoding gathers
 * base-128 groups into arcs and splits the first subidentifier into two arcs. Encoding does the
 * reverse, writing the last arc first. Arcs are treated as unsigned 32-bit values throughout
 * (masked with 0xFFFFFFFFL). PER is left to the buffer, and XER uses dotted text.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

/**
 * ASN.1 OBJECT IDENTIFIER (X.690 8.19): the first two arcs share one subidentifier (40 * x + y),
 * each subidentifier in base 128.
 */
public class Asn1ObjectIdentifier extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6);

    public int[] value;

    public Asn1ObjectIdentifier() {
    }

    public Asn1ObjectIdentifier(int[] value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Empty contents are rejected, since the first subidentifier is needed to produce the
        // first two arcs.
        if (len <= 0) throw new Asn1InvalidLengthException("Invalid OBJECT IDENTIFIER length " + len);
        byte[] octets = buffer.readOctets(len);
        // len + 1 slots are always enough: each octet ends at most one subidentifier, and only the
        // first subidentifier yields two arcs.
        int[] arcs = new int[len + 1];
        int n = 0;
        long sub = 0;
        for (int i = 0; i < len; i++) {
            sub = (sub << 7) | (octets[i] & 0x7F);
            // Caps each arc at 32 unsigned bits. Values above Integer.MAX_VALUE are stored as
            // negative ints, and toString reads them back unsigned.
            if (sub > 0xFFFFFFFFL) throw new Asn1Exception("OBJECT IDENTIFIER arc too large");
            if ((octets[i] & 0x80) == 0) {
                if (n == 0) {
                    // A first subidentifier below 80 splits as sub / 40 and the remainder;
                    // anything larger means arc 2. For example, 42 gives 1.2, and 100 gives 2.20
                    // (100 - 80).
                    int first = sub < 80 ? (int) (sub / 40) : 2;
                    arcs[n++] = first;
                    arcs[n++] = (int) (sub - 40L * first);
                } else {
                    arcs[n++] = (int) sub;
                }
                sub = 0;
            } else if (i == len - 1) {
                // A last octet with the high bit set leaves its subidentifier unfinished.
                throw new Asn1InvalidLengthException("Truncated OBJECT IDENTIFIER");
            }
        }
        value = Arrays.copyOf(arcs, n);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // Requires at least two arcs, a first arc no greater than 2, and a second arc below 40
        // when the first is 0 or 1, so that the combined first subidentifier can be split back
        // unambiguously.
        if (value == null || value.length < 2 || value[0] > 2 || (value[0] < 2 && value[1] > 39)) {
            throw new Asn1Exception("Invalid OBJECT IDENTIFIER " + this);
        }
        int len = 0;
        // Arcs are written from last to first because the BER buffer fills back to front; each
        // encodeSubId returns the number of octets it wrote.
        for (int i = value.length - 1; i >= 2; i--) len += buffer.encodeSubId(value[i] & 0xFFFFFFFFL);
        // The first two arcs combine into one subidentifier: 1.2 becomes 40 * 1 + 2 = 42.
        len += buffer.encodeSubId(40L * value[0] + (value[1] & 0xFFFFFFFFL));
        if (explicit) len += buffer.encodeTagAndLength(TAG, len);
        return len;
    }

    @Override
    public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception, IOException {
        buffer.encodeOIDLengthAndValue(value);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception, IOException {
        value = buffer.decodeOIDLengthAndValue();
    }

    @Override
    protected String getXmlText() {
        return toString();
    }

    @Override
    protected String getXmlTypeName() {
        return "OBJECT_IDENTIFIER";
    }

    /** Value from dotted text, e.g. 1.2.840.113549. */
    @Override
    public void decodeXER(String text, String encoding) {
        String[] parts = text.trim().split("\\.");
        int[] arcs = new int[parts.length];
        try {
            // Each part is parsed as a long and cast to int, so arcs up to 4294967295 keep their
            // unsigned bits. A non-numeric or empty part throws Asn1ValueParseException.
            for (int i = 0; i < parts.length; i++) arcs[i] = (int) Long.parseLong(parts[i].trim());
        } catch (NumberFormatException e) {
            throw new Asn1ValueParseException("Invalid OBJECT IDENTIFIER " + text);
        }
        value = arcs;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Asn1ObjectIdentifier)) return false;
        return Arrays.equals(value, ((Asn1ObjectIdentifier) obj).value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    /** Dotted form, e.g. 1.2.840.113549. */
    public String toString() {
        if (value == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            if (i > 0) sb.append('.');
            // The mask prints each arc unsigned, matching the 32-bit range accepted by decode.
            sb.append(value[i] & 0xFFFFFFFFL);
        }
        return sb.toString();
    }
}
