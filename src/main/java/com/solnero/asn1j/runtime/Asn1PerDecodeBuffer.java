package com.solnero.asn1j.runtime;

/**
 * Bit-level decode buffer for the Packed Encoding Rules (X.691), aligned or unaligned variant;
 * the reading counterpart of Asn1PerEncodeBuffer.
 */
public class Asn1PerDecodeBuffer extends Asn1MessageBufferBase {

    private final byte[] mData;
    private long mBitOffset;
    private final boolean mAligned;
    private short mTypeCode;

    /**
     * @param data    the encoding
     * @param aligned true for the ALIGNED variant of PER, false for UNALIGNED
     */
    public Asn1PerDecodeBuffer(byte[] data, boolean aligned) {
        mData = data;
        mAligned = aligned;
    }

    public boolean isAligned() {
        return mAligned;
    }

    /** Number of bits read so far. */
    public long getBitOffset() {
        return mBitOffset;
    }

    /** Records the universal type of the value last decoded. */
    public void setTypeCode(short typeCode) {
        mTypeCode = typeCode;
    }

    public short getTypeCode() {
        return mTypeCode;
    }

    /** Passes decoded character content to the named event handlers. */
    public void invokeCharacters(String text) {
        getContext().eventDispatcher.characters(text);
    }

    /**
     * Bits come out most significant first. The end check runs before any bit is read, so a failed
     * read leaves the offset unchanged. With 64 bits, values of 2^63 and up come back negative.
     */
    private long getBits(int numBits) throws Asn1Exception {
        if (mBitOffset + numBits > 8L * mData.length)
            throw new Asn1Exception("end of PER buffer reached");
        long v = 0;
        for (int i = 0; i < numBits; i++) {
            // Octet offset>>3, bit 7 - (offset & 7): stream bit 0 is the 0x80 bit of octet 0. For
            // example, offset 10 reads the 0x20 bit of octet 1.
            int bit = (mData[(int) (mBitOffset >> 3)] >> (7 - (int) (mBitOffset & 7))) & 1;
            v = (v << 1) | bit;
            mBitOffset++;
        }
        return v;
    }

    private void byteAlign0() {
        // Rounds up to a multiple of 8: 13 becomes 16, and 16 stays 16.
        mBitOffset = (mBitOffset + 7) & ~7L;
    }

    /** Skips to an octet boundary in the ALIGNED variant. */
    public void byteAlign() {
        if (mAligned)
            byteAlign0();
    }

    public boolean decodeBit() throws Asn1Exception {
        return getBits(1) != 0;
    }

    public boolean decodeBit(String fieldName) throws Asn1Exception {
        return decodeBit();
    }

    public int decodeBitsToInt(int numBits) throws Asn1Exception {
        if (numBits < 0 || numBits > 32)
            throw new Asn1InvalidArgException("bit count " + numBits);
        return (int) getBits(numBits);
    }

    public long decodeBitsToLong(int numBits) throws Asn1Exception {
        if (numBits < 0 || numBits > 64)
            throw new Asn1InvalidArgException("bit count " + numBits);
        return getBits(numBits);
    }

    /** Reads numBits bits into buffer from octet offset on, most significant bit first. */
    public void decodeBitsToOctetArray(byte[] buffer, int offset, int numBits) throws Asn1Exception {
        int i = offset;
        for (; numBits >= 8; numBits -= 8)
            buffer[i++] = (byte) getBits(8);
        // Leftover bits are left-justified in the last octet: 3 bits 101 are stored as 0xA0, as
        // encodeBits(byte[], ...) expects.
        if (numBits > 0)
            buffer[i] = (byte) (getBits(numBits) << (8 - numBits));
    }

    /** Constrained whole number out of rangeValue legal values (X.691 10.5), lower bound 0. */
    public long decodeConsWholeNumber(long rangeValue) throws Asn1Exception {
        long v;
        // A single legal value takes no bits at all.
        if (rangeValue == 1)
            return 0;
        // A rangeValue of 0 is handled as the full 64-bit range: 64 bits unaligned, up to 8 octets
        // aligned, and no range check at the end.
        if (!mAligned)
            v = getBits(rangeValue == 0 ? 64 : Asn1PerEncodeBuffer.bitsForRange(rangeValue));
        else if (rangeValue > 0 && rangeValue <= 255)
            v = getBits(Asn1PerEncodeBuffer.bitsForRange(rangeValue));
        else if (rangeValue == 256) {
            // Exactly 256 values take one whole aligned octet.
            byteAlign0();
            v = getBits(8);
        }
        else if (rangeValue > 0 && rangeValue <= 65536) {
            // From 257 to 65536 values take two aligned octets.
            byteAlign0();
            v = getBits(16);
        }
        else {
            // Octet count first. For example, rangeValue 1000000 needs 20 bits, so maxOctets is 3
            // and the count 0..2 takes 2 bits.
            int maxOctets = rangeValue == 0 ? 8 : (Asn1PerEncodeBuffer.bitsForRange(rangeValue) + 7) / 8;
            int n = (int) decodeConsWholeNumber(maxOctets) + 1;
            byteAlign0();
            v = getBits(8 * n);
        }
        // Unsigned comparison, so 64-bit values at or above 2^63 are checked correctly.
        if (rangeValue != 0 && Long.compareUnsigned(v, rangeValue) >= 0)
            throw new Asn1Exception("constrained whole number " + v + " out of range " + rangeValue);
        return v;
    }

    public long decodeConsWholeNumber(long rangeValue, String fieldName) throws Asn1Exception {
        return decodeConsWholeNumber(rangeValue);
    }

    /** Normally small non-negative whole number (X.691 10.6). */
    public long decodeSmallNonNegWholeNumber() throws Asn1Exception {
        // A leading 0 bit means the value 0..63 follows in 6 bits. A 1 bit means a length-prefixed
        // integer follows.
        if (!decodeBit())
            return getBits(6);
        return decodeInt(false);
    }

    /**
     * Unconstrained length determinant (X.691 10.9.3.5-8). A fragment header returns its item
     * count (a multiple of 16K); the caller reads a further length after those items.
     */
    public long decodeLength() throws Asn1Exception {
        byteAlign();
        int first = (int) getBits(8);
        if ((first & 0x80) == 0)
            return first;
        // 0xxxxxxx is 0..127; 10xxxxxx plus one octet is up to 16383 (0x81 0x2C gives 300);
        // 11xxxxxx is m fragments of 16K.
        if ((first & 0x40) == 0)
            return ((first & 0x3F) << 8) | getBits(8);
        int m = first & 0x3F;
        if (m < 1 || m > 4)
            throw new Asn1Exception("invalid fragment length " + m);
        return m * 16384L;
    }

    /** Length determinant of a constrained length lowerBound..upperBound. */
    public long decodeLength(long lowerBound, long upperBound) throws Asn1Exception {
        // The 65536 threshold must match Asn1PerEncodeBuffer.encodeLength(length, lowerBound,
        // upperBound).
        if (upperBound < 65536)
            return lowerBound + decodeConsWholeNumber(upperBound - lowerBound + 1);
        long len = decodeLength();
        if (len < lowerBound || len > upperBound)
            throw new Asn1ConsVioException("length", len);
        return len;
    }

    /** Normally small length (X.691 10.9.3.4). */
    public long decodeSmallLength() throws Asn1Exception {
        // The 6 bits hold length - 1, so they cover 1..64.
        if (!decodeBit())
            return getBits(6) + 1;
        return decodeLength();
    }

    /** Reads an integer written by Asn1PerEncodeBuffer.encodeInt(value, signed, true). */
    public long decodeInt(boolean signed) throws Asn1Exception {
        // A fragment header returns 16384 or more and fails the 1..8 check.
        int n = (int) decodeLength();
        if (n < 1 || n > 8)
            throw new Asn1Exception("invalid integer length " + n);
        byteAlign();
        long v = getBits(8 * n);
        // Sign-extends lengths below 8 octets: n = 1 and 0xFF give -1. At 8 octets the long
        // already carries the sign.
        if (signed && n < 8 && (v >> (8 * n - 1)) != 0)
            v -= 1L << (8 * n);
        return v;
    }

    /** Octets of an octet string, octet-aligned in the ALIGNED variant. */
    public byte[] decodeOctetString(int numOctets) throws Asn1Exception {
        byteAlign();
        byte[] b = new byte[numOctets];
        decodeBitsToOctetArray(b, 0, numOctets * 8);
        return b;
    }

    /** Open type field: the octets behind one or more length determinants. */
    public byte[] decodeOpenType() throws Asn1Exception {
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        long n;
        // Each part of 16384 octets or more is a fragment and another length follows. The zero
        // length after a multiple of 16K ends the loop.
        do {
            n = decodeLength();
            byte[] b = decodeOctetString((int) n);
            os.write(b, 0, b.length);
        } while (n >= 16384);
        return os.toByteArray();
    }

    /** Character string of numChars chars of charBits bits each (see encodeCharString). */
    public String decodeCharString(int numChars, int effectBits, int charBits, Asn1CharSet charset)
        throws Asn1Exception {
        // Same rule as encodeCharString: codes are indices into charset when its largest value
        // does not fit in effectBits bits.
        boolean index = charset != null && charset.getMaxValue() >= (1L << effectBits);
        StringBuilder sb = new StringBuilder(numChars);
        for (int i = 0; i < numChars; i++) {
            int code = (int) getBits(charBits);
            sb.append((char) (index ? charset.getCharAtIndex(code) : code));
        }
        return sb.toString();
    }

    /** Length determinant and BER contents octets of an OBJECT IDENTIFIER. */
    public int[] decodeOIDLengthAndValue() throws Asn1Exception {
        int[] rel = decodeRelOIDLengthAndValue();
        if (rel.length == 0)
            throw new Asn1Exception("empty object identifier");
        int[] oid = new int[rel.length + 1];
        int first = rel[0];
        // The first subidentifier is 40 * X + Y. Values of 80 and up belong to arc 2, so 42 gives
        // 1.2 and 85 gives 2.5.
        oid[0] = first < 80 ? first / 40 : 2;
        oid[1] = first - 40 * oid[0];
        System.arraycopy(rel, 1, oid, 2, rel.length - 1);
        return oid;
    }

    /** Length determinant and BER contents octets of a RELATIVE-OID. */
    public int[] decodeRelOIDLengthAndValue() throws Asn1Exception {
        byte[] b = decodeOctetString((int) decodeLength());
        // Each arc ends with the one octet whose high bit is clear.
        int count = 0;
        for (byte x : b)
            if ((x & 0x80) == 0)
                count++;
        // A final octet with the high bit set would leave an arc without an end.
        if (b.length > 0 && (b[b.length - 1] & 0x80) != 0)
            throw new Asn1Exception("truncated object identifier arc");
        int[] arcs = new int[count];
        long v = 0;
        int k = 0;
        for (byte x : b) {
            // Base 128, high group first: 0x86 0x48 gives 6 * 128 + 72 = 840.
            v = (v << 7) | (x & 0x7F);
            if ((x & 0x80) == 0) {
                arcs[k++] = (int) v;
                v = 0;
            }
        }
        return arcs;
    }
}
