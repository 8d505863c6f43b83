/*
 * Checks the runtime's PER and XER codecs against fixed output, and that three codecs refuse to
 * run without a licence key. PER values are encoded through the per helper into aligned or
 * unaligned buffers, compared as hex, then decoded back from the same octets. XER values are
 * encoded to text, compared with whitespace between tags removed, and parsed back through a fresh
 * namespace-aware SAX reader. Each refusal only has to be an Asn1Exception whose message mentions
 * the licence.
 */
package com.solnero.asn1j.runtime;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.XMLReader;

/**
 * PER (X.691) and XER (X.693) encodings of the runtime's types, and the licence check refusing the
 * JSON, XML bit string and REAL codecs.
 */
public class PerXerCodecTest {

    /**
     * Uppercase hex without separators, so expectations are written as one unbroken string.
     */
    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    /**
     * Encodes with no tag argument and returns only the written octets.
     */
    private static byte[] per(boolean aligned, Asn1Type value) throws Exception {
        Asn1PerEncodeBuffer buf = new Asn1PerEncodeBuffer(aligned);
        value.encode(buf);
        return buf.getMsgCopy();
    }

    /**
     * A new namespace-aware reader is made for each decode, so no parser state is shared between
     * them.
     */
    private static XMLReader reader() throws Exception {
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newSAXParser().getXMLReader();
    }

    /** X.691 10.5 (constrained whole number), 10.8/12.2.6 (unconstrained INTEGER), 30.5 (IA5String), 24 (OID). */
    @Test
    public void perEncodingsFollowX691() throws Exception {
        Asn1PerEncodeBuffer b = new Asn1PerEncodeBuffer(true);
        // Range 0..7 has 8 values, needing 3 bits: 5 is 101, padded on the right to the octet A0.
        Asn1Integer.encodeValue(b, 5, 0, 7);               // 3-bit field
        assertEquals("A0", hex(b.getMsgCopy()));
        b = new Asn1PerEncodeBuffer(true);
        b.encodeBit(true);
        // 1001 values exceed 256, so aligned PER pads after the leading 1 bit to an octet boundary
        // (80) and writes 1000 in two octets, 03 E8.
        Asn1Integer.encodeValue(b, 1000, 0, 1000);         // range > 256: two aligned octets
        assertEquals("8003E8", hex(b.getMsgCopy()));
        b = new Asn1PerEncodeBuffer(false);
        b.encodeBit(true);
        // Unaligned uses the 10 bits that 1001 values need: 1 then 1111101000 gives 11111101 00,
        // padded to FD 00.
        Asn1Integer.encodeValue(b, 1000, 0, 1000);         // unaligned: 10 bits
        assertEquals("FD00", hex(b.getMsgCopy()));
        Asn1PerDecodeBuffer d = new Asn1PerDecodeBuffer(b.getMsgCopy(), false);
        assertTrue(d.decodeBit());
        assertEquals(1000, Asn1Integer.decodeValue(d, 0, 1000));

        // Unconstrained: a length octet then minimal two's complement, so 128 becomes 02 00 80.
        assertEquals("020080", hex(per(true, new Asn1Integer(128))));
        assertEquals("02FF7F", hex(per(false, new Asn1Integer(-129))));
        Asn1Integer i = new Asn1Integer();
        i.decode(new Asn1PerDecodeBuffer(per(true, new Asn1Integer(-129)), true));
        assertEquals(-129, i.value);

        // Aligned: length 4, then one 8-bit octet per character.
        assertEquals("044A6F686E", hex(per(true, new Asn1IA5String("John"))));
        // Unaligned packs each character into 7 bits: 4A 6F 68 6E become 28 bits, 95 BF 46 and a
        // last nibble E padded with four zero bits to E0.
        assertEquals("0495BF46E0", hex(per(false, new Asn1IA5String("John"))));
        Asn1IA5String s = new Asn1IA5String();
        s.decode(new Asn1PerDecodeBuffer(hexBytes("0495BF46E0"), false));
        assertEquals("John", s.value);

        Asn1XerCHARACTER_STRING_identification_syntaxes syn = new Asn1XerCHARACTER_STRING_identification_syntaxes(
            new int[] { 1, 2, 3 }, new int[] { 2, 1, 1 });
        // Two OBJECT IDENTIFIERs, each a length octet and its contents: 1.2.3 is 2A 03, and 2.1.1
        // is 51 01 since 40×2+1 = 81.
        assertEquals("022A03025101", hex(per(true, syn)));
        Asn1XerCHARACTER_STRING_identification_syntaxes back = new Asn1XerCHARACTER_STRING_identification_syntaxes();
        back.decode(new Asn1PerDecodeBuffer(hexBytes("022A03025101"), true));
        assertEquals(syn, back);

        // 16K octets: fragment header C1, the octets, then a zero length (X.691 10.9.3.8)
        byte[] big = new byte[16384];
        // One full fragment gives 1 + 16384 + 1 = 16386 octets, the last being the zero length;
        // decoding must join the fragment and stop at that length.
        byte[] enc = per(true, new Asn1OctetString(big));
        assertEquals(16386, enc.length);
        assertEquals(0xC1, enc[0] & 0xFF);
        assertEquals(0, enc[16385]);
        Asn1OctetString os = new Asn1OctetString();
        os.decode(new Asn1PerDecodeBuffer(enc, true));
        assertEquals(16384, os.value.length);
    }

    /** The PER stream writes finished octets at once and the last one when flushed. */
    @Test
    public void perOutputStreamWritesFinishedOctets() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Asn1PerOutputStream ps = new Asn1PerOutputStream(out, false);
        new Asn1IA5String("John").encode(ps);
        // Only the four full octets are written before flush; the last four bits wait in the
        // stream.
        assertEquals("0495BF46", hex(out.toByteArray()));
        ps.flush();
        // Flushing pads the partial octet with zeros to E0.
        assertEquals("0495BF46E0", hex(out.toByteArray()));

        out.reset();
        new Asn1Real10("1.5").encode(new Asn1PerOutputStream(out, true));
        // Length 7 covers the form octet 03 and the six characters 15.E-1, the decimal text
        // written for 1.5.
        assertEquals("0703" + hex("15.E-1".getBytes()), hex(out.toByteArray()));
    }

    /** X.693 basic XER: a SEQUENCE of OBJECT IDENTIFIERs, and a CHOICE, encoded and parsed back. */
    @Test
    public void xerEncodingsFollowX693() throws Exception {
        Asn1XmlCHARACTER_STRING_identification_syntaxes syn = new Asn1XmlCHARACTER_STRING_identification_syntaxes(
            new Asn1ObjectIdentifier(new int[] { 1, 2, 3 }), new Asn1ObjectIdentifier(new int[] { 2, 1, 1 }));
        Asn1XmlEncodeBuffer x = new Asn1XmlEncodeBuffer();
        syn.encode(x, "syntaxes", null);
        String xml = new String(x.getMsgCopy(), "UTF-8");
        // Whitespace between tags is removed before comparing, so indentation does not matter.
        assertEquals("<syntaxes><abstract>1.2.3</abstract><transfer>2.1.1</transfer></syntaxes>",
            xml.replaceAll(">\\s+<", "><").trim());
        Asn1XmlCHARACTER_STRING_identification_syntaxes back = new Asn1XmlCHARACTER_STRING_identification_syntaxes();
        back.decode(reader(), new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(syn, back);

        String choice = "<identification><context-negotiation><presentation-context-id>7</presentation-context-id>"
            + "<transfer-syntax>2.1.1</transfer-syntax></context-negotiation></identification>";
        Asn1XmlCHARACTER_STRING_identification id = new Asn1XmlCHARACTER_STRING_identification();
        id.decode(reader(), new ByteArrayInputStream(choice.getBytes("UTF-8")));
        // The alternative chosen follows the child element's name.
        assertEquals(Asn1XmlCHARACTER_STRING_identification._CONTEXT_NEGOTIATION, id.getChoiceID());
        Asn1XmlCHARACTER_STRING_identification_context_negotiation cn =
            (Asn1XmlCHARACTER_STRING_identification_context_negotiation) id.getElement();
        assertEquals(7, cn.presentation_context_id.value);
        x = new Asn1XmlEncodeBuffer();
        id.encode(x, "identification", null);
        // Re-encoding the parsed CHOICE gives back the input text, up to whitespace.
        assertEquals(choice, new String(x.getMsgCopy(), "UTF-8").replaceAll(">\\s+<", "><").trim());

        try {
            new Asn1XmlCHARACTER_STRING_identification_syntaxes().decode(reader(),
                new ByteArrayInputStream("<syntaxes><abstract>1.2</abstract></syntaxes>".getBytes("UTF-8")));
            fail("missing transfer accepted");
        }
        catch (Asn1Exception e) {
            // The message names the missing element, here transfer.
            assertTrue(e.getMessage(), e.getMessage().contains("transfer"));
        }
    }

    /** An empty element closes the start tag left open before it; a reused handler starts empty. */
    @Test
    public void xmlStateDoesNotLeakIntoTheNextElementOrDecode() throws Exception {
        Asn1XmlEncodeBuffer x = new Asn1XmlEncodeBuffer();
        x.encodeStartElement("a", null, false);
        x.encodeEmptyElement("b", null);
        x.encodeEndElement("a", null);
        assertEquals("<a><b/></a>", new String(x.getMsgCopy(), "UTF-8").replaceAll(">\\s+<", "><").trim());

        Asn1Xml__ABSTRACT_SYNTAX_property_default_Type bits = new Asn1Xml__ABSTRACT_SYNTAX_property_default_Type();
        bits.decode(reader(), new ByteArrayInputStream("<b>10</b>".getBytes("UTF-8")));
        // The object is reused after a two-bit value; numbits of 1 shows the earlier bits were not
        // kept.
        bits.decode(reader(), new ByteArrayInputStream("<b>1</b>".getBytes("UTF-8")));
        assertEquals(1, bits.numbits);
        assertTrue(bits.isSet(0));
    }

    /** No licence key exists, so the codecs that check one refuse. */
    @Test
    public void licenceCheckRefuses() throws Exception {
        try {
            new Asn1JsonDecodeBuffer(new StringReader("\"abc\"")).readString();
            fail("JSON decoding passed the licence check");
        }
        catch (Asn1Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("licence"));
        }
        try {
            // The refusal comes even for a valid 3-bit value.
            new Asn1BitString(3, new byte[] { (byte) 0xA0 }).encode(new Asn1XmlEncodeBuffer(), "bits", null);
            fail("XML bit string passed the licence check");
        }
        catch (Asn1Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("licence"));
        }
        try {
            // 09 02 01 31 is a REAL tag with two contents octets; decoding it is refused.
            new Asn1Real10().decode(new Asn1BerDecodeBuffer(hexBytes("09020131")), true, 0);
            fail("REAL decoding passed the licence check");
        }
        catch (Asn1Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("licence"));
        }
    }

    /**
     * Each pair of characters becomes one byte with no spaces allowed; an odd trailing digit is
     * dropped.
     */
    private static byte[] hexBytes(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
