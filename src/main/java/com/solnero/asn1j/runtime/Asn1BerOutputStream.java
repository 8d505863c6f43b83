package com.solnero.asn1j.runtime;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Streaming BER encoder: writes forward, so constructed values use the indefinite length
 * (encodeTagAndIndefLen ... encodeEOC). When a type is encoded without explicit, the caller has
 * written its tag and the type writes length and contents.
 */
public class Asn1BerOutputStream extends Asn1OutputStream {

    public Asn1BerOutputStream(OutputStream os) {
        super(new BufferedOutputStream(os));
    }

    public Asn1BerOutputStream(OutputStream os, int bufSize) {
        // A bufSize of 0 writes straight to the given stream without a BufferedOutputStream.
        super(bufSize == 0 ? os : new BufferedOutputStream(os, bufSize));
    }

    /** True for BER; false for CER. */
    public boolean isBER() {
        return true;
    }

    public void encodeTag(short tagClass, short form, int idCode) throws IOException {
        int first = (tagClass & 0xC0) | (form & 0x20);
        if (idCode < 31) {
            write(first | idCode);
            return;
        }
        write(first | 0x1F);
        // 28 is the highest 7-bit group of a 32-bit int. Leading zero groups are skipped so the
        // number is minimal. Example: 200 writes 81 48.
        int shift = 28;
        while (shift > 0 && (idCode >>> shift) == 0) shift -= 7;
        for (; shift > 0; shift -= 7) write(0x80 | ((idCode >>> shift) & 0x7F));
        write(idCode & 0x7F);
    }

    public void encodeTag(Asn1Tag tag) throws IOException {
        encodeTag(tag.mClass, tag.mForm, tag.mIDCode);
    }

    /** Writes a length in minimal form; -9999 gives the indefinite form. */
    public void encodeLength(int len) throws IOException {
        if (len == Asn1BerDecodeBuffer.INDEFINITE_LENGTH) {
            write(0x80);
        } else if (len < 0) {
            throw new Asn1InvalidLengthException("Negative length " + len);
        } else if (len < 0x80) {
            write(len);
        } else {
            int n = 1;
            while (n < 4 && (len >>> (8 * n)) != 0) n++;
            write(0x80 | n);
            // OutputStream.write(int) keeps only the low 8 bits, so shifting alone picks each
            // octet.
            for (int i = n - 1; i >= 0; i--) write(len >>> (8 * i));
        }
    }

    public void encodeTagAndLength(Asn1Tag tag, int len) throws IOException {
        encodeTag(tag);
        encodeLength(len);
    }

    public void encodeTagAndLength(short tagClass, short form, int idCode, int len) throws IOException {
        encodeTag(tagClass, form, idCode);
        encodeLength(len);
    }

    public void encodeTagAndIndefLen(Asn1Tag tag) throws IOException {
        encodeTagAndIndefLen(tag.mClass, tag.mForm, tag.mIDCode);
    }

    public void encodeTagAndIndefLen(short tagClass, short form, int idCode) throws IOException {
        // Always constructed: X.690 allows the indefinite length only for constructed encodings.
        encodeTag(tagClass, (short) Asn1Tag.CONS, idCode);
        write(0x80);
    }

    /** Writes an end-of-contents (00 00). */
    public void encodeEOC() throws IOException {
        write(0);
        write(0);
    }

    /** Writes (tag when explicit,) length and contents octets. */
    public void encodeOctets(byte[] value, boolean explicit, Asn1Tag tag) throws IOException {
        if (explicit) encodeTag(tag);
        encodeLength(value.length);
        write(value);
    }

    /** Writes a character string; UTF8String as UTF-8, BMPString as UTF-16, others one octet a character. */
    public void encodeCharString(String value, boolean explicit, Asn1Tag tag) throws IOException {
        encodeOctets(Asn1CharString.toOctets(value, tag.mIDCode), explicit, tag);
    }

    /** Writes an INTEGER's (length and) contents. */
    public void encodeIntValue(long value, boolean encodeLength) throws IOException {
        // Contents are built first in a back-to-front buffer so their length is known before the
        // length octets. The buffer grows if 16 is too small.
        Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer(16);
        int len = buffer.encodeIntValue(value);
        if (encodeLength) encodeLength(len);
        buffer.write(this);
    }
}
