package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Reads BER data (X.690) from a byte array, front to back. Lengths are returned as the number of
 * contents octets, or INDEFINITE_LENGTH (-9999) for the indefinite form (X.690 8.1.3.6).
 */
public class Asn1BerDecodeBuffer extends Asn1MessageBufferBase {

    /** Length value standing for the indefinite form. */
    public static final int INDEFINITE_LENGTH = -9999;

    /**
     * These fields are protected so Asn1BerDecodeContext can restore the position directly after a
     * look-ahead.
     */
    protected byte[] mData;
    protected int mByteIndex;
    private int mMarkIndex;
    private final Asn1Tag lastTag = new Asn1Tag();
    private short mTypeCode;

    public Asn1BerDecodeBuffer(byte[] data) {
        mData = data;
        mByteIndex = 0;
        mMarkIndex = 0;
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

    /** Number of octets consumed so far. */
    public int getByteCount() {
        return mByteIndex;
    }

    /** Number of octets left. */
    public int available() {
        return mData.length - mByteIndex;
    }

    public void mark(int readLimit) {
        // readLimit is ignored because the whole array stays available. Only one mark is held, and
        // a new mark replaces it.
        mMarkIndex = mByteIndex;
    }

    public void reset() {
        mByteIndex = mMarkIndex;
    }

    /** Next octet (0..255), or -1 at the end of the data. */
    public int read() {
        if (mByteIndex >= mData.length) return -1;
        // The mask makes bytes 0x80..0xFF come back as 128..255, so they never collide with -1.
        return mData[mByteIndex++] & 0xFF;
    }

    public byte readByte() throws IOException {
        if (mByteIndex >= mData.length) throw new Asn1EndOfBufferException(this);
        return mData[mByteIndex++];
    }

    /** Reads exactly len octets. */
    public void read(byte[] dest, int offset, int len) {
        // When fewer than len octets remain, nothing is copied or consumed.
        if (len < 0 || len > available()) throw new Asn1EndOfBufferException(this);
        System.arraycopy(mData, mByteIndex, dest, offset, len);
        mByteIndex += len;
    }

    /** Reads the next len contents octets into a new array. */
    public byte[] readOctets(int len) {
        // A negative len gets an empty array here, and read then throws on it.
        byte[] b = new byte[len < 0 ? 0 : len];
        read(b, 0, len);
        return b;
    }

    /** Skips len octets. */
    public void skip(int len) {
        if (len < 0 || len > available()) throw new Asn1EndOfBufferException(this);
        mByteIndex += len;
    }

    /** Reads an identifier (X.690 8.1.2) into tag, including the high-tag-number form. */
    public void decodeTag(Asn1Tag tag) throws IOException {
        int b = readByte() & 0xFF;
        // Class and form stay in their bit positions, not shifted. Example: 0xA1 gives class 0x80,
        // form 0x20 and number 1.
        tag.mClass = (short) (b & 0xC0);
        tag.mForm = (short) (b & 0x20);
        int id = b & 0x1F;
        if (id == 0x1F) {
            id = 0;
            int n = 0;
            do {
                b = readByte() & 0xFF;
                // At most four subsequent octets (28 bits) are allowed, so the number fits an int.
                // Example: 1F 81 00 gives (1 << 7) | 0 = 128.
                if (++n > 4) throw new Asn1Exception("Tag number too large" + Asn1Exception.at(this));
                id = (id << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        tag.mIDCode = id;
    }

    /** Reads a length (X.690 8.1.3); INDEFINITE_LENGTH for 0x80. */
    public int decodeLength() throws IOException {
        int b = readByte() & 0xFF;
        // The short form covers 0..127. In the long form the low 7 bits count the length octets;
        // for example, 82 01 00 gives 256.
        if (b < 0x80) return b;
        if (b == 0x80) return INDEFINITE_LENGTH;
        int n = b & 0x7F;
        if (n > 4) throw new Asn1InvalidLengthException("Length too large" + Asn1Exception.at(this));
        long len = 0;
        // A long is used so that four 0xFF octets do not wrap negative before the check below.
        // Every returned length except INDEFINITE_LENGTH is therefore 0 or more.
        for (int i = 0; i < n; i++) len = (len << 8) | (readByte() & 0xFF);
        if (len > Integer.MAX_VALUE) throw new Asn1InvalidLengthException("Length too large" + Asn1Exception.at(this));
        return (int) len;
    }

    /** Reads tag and length; fills tag, returns the length. */
    public int decodeTagAndLength(Asn1Tag tag) throws IOException {
        decodeTag(tag);
        int len = decodeLength();
        // lastTag is updated only after the length was read. A failed read leaves the previous
        // header there.
        copyTag(tag, lastTag);
        return len;
    }

    /** The next tag, without consuming it. */
    public Asn1Tag peekTag() throws IOException {
        Asn1Tag tag = new Asn1Tag();
        peekTag(tag);
        return tag;
    }

    public void peekTag(Asn1Tag tag) throws IOException {
        int start = mByteIndex;
        try {
            decodeTag(tag);
        } finally {
            // The position is restored in finally, so a failing tag read also leaves it unchanged.
            mByteIndex = start;
        }
    }

    /** True when the next two octets are an end-of-contents (00 00), or the data has ended. */
    public boolean isEOC() {
        // With one octet left this gives false, and with none it gives true. Indefinite loops thus
        // stop at the end of data, and the caller then checks what is available.
        if (available() < 2) return available() == 0;
        return mData[mByteIndex] == 0 && mData[mByteIndex + 1] == 0;
    }

    /**
     * Reads tag and length if the tag is the expected one. On a mismatch nothing is consumed.
     * The tag read is put in parsedTag (may be null), the length in len.
     */
    public boolean matchTag(short tagClass, short form, int idCode, Asn1Tag parsedTag, IntHolder len)
            throws IOException {
        int start = mByteIndex;
        Asn1Tag tag = parsedTag != null ? parsedTag : new Asn1Tag();
        decodeTag(tag);
        if (!tag.equals(tagClass, form, idCode)) {
            // Only the position is restored; parsedTag still holds the mismatching tag, for error
            // reports.
            mByteIndex = start;
            return false;
        }
        len.value = decodeLength();
        copyTag(tag, lastTag);
        return true;
    }

    public boolean matchTag(Asn1Tag tag, Asn1Tag parsedTag, IntHolder len) throws IOException {
        return matchTag(tag.mClass, tag.mForm, tag.mIDCode, parsedTag, len);
    }

    /** The tag most recently read together with its length (the header of the current element). */
    public Asn1Tag getLastTag() {
        return lastTag;
    }

    /**
     * Skips a whole element (tag, length, contents), also with nested indefinite lengths.
     */
    public void skipElement() throws IOException {
        Asn1Tag tag = new Asn1Tag();
        int len = decodeTagAndLength(tag);
        // Recursion depth follows the nesting of indefinite elements.
        skipContents(len);
        if (len == INDEFINITE_LENGTH) {
            // the header read here was indefinite: its end-of-contents is taken here
            skip(2);
        }
    }

    /** Skips contents of len octets; for INDEFINITE_LENGTH up to (not including) the end-of-contents. */
    public void skipContents(int len) throws IOException {
        if (len != INDEFINITE_LENGTH) {
            skip(len);
            return;
        }
        while (!isEOC()) skipElement();
        // The loop also stops on exhausted data. That case is an error here, not a normal end.
        if (available() < 2) throw new Asn1EndOfBufferException(this);
    }

    /**
     * Reads the contents of a string type (OCTET STRING, BIT STRING, character strings): the
     * primitive contents, or, when the header read was constructed, the joined segments
     * (X.690 8.7.3, 8.6.3). For INDEFINITE_LENGTH the end-of-contents is left for the reader of
     * the header.
     */
    public byte[] readStringContents(int len, boolean constructed) throws IOException {
        if (!constructed) {
            if (len == INDEFINITE_LENGTH) throw new Asn1InvalidLengthException("Indefinite length in primitive form" + Asn1Exception.at(this));
            return readOctets(len);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // For INDEFINITE_LENGTH this end value is meaningless; the loop uses isEOC instead.
        int end = mByteIndex + len;
        Asn1Tag tag = new Asn1Tag();
        while (len == INDEFINITE_LENGTH ? !isEOC() : mByteIndex < end) {
            int segLen = decodeTagAndLength(tag);
            // Segments may themselves be constructed; the recursion joins their pieces in order.
            byte[] seg = readStringContents(segLen, tag.mForm == Asn1Tag.CONS);
            // A nested segment's end-of-contents is taken here, since its header was read here.
            if (segLen == INDEFINITE_LENGTH) skip(2);
            out.write(seg, 0, seg.length);
        }
        if (len == INDEFINITE_LENGTH && available() < 2) throw new Asn1EndOfBufferException(this);
        // A segment that runs past the outer length is an error, not cut off. Example: an outer
        // length of 5 with a 6-octet segment.
        if (len != INDEFINITE_LENGTH && mByteIndex != end) throw new Asn1InvalidLengthException();
        return out.toByteArray();
    }

    /** Decodes the contents of an INTEGER (two's complement, X.690 8.3) of len octets. */
    public long decodeIntValue(int len, boolean signed) throws IOException {
        // X.690 requires at least one contents octet, and at most 8 octets fit a long.
        if (len <= 0 || len > 8) throw new Asn1InvalidLengthException("Invalid INTEGER length " + len + Asn1Exception.at(this));
        // readByte gives a signed byte, so the signed form keeps the sign: FF 7F decodes as -129,
        // while unsigned it is 65407.
        int b = readByte();
        long value = signed ? b : (b & 0xFF);
        for (int i = 1; i < len; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    /** Decodes an ENUMERATED value with the given tag (read when explicit). */
    public int decodeEnumValue(Asn1Tag tag, boolean explicit, int implicitLength) throws IOException {
        int len = implicitLength;
        if (explicit) {
            IntHolder l = new IntHolder();
            Asn1Tag parsed = new Asn1Tag();
            // On a mismatch nothing is consumed, and parsed carries the tag found for the
            // exception.
            if (!matchTag(tag, parsed, l)) throw new Asn1TagMatchFailedException(this, tag, parsed);
            len = l.value;
        }
        return (int) decodeIntValue(len, true);
    }

    static void copyTag(Asn1Tag from, Asn1Tag to) {
        to.mClass = from.mClass;
        to.mForm = from.mForm;
        to.mIDCode = from.mIDCode;
    }
}
