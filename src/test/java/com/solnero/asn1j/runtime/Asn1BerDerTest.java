/*
 * Checks the runtime's BER and DER codecs against fixed octet vectors, encoding values and
 * comparing the octets, then decoding them back. Most tests go through two helpers: der checks
 * that the length a type reports equals the octets it wrote, and decode checks that every input
 * octet was consumed. SEQUENCE decoding is driven by hand over a decode context, in the order the
 * calls need: match the outer tag, build the context on that length, match and decode each
 * element, test expiry, then take the end-of-contents. Tag mismatch and overrun are told apart by
 * their exception types.
 */
package com.solnero.asn1j.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * BER/DER rules of X.690 that certificates and signatures rest on, checked against the octets
 * X.690 and RFC 5280 give.
 */
public class Asn1BerDerTest {

    /**
     * Spaces are stripped so vectors can be written octet by octet, then each pair of hex digits
     * becomes one byte; the length rounds down, so an odd trailing digit is dropped, and a non-hex
     * pair throws NumberFormatException.
     */
    static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /**
     * Encodes with the type's own tag (true) and checks that the count encode returns equals the
     * octets written, so a type that miscounts its header or contents fails here.
     */
    static byte[] der(Asn1Type value) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        int len = value.encode(buffer, true);
        byte[] out = buffer.getMsgCopy();
        assertEquals(out.length, len);
        return out;
    }

    /**
     * Decodes into the given instance and returns it for chaining; the byte-count check makes a
     * decoder that stops before the end of the vector fail, not only one that reads too far.
     */
    static <T extends Asn1Type> T decode(T value, String hexBytes) throws Exception {
        Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(hex(hexBytes));
        value.decode(buffer);
        assertEquals("all octets read", hex(hexBytes).length, buffer.getByteCount());
        return value;
    }

    @Test
    public void lengthsShortLongAndIndefinite() throws Exception {
        // X.690 8.1.3: short form below 128, else long form in the fewest octets
        Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer(4);
        // 127 fits the short form in one octet with the high bit clear; 128 needs the long form 81
        // (one length octet follows) then 80, and 256 needs 82 then 01 00.
        assertArrayEquals(hex("04 7F"), header(buffer, 127));
        assertArrayEquals(hex("04 81 80"), header(buffer, 128));
        assertArrayEquals(hex("04 82 01 00"), header(buffer, 256));
        // -9999 is the length value this runtime uses for indefinite length, written as the single
        // octet 80 after the constructed SEQUENCE tag 30; decoding returns the same value.
        assertArrayEquals(hex("30 80"), tagged(buffer, Asn1Tag.SEQUENCE, -9999));

        byte[] big = new byte[300];
        Arrays.fill(big, (byte) 0x5A);
        // 300 is 0x012C, so the header is 04 82 01 2C and the whole encoding is 304 octets;
        // decoding it back checks that the long form is read too.
        byte[] enc = der(new Asn1OctetString(big));
        assertArrayEquals(hex("04 82 01 2C"), Arrays.copyOf(enc, 4));
        assertArrayEquals(big, decode(new Asn1OctetString(), toHex(enc)).value);

        // indefinite SEQUENCE: the context sees the end-of-contents without taking it
        Asn1BerDecodeBuffer in = new Asn1BerDecodeBuffer(hex("30 80 02 01 05 04 02 AA BB 00 00"));
        // An Asn1Integer is used only for its matchTag, which reads the SEQUENCE header and
        // returns its length, here the indefinite marker.
        int len = new Asn1Integer().matchTag(in, Asn1Tag.SEQUENCE);
        assertEquals(-9999, len);
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(in, len);
        IntHolder elemLen = new IntHolder();
        // With false the INTEGER's tag is matched but left in the buffer, so its decode must read
        // the tag itself (true); the OCTET STRING below is matched with true, which consumes the
        // tag and length, so its decode reads contents only (false).
        assertTrue(context.matchElemTag((short) 0, (short) 0, 2, elemLen, false));
        Asn1Integer i = new Asn1Integer();
        i.decode(in, true, elemLen.value);
        assertTrue(context.matchElemTag((short) 0, (short) 0, 4, elemLen, true));
        // elemLen now holds the OCTET STRING's contents length, since its tag and length were
        // taken.
        assertEquals(2, elemLen.value);
        Asn1OctetString o = new Asn1OctetString();
        o.decode(in, false, elemLen.value);
        // expired sees the end-of-contents without consuming it; asking twice must give the same
        // answer, and the count staying at 9 (2 header + 3 INTEGER + 4 OCTET STRING) shows nothing
        // was read.
        assertTrue(context.expired());
        assertTrue(context.expired());
        assertEquals(9, in.getByteCount());
        // Matching the EOC tag takes 00 00, moving the count from 9 to the full 11.
        i.matchTag(in, Asn1Tag.EOC);
        assertEquals(11, in.getByteCount());
        assertEquals(5, i.value);
        assertArrayEquals(hex("AA BB"), o.value);

        // constructed, indefinite OCTET STRING (X.690 8.7.3): segments joined, EOC taken by the reader of the header
        assertArrayEquals(hex("AA BB CC"), decode(new Asn1OctetString(), "24 80 04 02 AA BB 04 01 CC 00 00").value);

        // an open type keeps a whole nested indefinite element
        Asn1BerDecodeBuffer nested = new Asn1BerDecodeBuffer(hex("30 80 A0 80 02 01 01 00 00 00 00 05 00"));
        Asn1OpenType open = new Asn1OpenType();
        // The open type must take all 11 octets, both end-of-contents pairs included, not stopping
        // at the inner pair.
        open.decode(nested, true, 0);
        assertArrayEquals(hex("30 80 A0 80 02 01 01 00 00 00 00"), open.value);
        // The next tag is universal 5 (NULL), so the open type took exactly its element and
        // nothing of the one after.
        assertTrue(nested.peekTag().equals((short) 0, (short) 0, 5));
        Asn1BerEncodeBuffer out = new Asn1BerEncodeBuffer();
        // An open type writes its stored octets unchanged, so the count is the same 11.
        assertEquals(11, open.encode(out, true));
        assertArrayEquals(open.value, out.getMsgCopy());
    }

    /**
     * Writes an OCTET STRING header (universal, primitive, number 4) with the given length.
     */
    private static byte[] header(Asn1BerEncodeBuffer buffer, int len) {
        return tagged(buffer, new Asn1Tag((short) 0, (short) 0, 4), len);
    }

    /**
     * The buffer is reset first so each copy holds only this one header.
     */
    private static byte[] tagged(Asn1BerEncodeBuffer buffer, Asn1Tag tag, int len) {
        buffer.reset();
        int n = buffer.encodeTagAndLength(tag, len);
        byte[] b = buffer.getMsgCopy();
        assertEquals(b.length, n);
        return b;
    }

    /**
     * Uppercase hex with no separators, used to feed encoded output back into decode.
     */
    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    @Test
    public void longTagNumbers() throws Exception {
        // X.690 8.1.2.4: numbers of 31 and above follow 1F in base 128
        Asn1BerEncodeBuffer buffer = new Asn1BerEncodeBuffer();
        // 73 is above 30, so the first octet holds 1F in its number bits: 40 (application) | 1F =
        // 5F, then 49 (73) in one base-128 octet.
        assertArrayEquals(hex("5F 49 00"), tagged(buffer, new Asn1Tag(Asn1Tag.APPL, Asn1Tag.PRM, 73), 0));
        // 201 = 1×128 + 73 gives 81 49, the first with its continuation bit set; 80 (context) | 20
        // (constructed) | 1F = BF.
        assertArrayEquals(hex("BF 81 49 00"), tagged(buffer, new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.CONS, 201), 0));
        // 30 is the largest number still held in the first octet: 80 | 1E = 9E.
        assertArrayEquals(hex("9E 00"), tagged(buffer, new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.PRM, 30), 0));

        Asn1BerDecodeBuffer in = new Asn1BerDecodeBuffer(hex("BF 81 49 03 5F 49 00"));
        // peekTag parses the tag without moving the position, as the count of 0 shows.
        Asn1Tag tag = in.peekTag();
        assertEquals(new Asn1Tag(Asn1Tag.CTXT, Asn1Tag.CONS, 201), tag);
        assertEquals(0, in.getByteCount());
        assertEquals(3, in.decodeTagAndLength(tag));
        IntHolder len = new IntHolder();
        Asn1Tag parsed = new Asn1Tag();
        // A failed match still reports the tag it found in parsed, and the count stays at 4, so 5F
        // 49 is not taken.
        assertFalse(in.matchTag(new Asn1Tag(Asn1Tag.APPL, Asn1Tag.PRM, 56), parsed, len));
        assertEquals(new Asn1Tag(Asn1Tag.APPL, Asn1Tag.PRM, 73), parsed);
        assertEquals(4, in.getByteCount());
        // Matching the reported tag takes 5F 49 and the zero length, reaching all 7 octets; null
        // is passed for the parsed-tag holder.
        assertTrue(in.matchTag(parsed, null, len));
        assertEquals(0, len.value);
        assertEquals(7, in.getByteCount());
    }

    @Test
    public void integers() throws Exception {
        // X.690 8.3: minimal two's complement
        long[] values = {0, 127, 128, 256, -128, -129, Long.MIN_VALUE};
        // 128 needs a leading 00 so the sign bit stays clear, and 256 needs two octets; -128 fits
        // in 80 while -129 needs FF 7F; Long.MIN_VALUE fills all 8 octets.
        String[] octets = {"02 01 00", "02 01 7F", "02 02 00 80", "02 02 01 00", "02 01 80", "02 02 FF 7F",
                "02 08 80 00 00 00 00 00 00 00"};
        for (int k = 0; k < values.length; k++) {
            assertArrayEquals(hex(octets[k]), der(new Asn1Integer(values[k])));
            assertEquals(values[k], decode(new Asn1Integer(), octets[k]).value);
            // The BigInteger type must give the same octets as the long-based one for each value.
            assertArrayEquals(hex(octets[k]), der(new Asn1BigInteger(BigInteger.valueOf(values[k]))));
        }
        // serial numbers longer than a long (RFC 5280 4.1.2.2 allows 20 octets)
        String serial = "02 11 00 80 11 22 33 44 55 66 77 88 99 AA BB CC DD EE FF";
        BigInteger big = decode(new Asn1BigInteger(), serial).value;
        assertEquals(new BigInteger("80112233445566778899AABBCCDDEEFF", 16), big);
        // Re-encoding restores the 00 sign octet, giving the same 19 octets.
        assertArrayEquals(hex(serial), der(new Asn1BigInteger(big)));
    }

    @Test
    public void bitStrings() throws Exception {
        // X.690 8.6.4.2 example: '0A3B5F291CD'H
        Asn1BitString bits = new Asn1BitString(44, hex("0A 3B 5F 29 1C D0"));
        assertArrayEquals(hex("03 07 04 0A 3B 5F 29 1C D0"), der(bits));
        Asn1BitString back = decode(new Asn1BitString(), "03 07 04 0A 3B 5F 29 1C D0");
        assertEquals(44, back.getLength());
        assertEquals(bits, back);

        // RFC 5280 4.2.1.3 keyUsage, a named-bit list: trailing zero bits dropped (X.690 11.2.2)
        Asn1BitString keyUsage = new Asn1BitString(new boolean[9]);
        // With trimZeroBits, trailing unset bits are left out of the encoding although the array
        // holds 9 bits.
        keyUsage.trimZeroBits = true;
        keyUsage.set(0, true);
        // Only bit 0 remains: one bit in one octet, 7 unused, value 80.
        assertArrayEquals(hex("03 02 07 80"), der(keyUsage));
        keyUsage.set(1, true);
        assertArrayEquals(hex("03 02 06 C0"), der(keyUsage));
        keyUsage.set(8, true);
        // Bit 8 makes 9 significant bits: two octets, 16 − 9 = 7 unused, C0 80.
        assertArrayEquals(hex("03 03 07 C0 80"), der(keyUsage));
        Asn1BitString read = decode(new Asn1BitString(), "03 02 06 C0");
        assertTrue(read.isSet(0) && read.isSet(1) && !read.isSet(2));
        // The decoded length comes from the unused-bit count: 8 − 6 = 2.
        assertEquals(2, read.getLength());
        // the unused bits are written as zero
        assertArrayEquals(hex("03 02 04 F0"), der(new Asn1BitString(4, hex("FF"))));
    }

    @Test
    public void objectIdentifiers() throws Exception {
        // The first two arcs share one value 40×X+Y: 1.2 gives 2A, 2.5 gives 55, and 2.999 gives
        // 1079, which needs two base-128 octets 88 37; larger arcs such as 840 (86 48) and 1862
        // (8E 46) use the continuation bit the same way.
        String[][] cases = {
            {"1.2.840.113549.1.1.11", "06 09 2A 86 48 86 F7 0D 01 01 0B"},
            {"2.5.29.15", "06 03 55 1D 0F"},
            {"2.999.3", "06 03 88 37 03"}, // X.690 8.19.5
            {"0.4.0.1862.1.1", "06 06 04 00 8E 46 01 01"},
        };
        for (String[] c : cases) {
            Asn1ObjectIdentifier oid = decode(new Asn1ObjectIdentifier(), c[1]);
            assertEquals(c[0], oid.toString());
            assertArrayEquals(hex(c[1]), der(oid));
        }
        // An identifier built from arcs equals one decoded from octets.
        assertEquals(new Asn1ObjectIdentifier(new int[] {2, 5, 29, 15}), decode(new Asn1ObjectIdentifier(), "06 03 55 1D 0F"));
    }

    @Test
    public void utcAndGeneralizedTimes() throws Exception {
        // RFC 5280 4.1.2.5.1: YY 50..99 is 19YY, 00..49 is 20YY
        Asn1UTCTime utc = decode(new Asn1UTCTime(), "17 0D 34 39 31 32 33 31 32 33 35 39 35 39 5A");
        assertEquals("491231235959Z", utc.value);
        assertEquals(utcMillis(2049, 12, 31, 23, 59, 59, 0), utc.getTime().getTimeInMillis());
        assertEquals(utcMillis(1950, 1, 1, 0, 0, 0, 0), new Asn1UTCTime("500101000000Z").getTime().getTimeInMillis());
        // Without seconds and with offset +0200, 12 hours local become 10 UTC and the seconds are
        // 0.
        assertEquals(utcMillis(2010, 6, 1, 10, 0, 0, 0), new Asn1UTCTime("1006011200+0200").getTime().getTimeInMillis());

        // RFC 5280 4.1.2.5.2 / X.690 11.7: GeneralizedTime in DER is UTC, with seconds, no trailing zeros
        Asn1GeneralizedTime gen = decode(new Asn1GeneralizedTime(), "18 0F 32 30 35 30 30 31 30 31 30 30 30 30 30 30 5A");
        assertEquals(utcMillis(2050, 1, 1, 0, 0, 0, 0), gen.getTime().getTimeInMillis());
        Asn1GeneralizedTime local = new Asn1GeneralizedTime("20260101120000.500+0200");
        // The offset is subtracted and the .500 fraction kept as 500 milliseconds.
        assertEquals(utcMillis(2026, 1, 1, 10, 0, 0, 500), local.getTime().getTimeInMillis());
        // DER rewrites the time in UTC with Z and trims the fraction's trailing zeros to .5; the
        // 17 characters follow the tag and length octets.
        assertEquals("20260101100000.5Z", new String(Arrays.copyOfRange(der(local), 2, 19), "US-ASCII"));
        // The stored text stays as given; only the DER encoding normalises it.
        assertEquals("20260101120000.500+0200", local.value);
        Asn1BerEncodeBuffer ber = new Asn1BerEncodeBuffer();
        local.encode(ber, true);
        // BER writes the stored text unchanged, all 23 characters with the offset.
        assertEquals("20260101120000.500+0200", new String(Arrays.copyOfRange(ber.getMsgCopy(), 2, 25), "US-ASCII"));

        // The calendar is in a zone other than UTC, so setTime has to convert the instant.
        Calendar signingTime = Calendar.getInstance(TimeZone.getTimeZone("Europe/Istanbul"));
        signingTime.setTimeInMillis(utcMillis(2026, 12, 14, 10, 5, 9, 0));
        Asn1UTCTime st = new Asn1UTCTime(true);
        st.setTime(signingTime);
        // The text comes out in UTC with Z even though the calendar's zone differs.
        assertArrayEquals(hex("17 0D 32 36 31 32 31 34 31 30 30 35 30 39 5A"), der(st));
        Asn1GeneralizedTime gt = new Asn1GeneralizedTime(true);
        gt.setTime(signingTime);
        assertEquals("20261214100509Z", gt.value);

        try {
            new Asn1GeneralizedTime("2026130112").getTime();
            fail("month 13");
        } catch (Asn1ValueParseException expected) {
        }
    }

    private static long utcMillis(int y, int mo, int d, int h, int mi, int s, int ms) {
        // clear() wipes all fields, milliseconds included, so only the given ones count; Calendar
        // months start at 0, hence mo - 1, and milliseconds are added afterwards.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(y, mo - 1, d, h, mi, s);
        return c.getTimeInMillis() + ms;
    }

    @Test
    public void characterStrings() throws Exception {
        // IA5String (rfc822Name, its class sharing the ASCII character set) and the others of X.509 names
        assertArrayEquals(hex("16 05 61 40 62 2E 63"), der(new Asn1IA5String("a@b.c")));
        assertEquals("a@b.c", decode(new Asn1IA5String(), "16 05 61 40 62 2E 63").value);
        assertArrayEquals(hex("13 02 54 52"), der(new Asn1PrintableString("TR")));
        Asn1UTF8String name = decode(new Asn1UTF8String(), "0C 06 C4 B0 7A 6D 69 72");
        assertEquals("\u0130zmir", name.value);
        // The first character takes two UTF-8 octets (C4 B0), so 6 octets hold 5 characters, and
        // getLength counts characters.
        assertEquals(5, name.getLength());
        assertArrayEquals(hex("0C 06 C4 B0 7A 6D 69 72"), der(name));
        // A constructed, indefinite T61String (34 80) with two one-octet segments is joined into
        // one string.
        assertEquals("ab", decode(new Asn1T61String(), "34 80 14 01 61 14 01 62 00 00").value);
    }

    @Test
    public void setOfInDerOrder() throws Exception {
        // X.690 11.6: components in ascending order of their encodings, compared as unsigned octets
        Asn1Type[] components = {
            new Asn1OctetString(hex("02")), new Asn1Integer(5), new Asn1OctetString(new byte[0]),
            new Asn1Integer(128), new Asn1UTF8String("a"), new Asn1ObjectIdentifier(new int[] {2, 5, 4, 3}),
        };
        // each encoded alone, sorted, written back to front without tags again (as the generated SET OFs do)
        Asn1DerEncodeBuffer scratch = new Asn1DerEncodeBuffer();
        // Each component is encoded with its tag, copied out, and the scratch buffer reset so the
        // next encoding starts empty.
        Asn1OctetString[] encodings = new Asn1OctetString[components.length];
        for (int k = 0; k < components.length; k++) {
            components[k].encode(scratch, true);
            encodings[k] = new Asn1OctetString(scratch.getMsgCopy());
            scratch.reset();
        }
        // The OID encoding is replaced by a context-tagged one; compared unsigned, A0 sorts after
        // 0C, where a signed byte would sort it first.
        encodings[5] = new Asn1OctetString(hex("A0 03 02 01 01")); // a context tag sorts after universal ones
        // Sorting uses Asn1OctetString.compareTo: 02 01 05 precedes 02 02 00 80 because 01 < 02 in
        // the second octet.
        Arrays.sort(encodings);
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        int len = 0;
        // Written from last to first, the encodings come out ascending, as the expected octets
        // show; false writes the stored octets without a new OCTET STRING header, since each
        // already holds its own tag.
        for (int k = encodings.length - 1; k >= 0; k--) len += encodings[k].encode(buffer, false);
        // The SET header comes last, with contents length 20 (0x14), making 22 in all.
        len += buffer.encodeTagAndLength(Asn1Tag.SET, len);
        assertArrayEquals(hex("31 14 02 01 05 02 02 00 80 04 00 04 01 02 0C 01 61 A0 03 02 01 01"), buffer.getMsgCopy());
        assertEquals(22, len);
        // A string that is a prefix of a longer one compares lower.
        assertTrue(new Asn1OctetString(hex("04 01")).compareTo(new Asn1OctetString(hex("04 01 00"))) < 0);
    }

    @Test
    public void wrongTagAndLengthOverrunHaveTheirExceptions() throws Exception {
        try {
            // 04 is the OCTET STRING tag, so the INTEGER match fails before any contents are read.
            decode(new Asn1Integer(), "04 01 05");
            fail("OCTET STRING read as INTEGER");
        } catch (Asn1TagMatchFailedException expected) {
        }
        try {
            // The length 5 exceeds the two octets present.
            decode(new Asn1OctetString(), "04 05 AA BB");
            fail("length beyond the data");
        } catch (Asn1EndOfBufferException expected) {
        }
        try {
            // The outer length 6 holds the first segment and the second's header, but that segment
            // claims 3 octets where only 1 remains.
            decode(new Asn1OctetString(), "24 06 04 01 AA 04 03 BB");
            fail("segment beyond the constructed string");
        } catch (Asn1EndOfBufferException expected) {
        }
        try {
            // Without 00 00 the segments run to the end of the buffer.
            decode(new Asn1OctetString(), "24 80 04 01 AA");
            fail("no end-of-contents");
        } catch (Asn1EndOfBufferException expected) {
        }
        // a SEQUENCE whose context ends before a required element
        Asn1BerDecodeBuffer in = new Asn1BerDecodeBuffer(hex("30 03 02 01 05 04 00"));
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(in, new Asn1Integer().matchTag(in, Asn1Tag.SEQUENCE));
        IntHolder len = new IntHolder();
        assertTrue(context.matchElemTag((short) 0, (short) 0, 2, len, false));
        new Asn1Integer().decode(in, true, len.value);
        // Once the context's 3 octets are used, matchElemTag reports no element instead of reading
        // past the end.
        assertFalse("the OCTET STRING lies outside the SEQUENCE", context.matchElemTag((short) 0, (short) 0, 4, len, false));
        assertTrue(context.expired());
    }

    @Test
    public void arrayTypeSurvivesJavaSerialization() throws Exception {
        // Equality after the round trip rests on the element values, since deserialisation builds
        // new Asn1Integer objects.
        Asn1ArrayType array = new Asn1ArrayType(new Asn1Type[] { new Asn1Integer(5), new Asn1Integer(7) });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(array);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals(array, in.readObject());
        }
    }
}
