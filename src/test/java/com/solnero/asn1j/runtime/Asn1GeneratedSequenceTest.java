/*
 * Decodes hand-built BER bytes into a generated ContentInfo and checks both the values read and
 * the exceptions raised. Every case goes through decode, which also requires that the buffer has
 * consumed every input octet. Trailing or unread bytes therefore fail a test even when decoding
 * succeeds.
 */
package com.solnero.asn1j.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * The runtime under a generated SEQUENCE (RFC 5652 ContentInfo): indefinite lengths as BER
 * signers write them, and the exceptions a decoder raises for bad input.
 */
public class Asn1GeneratedSequenceTest {

    /**
     * The contentType element as a full TLV; the first test expects it to read back as
     * 1.2.840.113549.1.7.2.
     */
    private static final String SIGNED_DATA_OID = "06 09 2A 86 48 86 F7 0D 01 07 02";

    private static ContentInfo decode(String hexBytes) throws Exception {
        byte[] data = Asn1BerDerTest.hex(hexBytes);
        Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(data);
        ContentInfo info = new ContentInfo();
        info.decode(buffer);
        assertEquals("all octets read", data.length, buffer.getByteCount());
        return info;
    }

    @Test
    public void indefiniteLengthsEachEndedByTheirOwner() throws Exception {
        // Three indefinite lengths are nested, and each 00 00 pair closes the innermost open
        // element: the first ends the inner SEQUENCE, the next ends [0] and the last ends the
        // outer SEQUENCE.
        ContentInfo info = decode("30 80 " + SIGNED_DATA_OID + " A0 80 30 80 02 01 01 00 00 00 00 00 00");
        assertEquals("1.2.840.113549.1.7.2", info.contentType.toString());
        // The content is kept with its own indefinite length and end-of-contents, 7 octets, which
        // gives A0 07 in the DER form below and an outer length of 0x14 = 20 = 11 + 2 + 7.
        assertArrayEquals(Asn1BerDerTest.hex("30 80 02 01 01 00 00"), info.content.value);

        // DER re-encoding gives definite lengths around the content kept as read
        assertArrayEquals(Asn1BerDerTest.hex("30 14 " + SIGNED_DATA_OID + " A0 07 30 80 02 01 01 00 00"),
                Asn1BerDerTest.der(info));
    }

    @Test
    public void badInputRaisesItsOwnException() throws Exception {
        try {
            // The SEQUENCE holds only the [0] element, so the required contentType is absent.
            decode("30 05 A0 03 02 01 05");
            fail("contentType missing");
        } catch (Asn1MissingRequiredException expected) {
        }
        try {
            decode("31 0B " + SIGNED_DATA_OID);
            fail("SET instead of SEQUENCE");
        } catch (Asn1TagMatchFailedException expected) {
        }
        try {
            // Here 0x11 = 17 octets is 11 for the OID plus 6 for [0], whose length of 4 covers two
            // NULLs where one element belongs; comparing the exact class keeps any other
            // Asn1Exception subclass from passing.
            decode("30 11 " + SIGNED_DATA_OID + " A0 04 05 00 05 00");
            fail("[0] longer than the element inside it");
        } catch (Asn1Exception expected) {
            assertEquals(Asn1InvalidLengthException.class, expected.getClass());
        }
    }
}
