package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bit-level encode buffer for the Packed Encoding Rules (X.691), aligned or unaligned variant.
 * Bits are written forward, most significant bit of each octet first.
 */
public class Asn1PerEncodeBuffer extends Asn1MessageBufferBase implements Asn1PerEncoder {

    private byte[] mData;
    private long mBitCount;
    private final boolean mAligned;
    private Asn1PerTraceHandler mTraceHandler;

    /**
     * @param aligned true for the ALIGNED variant of PER, false for UNALIGNED
     */
    public Asn1PerEncodeBuffer(boolean aligned) {
        mAligned = aligned;
        // Starts at 256 octets; ensure grows the array as needed.
        mData = new byte[256];
    }

    public boolean isAligned() {
        return mAligned;
    }

    void setTraceHandler(Asn1PerTraceHandler handler) {
        mTraceHandler = handler;
    }

    Asn1PerTraceHandler getTraceHandler() {
        return mTraceHandler;
    }

    /** Number of bits written so far. */
    public long getMsgBitCnt() {
        return mBitCount;
    }

    /** The encoding, the last octet padded with zero bits. */
    public byte[] getMsgCopy() {
        // 13 bits give 2 octets. The unused bits are zero because putBits only ever sets bits.
        int len = (int) ((mBitCount + 7) >> 3);
        byte[] copy = new byte[len];
        System.arraycopy(mData, 0, copy, 0, len);
        return copy;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(getMsgCopy());
    }

    public void reset() {
        // The zero fill is needed: putBits ORs ones in and never clears a bit.
        java.util.Arrays.fill(mData, (byte) 0);
        mBitCount = 0;
    }

    /**
     * Takes the complete octets written so far out of the buffer; the bits of an unfinished
     * octet stay. With pad, the unfinished octet is padded with zero bits and taken as well.
     */
    byte[] takeOctets(boolean pad) {
        // Padding first makes the unfinished octet complete, so it is taken along.
        if (pad)
            byteAlign0();
        int n = (int) (mBitCount >> 3);
        byte[] out = new byte[n];
        System.arraycopy(mData, 0, out, 0, n);
        int rest = (int) (mBitCount & 7);
        // ensure always keeps one octet beyond the last one touched, so mData[n] exists even when
        // rest is 0.
        byte last = mData[n];
        java.util.Arrays.fill(mData, (byte) 0);
        // The bits of the unfinished octet move to octet 0, and the bit count restarts at their
        // number.
        mData[0] = rest == 0 ? 0 : last;
        mBitCount = rest;
        return out;
    }

    private void ensure(long bits) {
        long need = (mBitCount + bits + 7) >> 3;
        // Keeps one spare octet beyond the needed ones and at least doubles the size on growth.
        if (need + 1 > mData.length) {
            byte[] n = new byte[(int) Math.max(need + 1, mData.length * 2L)];
            System.arraycopy(mData, 0, n, 0, mData.length);
            mData = n;
        }
    }

    private void putBits(long value, int numBits) {
        ensure(numBits);
        for (int i = numBits - 1; i >= 0; i--) {
            // Writes the low numBits bits of value, highest first. Zero bits are left as they are
            // in the zeroed array.
            if (((value >>> i) & 1) != 0)
                mData[(int) (mBitCount >> 3)] |= (byte) (0x80 >>> (int) (mBitCount & 7));
            mBitCount++;
        }
    }

    private void trace(String name, long start) {
        if (mTraceHandler != null)
            mTraceHandler.newBitField(name, start, mBitCount - start);
    }

    private void byteAlign0() {
        // Pads with zero bits: after 13 bits, 3 bits are written.
        int rem = (int) (mBitCount & 7);
        if (rem != 0)
            putBits(0, 8 - rem);
    }

    /** Pads to an octet boundary in the ALIGNED variant. */
    public void byteAlign() {
        if (mAligned)
            byteAlign0();
    }

    /** Writes whole octets after the bits written so far. */
    public void copy(byte[] value) {
        for (byte b : value)
            putBits(b & 0xFF, 8);
    }

    /** Number of bits needed for the values 0 .. rangeValue - 1. */
    static int bitsForRange(long rangeValue) {
        // Range 5 (values 0..4) needs 3 bits, range 256 needs 8, and range 0 gives 64.
        return 64 - Long.numberOfLeadingZeros(rangeValue - 1);
    }

    /** Number of octets of the non-negative binary integer value (at least 1). */
    static int unsignedOctets(long value) {
        int n = 1;
        // Reads value as unsigned: 0 takes 1 octet, 255 takes 1, 256 takes 2.
        while (n < 8 && (value >>> (8 * n)) != 0)
            n++;
        return n;
    }

    /** Number of octets of the 2's-complement binary integer value (at least 1). */
    static int signedOctets(long value) {
        int n = 1;
        // n octets suffice when the bits from the sign bit upward are all 0 or all 1: 127 and -128
        // take 1 octet, 128 and -129 take 2.
        while (n < 8 && (value >> (8 * n - 1)) != 0 && (value >> (8 * n - 1)) != -1)
            n++;
        return n;
    }

    public void encodeBit(boolean val) {
        putBits(val ? 1 : 0, 1);
    }

    public void encodeBit(boolean val, String fieldName) {
        long start = mBitCount;
        encodeBit(val);
        trace(fieldName, start);
    }

    public void encodeBits(byte octBits, int numBits) throws Asn1InvalidArgException {
        if (numBits < 0 || numBits > 8)
            throw new Asn1InvalidArgException("bit count " + numBits);
        // The low numBits bits of octBits are written. The array form below takes the high bits of
        // its last octet.
        putBits(octBits & 0xFF, numBits);
    }

    public void encodeBits(byte[] value, int valueOffset, int numBits)
        throws Asn1InvalidArgException {
        if (numBits < 0 || valueOffset < 0 || valueOffset + ((numBits + 7) >> 3) > value.length)
            throw new Asn1InvalidArgException("bit field exceeds value");
        int i = valueOffset;
        for (; numBits >= 8; numBits -= 8)
            putBits(value[i++] & 0xFF, 8);
        // A partial last octet gives its high bits: 0xA0 with 3 bits writes 101.
        if (numBits > 0)
            putBits((value[i] & 0xFF) >> (8 - numBits), numBits);
    }

    public void encodeBits(byte[] value, int valueOffset, int numBits, String fieldName)
        throws Asn1InvalidArgException {
        long start = mBitCount;
        encodeBits(value, valueOffset, numBits);
        trace(fieldName, start);
    }

    /** Writes value in numBits bits. */
    public void encodeInt(long value, int numBits) throws Asn1InvalidArgException {
        // numBits of 64 skips the fit test, because Java masks the shift count and value >>> 64 is
        // value itself.
        if (numBits < 0 || numBits > 64 || (numBits < 64 && (value >>> numBits) != 0))
            throw new Asn1InvalidArgException("value " + value + " does not fit in " + numBits + " bits");
        putBits(value, numBits);
    }

    public void encodeInt(long value, int numBits, String fieldName) throws Asn1InvalidArgException {
        long start = mBitCount;
        encodeInt(value, numBits);
        trace(fieldName, start);
    }

    /**
     * Writes value in the fewest octets, as a 2's-complement (signed) or non-negative binary
     * integer, octet-aligned in the ALIGNED variant; with lengthPrefix an unconstrained length
     * determinant giving the octet count comes first (X.691 10.8, 10.7).
     */
    public void encodeInt(long value, boolean signed, boolean lengthPrefix)
        throws Asn1InvalidArgException {
        if (!signed && value < 0)
            throw new Asn1InvalidArgException("negative value " + value);
        int n = signed ? signedOctets(value) : unsignedOctets(value);
        if (lengthPrefix)
            encodeLength(n);
        // After a length prefix the buffer is already aligned. This call matters when lengthPrefix
        // is false.
        byteAlign();
        // At n == 8, 1L << 64 would be 1 and the mask 0, so the full value is written unmasked.
        putBits(n == 8 ? value : value & ((1L << (8 * n)) - 1), 8 * n);
    }

    public void encodeInt(long value, boolean signed, boolean lengthPrefix, String fieldName)
        throws Asn1InvalidArgException {
        long start = mBitCount;
        encodeInt(value, signed, lengthPrefix);
        trace(fieldName, start);
    }

    /**
     * Constrained whole number (X.691 10.5): value (already minus the lower bound) out of
     * rangeValue legal values.
     */
    public void encodeConsWholeNumber(long value, long rangeValue) throws Asn1InvalidArgException {
        // With rangeValue 0 (the full 64-bit range) any bit pattern is valid, negative ones
        // included.
        if (rangeValue != 0 && (value < 0 || Long.compareUnsigned(value, rangeValue) >= 0))
            throw new Asn1InvalidArgException("value " + value + " out of range " + rangeValue);
        // One legal value writes nothing; the decoder returns 0.
        if (rangeValue == 1)
            return;
        // In the UNALIGNED variant the minimal bit field is used for every range.
        if (!mAligned) {
            putBits(value, rangeValue == 0 ? 64 : bitsForRange(rangeValue));
        }
        else if (rangeValue > 0 && rangeValue <= 255) {
            putBits(value, bitsForRange(rangeValue));
        }
        else if (rangeValue == 256) {
            // Exactly 256 values take one aligned octet, not 8 unaligned bits.
            byteAlign0();
            putBits(value, 8);
        }
        else if (rangeValue > 0 && rangeValue <= 65536) {
            // From 257 to 65536 values take two aligned octets.
            byteAlign0();
            putBits(value, 16);
        }
        else {
            // indefinite-length case: octet count as a constrained number 1..maxOctets
            int maxOctets = rangeValue == 0 ? 8 : (bitsForRange(rangeValue) + 7) / 8;
            int n = unsignedOctets(value);
            // For example, value 70000 in rangeValue 1000000 gives maxOctets 3 and n = 3. The
            // count 2 goes in 2 bits, then 24 aligned bits follow.
            encodeConsWholeNumber(n - 1, maxOctets);
            byteAlign0();
            putBits(value, 8 * n);
        }
    }

    public void encodeConsWholeNumber(long value, long rangeValue, String fieldName)
        throws Asn1InvalidArgException {
        long start = mBitCount;
        encodeConsWholeNumber(value, rangeValue);
        trace(fieldName, start);
    }

    /** Normally small non-negative whole number (X.691 10.6). */
    public void encodeSmallNonNegWholeNumber(int value) throws Asn1InvalidArgException {
        encodeSmallNonNegWholeNumber((long) value);
    }

    public void encodeSmallNonNegWholeNumber(long value) throws Asn1InvalidArgException {
        if (value < 0)
            throw new Asn1InvalidArgException("negative value " + value);
        // A leading 0 bit plus the value in 6 bits, 7 bits in all.
        if (value <= 63) {
            putBits(value, 7);
        }
        else {
            encodeBit(true);
            encodeInt(value, false, true);
        }
    }

    /**
     * Unconstrained length determinant (X.691 10.9.3.5-8).
     *
     * @return the number of items this determinant covers: the length itself below 16K,
     *         otherwise the fragment size (a multiple of 16K); the caller writes that many items
     *         and encodes the rest with a further length
     */
    public long encodeLength(long length) throws Asn1InvalidArgException {
        if (length < 0)
            throw new Asn1InvalidArgException("negative length " + length);
        byteAlign();
        if (length < 128) {
            // 0..127 fits in one octet with the high bit clear.
            putBits(length, 8);
            return length;
        }
        if (length < 16384) {
            // The 10 prefix plus 14 bits: 300 is written as 0x81 0x2C.
            putBits(0x8000 | length, 16);
            return length;
        }
        // At most 4 x 16K per fragment: 40000 writes 2 x 16K and returns 32768, and 100000 returns
        // 65536.
        long m = Math.min(length / 16384, 4);
        putBits(0xC0 | m, 8);
        return m * 16384;
    }

    /** Length determinant of a constrained length lowerBound..upperBound (X.691 10.9.3.3). */
    public void encodeLength(long length, long lowerBound, long upperBound)
        throws Asn1Exception {
        if (length < lowerBound || length > upperBound)
            throw new Asn1ConsVioException("length", length);
        // The 65536 threshold must match Asn1PerDecodeBuffer.decodeLength(lowerBound, upperBound).
        if (upperBound < 65536)
            encodeConsWholeNumber(length - lowerBound, upperBound - lowerBound + 1);
        else
            encodeLength(length);
    }

    /** Ends a fragmented length: a zero length when numItems is a multiple of 16K. */
    public void encodeLengthEOM(long numItems) throws Asn1Exception {
        // A length that ended on a fragment header needs a zero length after it. For 16384 items,
        // 0xC1 and the items are followed by 0x00.
        if (numItems >= 16384 && numItems % 16384 == 0)
            encodeLength(0);
    }

    /** Normally small length (X.691 10.9.3.4): 1..64 in 6 bits. */
    public void encodeSmallLength(int value) throws Asn1InvalidArgException {
        // A 0 bit, then value - 1 in 6 bits.
        if (value >= 1 && value <= 64) {
            putBits(value - 1, 7);
        }
        else {
            // 0 and values above 64 take the general length. Negative values are rejected by
            // encodeLength.
            encodeBit(true);
            encodeLength(value);
        }
    }

    /** Octets of an octet string, octet-aligned in the ALIGNED variant. */
    public void encodeOctetString(byte[] value, int valueOffset, int numOctets) throws Asn1Exception {
        if (valueOffset < 0 || numOctets < 0 || valueOffset + numOctets > value.length)
            throw new Asn1InvalidArgException("octets exceed value");
        byteAlign();
        for (int i = 0; i < numOctets; i++)
            putBits(value[valueOffset + i] & 0xFF, 8);
    }

    /** Open type field (X.691 10.2): length determinant(s) and the octets. */
    public void encodeOpenType(byte[] value, int valueOffset, int numOctets) throws Asn1Exception {
        long done = 0;
        do {
            // A do-while, so numOctets 0 still writes a zero length.
            long n = encodeLength(numOctets - done);
            encodeOctetString(value, (int) (valueOffset + done), (int) n);
            done += n;
        } while (done < numOctets);
        encodeLengthEOM(numOctets);
    }

    /**
     * Character string: chars valueOffset .. valueOffset + numOctets - 1 of value, each in
     * charBits bits. A character is encoded by its value when all values of the set fit in
     * effectBits bits, otherwise by its index in charset (X.691 30.5.4).
     */
    public void encodeCharString(String value, int valueOffset, int numOctets, int effectBits,
                                 int charBits, Asn1CharSet charset) throws Asn1Exception {
        // Must stay in step with decodeCharString.
        boolean index = charset != null && charset.getMaxValue() >= (1L << effectBits);
        for (int i = valueOffset; i < valueOffset + numOctets; i++) {
            char c = value.charAt(i);
            long code = index ? charset.getCharIndex(c) : c;
            // A code wider than charBits would run into the next character's bits.
            if (code >= (1L << charBits))
                throw new Asn1ConsVioException("character", code);
            putBits(code, charBits);
        }
    }

    /** Length determinant and BER contents octets of an OBJECT IDENTIFIER (X.691 24). */
    public void encodeOIDLengthAndValue(int[] value) throws Asn1Exception {
        // Under arcs 0 and 1 the second arc must be 0..39; under arc 2 it is unbounded.
        if (value == null || value.length < 2 || value[0] > 2 || (value[0] < 2 && value[1] > 39))
            throw new Asn1InvalidArgException("invalid object identifier");
        int[] arcs = new int[value.length - 1];
        // 1.2 gives 42, and 2.999 gives 1079.
        arcs[0] = value[0] * 40 + value[1];
        System.arraycopy(value, 2, arcs, 1, value.length - 2);
        encodeRelOIDLengthAndValue(arcs);
    }

    /** Length determinant and BER contents octets of a RELATIVE-OID (X.691 25). */
    public void encodeRelOIDLengthAndValue(int[] value) throws Asn1Exception {
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        for (int arc : value) {
            // Arcs are taken as unsigned 32-bit values.
            long v = arc & 0xFFFFFFFFL;
            int n = 1;
            // Counts the 7-bit groups: 840 needs 2, written 0x86 0x48 with 0x80 on every group but
            // the last.
            while ((v >>> (7 * n)) != 0)
                n++;
            for (int i = n - 1; i >= 0; i--)
                os.write((int) ((v >>> (7 * i)) & 0x7F) | (i > 0 ? 0x80 : 0));
        }
        byte[] b = os.toByteArray();
        encodeLength(b.length);
        encodeOctetString(b, 0, b.length);
    }
}
