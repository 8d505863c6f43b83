package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

/**
 * An open type (ANY, or a component whose type is known only at run time): value holds the
 * complete encoding of one element (tag, length, contents), kept and written as it is.
 */
public class Asn1OpenType extends Asn1Type {
    private static final long serialVersionUID = 1L;

    /** Encoding held in value: BER (1) by default. */
    public static final int BER = 1;

    public byte[] value;
    public int dataEncoding = BER;

    public Asn1OpenType() {
        value = new byte[0];
    }

    public Asn1OpenType(byte[] data) {
        value = data;
    }

    public Asn1OpenType(byte[] data, int offset, int len) {
        value = new byte[len];
        System.arraycopy(data, offset, value, 0, len);
    }

    public Asn1OpenType(Asn1EncodeBuffer buffer) {
        value = buffer.getMsgCopy();
    }

    /**
     * With explicit the next whole element is taken (any tag, nested indefinite lengths
     * included). Without, the caller has read a header and the contents of implicitLength octets
     * are taken (for the indefinite form up to the end-of-contents, which the caller takes).
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int start = buffer.getByteCount();
        // The element is skipped once to find where it ends.
        if (explicit) buffer.skipElement();
        else buffer.skipContents(implicitLength);
        int end = buffer.getByteCount();
        // The index is set back to start so the same octets can be read into value.
        buffer.mByteIndex = start;
        value = buffer.readOctets(end - start);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // No tag or length is added, whatever explicit is, since value already holds a whole
        // element.
        buffer.copy(value);
        return value.length;
    }

    /** PER open type field (X.691 10.2): length and the octets of value. */
    @Override
    public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception, IOException {
        buffer.encodeOpenType(value, 0, value.length);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception, IOException {
        value = buffer.decodeOpenType();
    }

    @Override
    public boolean isOpenType() {
        return true;
    }

    @Override
    public int getLength() {
        return value == null ? 0 : value.length;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Asn1OpenType)) return false;
        return Arrays.equals(value, ((Asn1OpenType) obj).value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return toHex(value);
    }

    /** An XER-encoded value (dataEncoding 3) is written as it is, any other as hex digits. */
    public void encode(Asn1XerEncoder encoder, String elemName) throws Asn1Exception, IOException {
        // A null elemName writes the value with no enclosing element.
        if (elemName != null) encoder.encodeStartElement(elemName);
        // Only data held in XER can go into the output as it is. Every other encoding is written
        // as hex.
        if (dataEncoding == 3) encoder.copy(value);
        else encoder.encodeHexStrValue(value);
        if (elemName != null) encoder.encodeEndElement(elemName);
    }

    public void encode(Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws Asn1Exception, IOException {
        if (elemName != null) encoder.encodeStartElement(elemName, nsPrefix, true);
        if (dataEncoding == 3) encoder.copy(value);
        else encoder.encodeHexStrValue(value);
        if (elemName != null) encoder.encodeEndElement(elemName, nsPrefix);
    }
}
