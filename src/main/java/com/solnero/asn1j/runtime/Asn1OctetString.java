/*
 * Holds raw octets and moves them between BER, PER, XML and XER forms. It also parses the ASN.1
 * 'hex'H and 'binary'B literal forms, which the hex XER decoder reuses. compareTo gives the DER
 * SET OF order, comparing octets unsigned and placing a prefix before the longer string.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

/**
 * ASN.1 OCTET STRING (X.690 8.7). Ordered as DER orders SET OF components (X.690 11.6):
 * octet by octet, unsigned, a shorter string before a longer one it begins.
 */
public class Asn1OctetString extends Asn1Type implements Comparable {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4);

    public byte[] value;

    public Asn1OctetString() {
        // Starts as an empty array rather than null, so encode, getLength and compareTo work
        // before a value is set.
        value = new byte[0];
    }

    public Asn1OctetString(byte[] value) {
        this.value = value;
    }

    public Asn1OctetString(byte[] data, int offset, int len) {
        value = new byte[len];
        System.arraycopy(data, offset, value, 0, len);
    }

    /**
     * Value from its ASN.1 text form: 'hex digits'H or 'binary digits'B; any other text gives its
     * UTF-8 octets.
     */
    public Asn1OctetString(String text) throws Asn1ValueParseException {
        value = parseString(text);
    }

    static byte[] parseString(String text) throws Asn1ValueParseException {
        int n = text.length();
        // A literal is recognised only when the text has at least three characters, starts with a
        // quote and has a quote just before the radix letter, as in '0A'H. A quoted form with any
        // other radix letter falls through to UTF-8.
        if (n >= 3 && text.charAt(0) == '\'' && text.charAt(n - 2) == '\'') {
            char radix = Character.toUpperCase(text.charAt(n - 1));
            // Only space characters inside the digits are dropped; tabs or newlines make a hex or
            // binary literal invalid.
            String digits = text.substring(1, n - 2).replace(" ", "");
            if (radix == 'H') {
                // An odd number of hex digits is padded with a trailing 0, so 'ABC'H gives the
                // octets AB C0.
                if (digits.length() % 2 != 0) digits = digits + "0";
                byte[] b = new byte[digits.length() / 2];
                for (int i = 0; i < b.length; i++) {
                    int hi = Character.digit(digits.charAt(2 * i), 16);
                    int lo = Character.digit(digits.charAt(2 * i + 1), 16);
                    if (hi < 0 || lo < 0) throw new Asn1ValueParseException("Invalid hex string " + text);
                    b[i] = (byte) ((hi << 4) | lo);
                }
                return b;
            }
            if (radix == 'B') {
                // Binary digits fill each octet from its high bit, and the last octet is padded
                // with zero bits: '101'B gives the single octet A0.
                byte[] b = new byte[(digits.length() + 7) / 8];
                for (int i = 0; i < digits.length(); i++) {
                    char c = digits.charAt(i);
                    if (c != '0' && c != '1') throw new Asn1ValueParseException("Invalid binary string " + text);
                    if (c == '1') b[i / 8] |= (byte) (0x80 >> (i % 8));
                }
                return b;
            }
        }
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        value = decodeStringContents(buffer, explicit, implicitLength, TAG);
    }

    /** Without explicit only the value octets are written. */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        // The contents are copied first and the header is placed in front of them, as the BER
        // buffer fills back to front.
        buffer.copy(value);
        int len = value.length;
        if (explicit) len += buffer.encodeTagAndLength(TAG, len);
        return len;
    }

    @Override
    public int getLength() {
        return value == null ? 0 : value.length;
    }

    public int compareTo(Object obj) {
        // A null argument or one of another class throws at once, following Java's cast and
        // field-access rules.
        byte[] other = ((Asn1OctetString) obj).value;
        int n = Math.min(value.length, other.length);
        for (int i = 0; i < n; i++) {
            // Octets are compared as unsigned values, so 80 sorts after 7F, which a signed byte
            // comparison would reverse.
            int d = (value[i] & 0xFF) - (other[i] & 0xFF);
            if (d != 0) return d;
        }
        // When one string is a prefix of the other, the shorter sorts first: 01 comes before 01
        // 02.
        return value.length - other.length;
    }

    /** PER, unconstrained: length determinant(s) and the octets. */
    @Override
    public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception, IOException {
        // The unconstrained form is written as an open type: length determinant and octets.
        buffer.encodeOpenType(value, 0, value.length);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception, IOException {
        value = buffer.decodeOpenType();
    }

    @Override
    protected String getXmlText() {
        // The XML text is upper-case hex.
        return toHex(value).toUpperCase();
    }

    @Override
    protected String getXmlTypeName() {
        return "OCTET_STRING";
    }

    /** XML form, in Base64 when base64 is set, otherwise in hex. */
    public void encode(Asn1XmlEncoder buffer, String elemName, String nsPrefix, boolean base64)
            throws Asn1Exception, IOException {
        // A null element name falls back to the type name OCTET_STRING.
        String name = elemName != null ? elemName : getXmlTypeName();
        buffer.encodeStartElement(name, nsPrefix, true);
        buffer.encodeData(base64 ? encodeBase64Binary(value) : getXmlText());
        buffer.encodeEndElement(name, nsPrefix);
    }

    /** Value from hex text (white space ignored). */
    @Override
    public void decodeXER(String text, String encoding) {
        decodeXER(text, encoding, false);
    }

    /** Value from Base64 text when base64 is set, otherwise from hex text. */
    public void decodeXER(String text, String encoding, boolean base64) {
        if (base64) {
            value = Base64.decode(text);
            return;
        }
        // The hex path wraps the text as a 'H literal after removing all white space, so odd digit
        // counts are padded as in parseString, and empty text gives an empty array.
        value = parseString("'" + text.replaceAll("\\s", "") + "'H");
    }

    public String encodeBase64Binary(byte[] data) {
        return Base64.encodeBytes(data);
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Asn1OctetString)) return false;
        return Arrays.equals(value, ((Asn1OctetString) obj).value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return toHex(value);
    }
}
