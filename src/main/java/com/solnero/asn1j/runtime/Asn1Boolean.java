/*
 * Holds a BOOLEAN in a public field and maps it to one BER contents octet, a single PER bit, or an
 * empty XER element. BER decoding accepts any nonzero octet as TRUE, while encoding always writes
 * FF. XER decoding accepts true/false words, the empty-element forms and 1/0.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * ASN.1 BOOLEAN (X.690 8.2; TRUE written as FF, as DER requires).
 */
public class Asn1Boolean extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 1);

    public boolean value;

    public Asn1Boolean() {
    }

    public Asn1Boolean(boolean value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Exactly one contents octet is allowed; other lengths throw before anything is read.
        if (len != 1) throw new Asn1InvalidLengthException("Invalid BOOLEAN length " + len);
        // Any nonzero octet counts as TRUE, so BER encodings other than FF are accepted.
        value = buffer.readByte() != 0;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        buffer.copy(value ? (byte) 0xFF : (byte) 0);
        int len = 1;
        // An explicit encode returns 3: one tag octet, one length octet, one contents octet.
        if (explicit) len += buffer.encodeTagAndLength(TAG, len);
        return len;
    }

    @Override
    public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception, IOException {
        buffer.encodeBit(value);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception, IOException {
        value = buffer.decodeBit();
    }

    /** XER form: an empty element &lt;true/&gt; or &lt;false/&gt; inside the element. */
    @Override
    public void encode(Asn1XerEncoder buffer, String elemName) throws Asn1Exception, IOException {
        String name = elemName != null ? elemName : getXmlTypeName();
        buffer.encodeStartElement(name);
        // The element is written through copy as raw markup, not as escaped character data.
        buffer.copy(value ? "<true/>" : "<false/>");
        buffer.encodeEndElement(name);
    }

    @Override
    protected String getXmlText() {
        return value ? "true" : "false";
    }

    @Override
    protected String getXmlTypeName() {
        return "BOOLEAN";
    }

    @Override
    public void decodeXER(String text, String encoding) {
        String t = text.trim();
        // Text is trimmed first, so white space around any of the accepted forms is allowed.
        if (t.equals("true") || t.equals("<true/>") || t.equals("1")) value = true;
        else if (t.equals("false") || t.equals("<false/>") || t.equals("0")) value = false;
        else throw new Asn1ValueParseException("Invalid BOOLEAN " + text);
    }

    /**
     * An overload taking a primitive, used for direct comparison; Object.equals is the separate
     * method below.
     */
    public boolean equals(boolean value) {
        return this.value == value;
    }

    public boolean equals(Object obj) {
        return obj instanceof Asn1Boolean && ((Asn1Boolean) obj).value == value;
    }

    public int hashCode() {
        // The same constants that Boolean.hashCode uses.
        return value ? 1231 : 1237;
    }

    public String toString() {
        return value ? "TRUE" : "FALSE";
    }
}
