/*
 * Holds a BIT STRING as a bit count numbits plus an octet array packed most significant bit first;
 * the array may be longer or shorter than numbits needs, and isSet reads any bit outside either as
 * zero. The constructors fill the array through set, which grows it on demand. The BER and PER
 * encoders first work out the bit count to write, dropping trailing zero bits when trimZeroBits is
 * on. They then copy only the octets that cover it and mask off the padding. The decoders rebuild
 * numbits from the length. equals and hashCode go bit by bit up to numbits, so stray bits past the
 * end do not affect them.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;

/**
 * ASN.1 BIT STRING (X.690 8.6). Bit 0 is the most significant bit of the first octet. With
 * trimZeroBits (named-bit lists) trailing zero bits are dropped on encoding (X.690 11.2.2);
 * unused bits are always written as zero (X.690 11.2.1).
 */
public class Asn1BitString extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 3);

    public int numbits;
    public byte[] value;
    public boolean trimZeroBits;

    public Asn1BitString() {
        value = new byte[0];
    }

    public Asn1BitString(int numbits, byte[] data) {
        this.numbits = numbits;
        this.value = data;
    }

    /** Value from its ASN.1 text form: 'binary digits'B or 'hex digits'H. */
    public Asn1BitString(String text) throws Asn1ValueParseException {
        int n = text.length();
        // The shortest accepted text is three characters: two quotes and the radix letter, as in
        // ''B.
        if (n < 3 || text.charAt(0) != '\'' || text.charAt(n - 2) != '\'') {
            throw new Asn1ValueParseException("Invalid BIT STRING value " + text);
        }
        char radix = Character.toUpperCase(text.charAt(n - 1));
        if (radix != 'B' && radix != 'H') throw new Asn1ValueParseException("Invalid BIT STRING value " + text);
        value = Asn1OctetString.parseString(text);
        // numbits is the count of digits between the quotes, spaces removed, times four for hex;
        // e.g. '1F'H gives 8 and '101'B gives 3.
        numbits = text.substring(1, n - 2).replace(" ", "").length() * (radix == 'H' ? 4 : 1);
    }

    public Asn1BitString(BitSet bits) {
        // BitSet.length is the highest set index plus one, so trailing clear bits are not kept.
        numbits = bits.length();
        value = new byte[(numbits + 7) / 8];
        for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) set(i, true);
    }

    public Asn1BitString(boolean[] bits) {
        numbits = bits.length;
        value = new byte[(numbits + 7) / 8];
        for (int i = 0; i < bits.length; i++) set(i, bits[i]);
    }

    public boolean isSet(int bit) {
        // Checking value.length as well keeps a short array from throwing; missing octets read as
        // zero.
        if (bit < 0 || bit >= numbits || bit / 8 >= value.length) return false;
        // Bit 10, for example, tests value[1] & 0x20.
        return (value[bit / 8] & (0x80 >> (bit % 8))) != 0;
    }

    /** Sets or clears a bit; setting a bit past the end lengthens the string. */
    public void set(int bit, boolean on) {
        // Clearing a bit past the end changes nothing; setting one raises numbits to bit + 1.
        if (bit >= numbits) {
            if (!on) return;
            numbits = bit + 1;
        }
        // Octets added by copyOf are zero, so only the requested bit becomes set.
        if (bit / 8 >= value.length) value = Arrays.copyOf(value, bit / 8 + 1);
        if (on) value[bit / 8] |= (byte) (0x80 >> (bit % 8));
        else value[bit / 8] &= (byte) ~(0x80 >> (bit % 8));
    }

    public void set(int bit) {
        set(bit, true);
    }

    public void clear(int bit) {
        set(bit, false);
    }

    @Override
    public int getLength() {
        return numbits;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, TAG) : implicitLength;
        // The length covers the leading unused-bits octet, so it must be at least 1.
        if (len < 1) throw new Asn1InvalidLengthException("Invalid BIT STRING length " + len);
        int unused = buffer.readByte() & 0xFF;
        // More than 7 unused bits is invalid, and an empty string (only the leading octet) must
        // declare 0.
        if (unused > 7 || (len == 1 && unused != 0)) throw new Asn1Exception("Invalid BIT STRING unused bits " + unused);
        value = buffer.readOctets(len - 1);
        // E.g. length 3 with 4 unused bits gives 2 * 8 - 4 = 12 bits.
        numbits = (len - 1) * 8 - unused;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int nbits = numbits;
        // E.g. numbits 8 with only bits 0 and 2 set trims to 3 bits.
        if (trimZeroBits) while (nbits > 0 && !isSet(nbits - 1)) nbits--;
        int nbytes = (nbits + 7) / 8;
        int unused = nbytes * 8 - nbits;
        // copyOf truncates or zero-pads to nbytes. The mask clears the padding bits, e.g. 3 bits
        // gives unused 5 and mask 0xE0.
        byte[] octets = Arrays.copyOf(value, nbytes);
        if (nbytes > 0) octets[nbytes - 1] &= (byte) (0xFF << unused);
        // The contents go in before the unused-bits octet because the buffer fills from the back,
        // so that octet ends up first.
        buffer.copy(octets);
        buffer.copy((byte) unused);
        // The length counts the unused-bits octet as well as the contents.
        int len = nbytes + 1;
        if (explicit) len += buffer.encodeTagAndLength(TAG, len);
        return len;
    }

    /** PER, unconstrained (X.691 16): length in bits, then the bits. */
    @Override
    public void encode(Asn1PerEncodeBuffer buffer) throws Asn1Exception, IOException {
        int nbits = numbits;
        if (trimZeroBits) while (nbits > 0 && !isSet(nbits - 1)) nbits--;
        buffer.encodeLength(nbits);
        // Only the octets covering nbits are passed, so a longer array adds nothing.
        buffer.encodeBits(Arrays.copyOf(value, (nbits + 7) / 8), 0, nbits);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer buffer) throws Asn1Exception, IOException {
        numbits = (int) buffer.decodeLength();
        value = new byte[(numbits + 7) / 8];
        buffer.decodeBitsToOctetArray(value, 0, numbits);
    }

    @Override
    protected String getXmlText() {
        String s = toString();
        // Removes the leading quote and the trailing 'B from the text form, leaving the binary
        // digits.
        return s.substring(1, s.length() - 2);
    }

    @Override
    protected String getXmlTypeName() {
        return "BIT_STRING";
    }

    /** XML form: the binary digits, written by the encoder's bit string writer. */
    @Override
    public void encode(Asn1XmlEncoder buffer, String elemName, String nsPrefix) throws Asn1Exception, IOException {
        String name = elemName != null ? elemName : getXmlTypeName();
        buffer.encodeStartElement(name, nsPrefix, true);
        buffer.encodeBinStrValue(value, numbits);
        buffer.encodeEndElement(name, nsPrefix);
    }

    /** Value from binary digits (white space ignored). */
    @Override
    public void decodeXER(String text, String encoding) {
        String digits = text.replaceAll("\\s", "");
        numbits = 0;
        // White space is stripped first, so the array is sized by the digit count.
        value = new byte[(digits.length() + 7) / 8];
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if (c != '0' && c != '1') throw new Asn1ValueParseException("Invalid BIT STRING " + text);
            // numbits is advanced for every digit because '0' digits never call set, so trailing
            // zeros still count.
            numbits = i + 1;
            if (c == '1') set(i, true);
        }
    }

    /** True when the text lists named bits rather than binary digits. */
    public boolean isNamedBitStr(String text) {
        // Any character other than 0, 1 or white space makes the text count as named bits.
        return !text.trim().matches("[01\\s]*");
    }

    /**
     * XML form with named bits: the names of the set bits (names[i] for bit values[i]),
     * separated by spaces; bits without a name make the binary form be written.
     */
    public void encode(Asn1XmlEncoder buffer, String elemName, String nsPrefix, String[] names, int[] values)
            throws Asn1Exception, IOException {
        StringBuilder sb = new StringBuilder();
        for (int bit = 0; bit < numbits; bit++) {
            if (!isSet(bit)) continue;
            String name = null;
            // Linear search of the parallel arrays for the first name given to this bit.
            for (int k = 0; k < values.length && name == null; k++) if (values[k] == bit) name = names[k];
            // A single set bit without a name abandons the name list and writes the whole value as
            // binary digits.
            if (name == null) {
                encode(buffer, elemName, nsPrefix);
                return;
            }
            if (sb.length() > 0) sb.append(' ');
            sb.append(name);
        }
        // With no set bits the element is written with empty content.
        String name = elemName != null ? elemName : getXmlTypeName();
        buffer.encodeStartElement(name, nsPrefix, true);
        buffer.encodeData(sb.toString());
        buffer.encodeEndElement(name, nsPrefix);
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Asn1BitString)) return false;
        Asn1BitString other = (Asn1BitString) obj;
        if (numbits != other.numbits) return false;
        for (int i = 0; i < numbits; i++) if (isSet(i) != other.isSet(i)) return false;
        return true;
    }

    public int hashCode() {
        int h = numbits;
        for (int i = 0; i < numbits; i++) if (isSet(i)) h = h * 31 + i;
        return h;
    }

    /** Text form, e.g. '0101'B. */
    public String toString() {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < numbits; i++) sb.append(isSet(i) ? '1' : '0');
        return sb.append("'B").toString();
    }
}
