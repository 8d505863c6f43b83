/*
 * Base of the character string types. The subclass passes a universal tag number, which picks both
 * the default tag and the charset used to turn value into contents octets and back. The BER
 * methods without a tag go through the tag-taking overloads, so a caller can supply a different
 * tag while keeping the charset. PER has two routes: octets written as one open-type field for
 * strings without a fixed character width, and a known-multiplier form written character by
 * character with length bounds, splitting into fragments when the upper bound is large.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Base of the character string types. The BER contents are the string's octets: UTF-8 for
 * UTF8String, UTF-16 for BMPString, UTF-32 for UniversalString, one octet per character for the
 * others (X.690 8.23).
 */
public abstract class Asn1CharString extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public String value;

    /** Universal tag number of the type. */
    protected short mTagId;

    protected Asn1CharString(short tagId) {
        mTagId = tagId;
    }

    protected Asn1CharString(String value, short tagId) {
        this.value = value;
        mTagId = tagId;
    }

    static Charset charsetFor(int tagId) {
        switch (tagId) {
            // Tag 12 uses UTF-8, 30 big-endian UTF-16, 28 big-endian UTF-32; every other tag maps
            // one character to one octet through ISO-8859-1.
            case 12: return StandardCharsets.UTF_8;
            case 30: return StandardCharsets.UTF_16BE;
            case 28: return Charset.forName("UTF-32BE");
            default: return StandardCharsets.ISO_8859_1;
        }
    }

    static byte[] toOctets(String value, int tagId) {
        // A null value encodes as empty contents.
        return value == null ? new byte[0] : value.getBytes(charsetFor(tagId));
    }

    static String fromOctets(byte[] octets, int tagId) {
        return new String(octets, charsetFor(tagId));
    }

    /** The universal tag of the type. */
    protected Asn1Tag getTag() {
        // A new primitive universal tag is built on each call from mTagId.
        return new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, mTagId);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        decode(buffer, explicit, implicitLength, getTag());
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encode(buffer, explicit, getTag());
    }

    @Override
    public void encode(Asn1BerOutputStream out, boolean explicit) throws Asn1Exception, IOException {
        out.encodeCharString(value, explicit, getTag());
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength, Asn1Tag tag)
            throws Asn1Exception, IOException {
        // The octets gathered by decodeStringContents are converted with the type's own charset,
        // whatever tag was matched.
        value = fromOctets(decodeStringContents(buffer, explicit, implicitLength, tag), mTagId);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit, Asn1Tag tag) throws Asn1Exception {
        byte[] octets = toOctets(value, mTagId);
        // The contents go in first; the tag and length are then put in front of them, and the
        // return value counts all three parts.
        buffer.copy(octets);
        int len = octets.length;
        if (explicit) len += buffer.encodeTagAndLength(tag, len);
        return len;
    }

    /** PER of a string without a fixed character width: length and its octets (X.691 30.6). */
    @Override
    public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception, IOException {
        byte[] octets = toOctets(value, mTagId);
        buffer.encodeOpenType(octets, 0, octets.length);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception, IOException {
        value = fromOctets(buffer.decodeOpenType(), mTagId);
    }

    @Override
    protected String getXmlText() {
        return value;
    }

    @Override
    public void decodeXER(String text, String encoding) {
        value = text;
    }

    /** Number of characters. */
    @Override
    public int getLength() {
        // Counts UTF-16 code units as String.length does, so a supplementary character counts as
        // two; the PER length checks rely on this count.
        return value == null ? 0 : value.length();
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The classes must match exactly, so two different string types holding the same text are
        // not equal.
        if (obj == null || obj.getClass() != getClass()) return false;
        String other = ((Asn1CharString) obj).value;
        return value == null ? other == null : value.equals(other);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return value;
    }

    public void encode(Asn1PerEncodeBuffer buffer, int bitsAligned, int bitsUnaligned, Asn1CharSet charSet)
            throws Asn1Exception, IOException {
        // Without bounds lb is 0 and ub is Long.MAX_VALUE, which takes the fragmented path.
        encode(buffer, bitsAligned, bitsUnaligned, charSet, 0, Long.MAX_VALUE);
    }

    /**
     * PER of a known-multiplier character string (X.691 30.5): the length (lb..ub), then each
     * character in bitsAligned / bitsUnaligned bits, or in the bits of the permitted alphabet
     * charSet when given.
     */
    public void encode(Asn1PerEncodeBuffer buffer, int bitsAligned, int bitsUnaligned, Asn1CharSet charSet,
            long lb, long ub) throws Asn1Exception, IOException {
        int bits = perBits(buffer.isAligned(), bitsAligned, bitsUnaligned, charSet);
        int n = getLength();
        // The length is checked against the bounds before any bits are written.
        if (n < lb || n > ub) throw new Asn1ConsVioException("length", n);
        if (ub < 65536) {
            // A fixed size (lb == ub) writes no length at all; the decoder below mirrors this.
            if (lb != ub) buffer.encodeLength(n, lb, ub);
            // Aligns when the longest allowed string exceeds 16 bits, e.g. ub 2 at 8 bits is 16
            // (no align) but ub 3 is 24 (align).
            if (ub * bits > 16) buffer.byteAlign();
            buffer.encodeCharString(value, 0, n, bits, bits, charSet);
            return;
        }
        long done = 0;
        do {
            // encodeLength returns how many characters this length determinant covers, and the
            // loop writes that many and repeats until all n are covered.
            long k = buffer.encodeLength(n - done);
            buffer.encodeCharString(value, (int) done, (int) k, bits, bits, charSet);
            done += k;
        } while (done < n);
        // After the fragments, encodeLengthEOM is called with the total count n.
        buffer.encodeLengthEOM(n);
    }

    public void decode(Asn1PerDecodeBuffer buffer, int bitsAligned, int bitsUnaligned, Asn1CharSet charSet)
            throws Asn1Exception, IOException {
        decode(buffer, bitsAligned, bitsUnaligned, charSet, 0, Long.MAX_VALUE);
    }

    public void decode(Asn1PerDecodeBuffer buffer, int bitsAligned, int bitsUnaligned, Asn1CharSet charSet,
            long lb, long ub) throws Asn1Exception, IOException {
        int bits = perBits(buffer.isAligned(), bitsAligned, bitsUnaligned, charSet);
        if (ub < 65536) {
            // No length is read when lb == ub, matching the encoder.
            int n = (int) (lb == ub ? lb : buffer.decodeLength(lb, ub));
            if (ub * bits > 16) buffer.byteAlign();
            value = buffer.decodeCharString(n, bits, bits, charSet);
            return;
        }
        StringBuilder sb = new StringBuilder();
        long k;
        do {
            k = buffer.decodeLength();
            sb.append(buffer.decodeCharString((int) k, bits, bits, charSet));
        } while (k >= 16384);
        value = sb.toString();
    }

    private static int perBits(boolean aligned, int bitsAligned, int bitsUnaligned, Asn1CharSet charSet) {
        // A permitted alphabet overrides both widths given by the caller.
        if (charSet != null) return charSet.getNumBitsPerChar(aligned);
        return aligned ? bitsAligned : bitsUnaligned;
    }
}
