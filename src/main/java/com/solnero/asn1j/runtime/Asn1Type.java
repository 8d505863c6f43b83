package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;

/**
 * Root of every ASN.1 value type. BER contract:
 * decode(buf, explicit, implicitLength): when explicit the type reads its own tag, otherwise
 * implicitLength is the contents length the caller has read (INDEFINITE_LENGTH for -9999);
 * encode(buf, explicit) writes back to front and returns the number of octets written.
 */
public abstract class Asn1Type implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int INDEFINITE_LENGTH = Asn1BerDecodeBuffer.INDEFINITE_LENGTH;

    /** Licence key handed over by the generated classes' static initialisers. */
    private static volatile Object runtimeKey;

    protected Asn1Type() {
    }

    /**
     * The field is volatile, so a key set by one thread's static initialiser is seen by every
     * other thread.
     */
    public static void setKey(Object key) {
        runtimeKey = key;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        throw new Asn1Exception("BER decoding is not defined for " + getClass().getName());
    }

    public void decode(Asn1BerDecodeBuffer buffer) throws Asn1Exception, IOException {
        // With explicit set the type reads its own tag and length, so the implicit length 0 is
        // never used.
        decode(buffer, true, 0);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        throw new Asn1Exception("BER encoding is not defined for " + getClass().getName());
    }

    public int encode(Asn1BerEncodeBuffer buffer) throws Asn1Exception {
        return encode(buffer, true);
    }

    /**
     * Stream form: encodes through a BER buffer and writes the octets to the stream. Without
     * explicit the caller has written the tag, and the length comes before the contents.
     */
    public void encode(Asn1BerOutputStream out, boolean explicit) throws Asn1Exception, IOException {
        // A stream that is not BER gets a DER buffer, so the type writes its DER form.
        Asn1BerEncodeBuffer buffer = out.isBER() ? new Asn1BerEncodeBuffer() : new Asn1DerEncodeBuffer();
        int len = encode(buffer, explicit);
        // The buffer fills back to front, so the contents length is known only after encoding. In
        // implicit mode the length goes to the stream ahead of the buffered contents. In explicit
        // mode the tag and length are already in the buffer.
        if (!explicit) out.encodeLength(len);
        buffer.write(out);
    }

    public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception, IOException {
        throw new Asn1Exception("PER decoding is not defined for " + getClass().getName());
    }

    public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception, IOException {
        throw new Asn1Exception("PER encoding is not defined for " + getClass().getName());
    }

    /** Stream form of PER: encodes into the stream's buffer and writes it out. */
    public void encode(Asn1PerOutputStream out) throws Asn1Exception, IOException {
        encode(out.encodeBuffer);
        out.flushBuffer(false);
    }

    /**
     * XER (X.693) text of a simple value, written between the element's tags; the value types
     * define it.
     */
    protected String getXmlText() {
        throw new Asn1Exception("XML encoding is not defined for " + getClass().getName());
    }

    /** Element name used when none is given (the ASN.1 type name in XER). */
    protected String getXmlTypeName() {
        // For example, "Asn1UTCTime" becomes "UTCTime" and then "UTCTIME". A class name without
        // the "Asn1" prefix is only upper-cased.
        return getClass().getSimpleName().replaceFirst("^Asn1", "").toUpperCase();
    }

    public void encode(Asn1XerEncoder buffer, String elemName) throws Asn1Exception, IOException {
        // A null element name falls back to the type name, so the start and end tags always agree.
        String name = elemName != null ? elemName : getXmlTypeName();
        buffer.encodeStartElement(name);
        buffer.encodeData(getXmlText());
        buffer.encodeEndElement(name);
    }

    public void encode(Asn1XmlEncoder buffer, String elemName, String nsPrefix) throws Asn1Exception, IOException {
        String name = elemName != null ? elemName : getXmlTypeName();
        buffer.encodeStartElement(name, nsPrefix, true);
        buffer.encodeData(getXmlText());
        buffer.encodeEndElement(name, nsPrefix);
    }

    /** Writes the value as an XML attribute. */
    public void encodeAttribute(Asn1XmlEncoder buffer, String attrName) throws Asn1Exception, IOException {
        buffer.encodeAttr(attrName, getXmlText());
    }

    /** Sets the value from its XER text. */
    public void decodeXER(String text, String encoding) throws Asn1Exception {
        throw new Asn1Exception("XER decoding is not defined for " + getClass().getName());
    }

    /** Sets the value from its XML text. */
    public void decodeXML(String text, String nsPrefix) throws Asn1Exception {
        decodeXER(text, nsPrefix);
    }

    /** Decodes an XML document read by the given SAX parser (an org.xml.sax.XMLReader). */
    public void decode(Object parser, InputStream in) throws Asn1Exception, IOException {
        throw new Asn1Exception("XML decoding is not defined for " + getClass().getName());
    }

    public void decode(Object parser, String uri) throws Asn1Exception, IOException {
        throw new Asn1Exception("XML decoding is not defined for " + getClass().getName());
    }

    /** Number of characters, octets, bits or elements, as each type defines it. */
    public int getLength() {
        // Types with no meaningful length keep 0.
        return 0;
    }

    public boolean isOpenType() {
        return false;
    }

    /**
     * Reads the expected tag and its length; returns the contents length (INDEFINITE_LENGTH for
     * the indefinite form).
     */
    public int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag tag) throws Asn1Exception, IOException {
        return matchTag(buffer, tag.mClass, tag.mForm, tag.mIDCode);
    }

    public int matchTag(Asn1BerDecodeBuffer buffer, short tagClass, short form, int idCode)
            throws Asn1Exception, IOException {
        IntHolder len = new IntHolder();
        Asn1Tag parsed = new Asn1Tag();
        // buffer.matchTag fills parsed with the tag actually read, so the exception can report
        // both the expected tag and the one found.
        if (!buffer.matchTag(tagClass, form, idCode, parsed, len)) {
            throw new Asn1TagMatchFailedException(buffer, new Asn1Tag(tagClass, form, idCode), parsed);
        }
        return len.value;
    }

    /**
     * Reads the header of a string type, whose BER form may be primitive or constructed
     * (X.690 8.6.3, 8.7.3, 8.23.6), and returns its contents. Without explicit, the caller has read
     * the header and the buffer's last tag tells the form.
     */
    protected static byte[] decodeStringContents(Asn1BerDecodeBuffer buffer, boolean explicit,
            int implicitLength, Asn1Tag tag) throws IOException {
        // This value is used only when explicit is false; the explicit branch replaces it with the
        // length it reads.
        int len = implicitLength;
        boolean constructed;
        if (explicit) {
            Asn1Tag parsed = buffer.peekTag();
            // The tag is only peeked, so a constructed form of the same class and number is
            // accepted before anything is consumed. Any other tag falls to the strict primitive
            // match.
            if (parsed.mClass == tag.mClass && parsed.mIDCode == tag.mIDCode && parsed.mForm == Asn1Tag.CONS) {
                len = buffer.decodeTagAndLength(parsed);
                constructed = true;
            } else {
                IntHolder l = new IntHolder();
                if (!buffer.matchTag(tag, parsed, l)) throw new Asn1TagMatchFailedException(buffer, tag, parsed);
                len = l.value;
                constructed = false;
            }
        } else {
            // The caller has already read the header, so the form comes from the last tag the
            // buffer decoded.
            constructed = buffer.getLastTag().mForm == Asn1Tag.CONS;
        }
        byte[] value = buffer.readStringContents(len, constructed);
        // An indefinite length ends with a two-octet end-of-contents that readStringContents
        // leaves in place. It is skipped here only when this method read the header; in implicit
        // mode the caller owns it.
        if (explicit && len == INDEFINITE_LENGTH) buffer.skip(2);
        return value;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " = " + toString());
    }

    public static void indent(PrintStream out, int level) {
        // Three spaces per level, so level 2 gives 6 spaces.
        for (int i = 0; i < level * 3; i++) out.print(' ');
    }

    static String toHex(byte[] value) {
        if (value == null) return "null";
        StringBuilder sb = new StringBuilder(value.length * 2);
        // Masking with 0xFF keeps negative bytes to two digits, so -1 prints as "ff" rather than a
        // sign-extended value.
        for (byte b : value) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }
}
