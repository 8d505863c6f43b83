package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * The licence checker as the JSON and X.694 codecs hold it, with the BER integer-contents
 * decoder they share.
 */
public class CodecFactory extends LicenseChecker {

    protected CodecFactory() {
    }

    public static CodecFactory getInstance() {
        return new CodecFactory();
    }

    public static CodecFactory create() {
        return getInstance();
    }

    /**
     * Decodes the contents octets of a BER INTEGER (X.690 8.3): len octets, two's complement,
     * most significant first.
     *
     * @param buf the buffer positioned at the contents
     * @param len the number of contents octets (1 to 8)
     * @param signed false to read the octets as an unsigned number
     * @return the decoded value
     */
    public static long decodeInt(Asn1BerDecodeBuffer buf, int len, boolean signed)
        throws Asn1Exception, IOException {
        // More than 8 octets cannot fit a long, and 0 is not a valid INTEGER encoding.
        if (len < 1 || len > 8)
            throw new Asn1InvalidLengthException();
        long value = 0;
        for (int i = 0; i < len; i++) {
            int b = buf.read();
            if (b < 0)
                throw new Asn1Exception("unexpected end of buffer");
            // A leading octet with the top bit set starts from all ones so the shifts sign-extend;
            // e.g. len 2 with FF 7F gives -129.
            if (i == 0 && signed && b >= 0x80)
                value = -1;
            // Unsigned reads of 8 octets with the top bit set still come out negative, as the long
            // has no spare bit.
            value = (value << 8) | b;
        }
        return value;
    }
}
