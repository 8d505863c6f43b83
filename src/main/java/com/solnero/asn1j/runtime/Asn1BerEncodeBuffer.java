package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * BER encode buffer, filled back to front: components are encoded last to first and a tag and
 * length are written after (in front of) the contents they cover. The message occupies
 * mData[mByteIndex .. mData.length).
 */
public class Asn1BerEncodeBuffer extends Asn1EncodeBuffer {

    public Asn1BerEncodeBuffer() {
        this(DEFAULT_SIZE);
    }

    public Asn1BerEncodeBuffer(int initSize) {
        super(initSize);
        // The buffer starts empty with the index at the end, because octets are added in front of
        // what is already there.
        mByteIndex = mData.length;
    }

    /** Makes room for nbytes more octets in front of the message. */
    @Override
    protected void checkSize(int nbytes) {
        // Grows only when the free space in front is too small. The message is kept at the end of
        // the new array. Example: array of 16, index 2, need 5: used is 14 and size is max(32, 19)
        // = 32. The message moves to 18..32 and the index becomes 18.
        if (nbytes > mByteIndex) {
            int used = mData.length - mByteIndex;
            int size = Math.max(mData.length * 2, used + nbytes);
            byte[] data = new byte[size];
            System.arraycopy(mData, mByteIndex, data, size - used, used);
            mData = data;
            mByteIndex = size - used;
        }
    }

    @Override
    public void copy(byte value) {
        checkSize(1);
        // Pre-decrement: the index always points at the first octet of the message.
        mData[--mByteIndex] = value;
    }

    @Override
    public void copy(byte[] value) {
        copy(value, 0, value.length);
    }

    public void copy(byte[] value, int offset, int len) {
        checkSize(len);
        mByteIndex -= len;
        System.arraycopy(value, offset, mData, mByteIndex, len);
    }

    /** Writes a length (X.690 8.1.3, minimal form); -9999 gives the indefinite form. */
    public int encodeLength(int len) {
        if (len == Asn1BerDecodeBuffer.INDEFINITE_LENGTH) {
            copy((byte) 0x80);
            return 1;
        }
        // The indefinite marker is the only negative length allowed.
        if (len < 0) throw new Asn1InvalidLengthException("Negative length " + len);
        if (len < 0x80) {
            copy((byte) len);
            return 1;
        }
        // Octets go least significant first, since each copy lands in front of the last. Example:
        // 300 writes 2C, then 01, then 82, which reads 82 01 2C.
        int n = 0;
        while (len != 0) {
            copy((byte) len);
            len >>>= 8;
            n++;
        }
        copy((byte) (0x80 | n));
        return n + 1;
    }

    /** Writes an identifier (X.690 8.1.2), high-tag-number form for numbers of 31 and above. */
    public int encodeTag(short tagClass, short form, int idCode) {
        int first = (tagClass & 0xC0) | (form & 0x20);
        if (idCode < 31) {
            copy((byte) (first | idCode));
            return 1;
        }
        // The base-128 number is written before the 1F octet because it must follow it in the
        // output.
        int n = encodeSubId(idCode);
        copy((byte) (first | 0x1F));
        return n + 1;
    }

    public int encodeTag(Asn1Tag tag) {
        return encodeTag(tag.mClass, tag.mForm, tag.mIDCode);
    }

    public int encodeTagAndLength(short tagClass, short form, int idCode, int len) {
        // Length before tag: writing back to front puts the tag first in the output.
        int n = encodeLength(len);
        return n + encodeTag(tagClass, form, idCode);
    }

    public int encodeTagAndLength(Asn1Tag tag, int len) {
        return encodeTagAndLength(tag.mClass, tag.mForm, tag.mIDCode, len);
    }

    /** Writes value in base 128, bit 8 set on all but the last octet (tag numbers, OID arcs). */
    public int encodeSubId(long value) {
        int n = 0;
        byte last = 0;
        do {
            // The first octet written ends up last, so only it lacks bit 8. Example: 200 becomes
            // 81 48.
            copy((byte) ((value & 0x7F) | last));
            last = (byte) 0x80;
            value >>>= 7;
            n++;
        } while (value != 0);
        return n;
    }

    /** Writes the minimal two's complement contents of an INTEGER (X.690 8.3). */
    public int encodeIntValue(long value) {
        int n = 0;
        long v = value;
        while (true) {
            byte b = (byte) v;
            copy(b);
            n++;
            v >>= 8;
            // Stops once the remaining bits are only the sign extension of b. Example: 255 needs
            // 00 FF, because FF alone would read as -1.
            if ((v == 0 && b >= 0) || (v == -1 && b < 0)) return n;
        }
    }

    public int encodeIntValue(int value) {
        return encodeIntValue((long) value);
    }

    /** True for BER; false for the DER subclass. */
    public boolean isBER() {
        return true;
    }

    @Override
    public byte[] getMsgCopy() {
        int len = mData.length - mByteIndex;
        byte[] b = new byte[len];
        System.arraycopy(mData, mByteIndex, b, 0, len);
        return b;
    }

    @Override
    public int getMsgLength() {
        return mData.length - mByteIndex;
    }

    @Override
    public void reset() {
        // Keeps the array, so its capacity is reused.
        mByteIndex = mData.length;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(mData, mByteIndex, mData.length - mByteIndex);
    }

    @Override
    public void write(OutputStream out) throws IOException {
        out.write(mData, mByteIndex, mData.length - mByteIndex);
    }
}
