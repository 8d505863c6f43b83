package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Walks BER/DER TLVs (X.690) without decoding them, so that parts of a structure can be written
 * back byte for byte. Bad input gives IllegalArgumentException.
 */
final class Der {

    static final int SEQUENCE = 0x30, SET = 0x31, INTEGER = 0x02, OCTET_STRING = 0x04, OID = 0x06;
    static final int CTX0 = 0xA0, CTX1 = 0xA1;

    private Der() {
    }

    /** {header length, content length or -1 for indefinite} of the TLV at off. */
    private static int[] header(byte[] b, int off, int limit) {
        int p = off;
        check(p < limit);
        int first = b[p++] & 0xFF;
        // A high tag number continues while bit 8 is set; those bytes are skipped up to the last
        // one.
        if ((first & 0x1F) == 0x1F) {
            do {
                check(p < limit);
            } while ((b[p++] & 0x80) != 0);
        }
        check(p < limit);
        int l = b[p++] & 0xFF;
        int len;
        if (l < 0x80) {
            len = l;
        } else if (l == 0x80) {
            // Indefinite length is allowed only for constructed encodings.
            check((first & 0x20) != 0);
            len = -1;
        } else {
            int n = l & 0x7F;
            // At most four length octets; with the next check the length fits an int.
            check(n <= 4 && p + n <= limit);
            long v = 0;
            for (int i = 0; i < n; i++)
                v = (v << 8) | (b[p++] & 0xFF);
            check(v <= Integer.MAX_VALUE);
            len = (int) v;
        }
        // Definite content must end by limit, e.g. a 2-byte header at 0 with length 5 needs limit
        // of at least 7.
        check(len < 0 || (long) p + len <= limit);
        return new int[]{p - off, len};
    }

    /** End offset of the TLV starting at off. */
    static int end(byte[] b, int off, int limit) {
        int[] h = header(b, off, limit);
        int p = off + h[0];
        if (h[1] >= 0)
            return p + h[1];
        while (true) {
            // Nested TLVs are read until the two zero octets of end-of-contents.
            check(p + 1 < limit);
            if (b[p] == 0 && b[p + 1] == 0)
                return p + 2;
            p = end(b, p, limit);
        }
    }

    private static void check(boolean ok) {
        if (!ok)
            throw new IllegalArgumentException("bad BER encoding");
    }

    static int tag(byte[] tlv) {
        return tlv[0] & 0xFF;
    }

    /** The TLV that fills the whole array, checked. */
    static byte[] whole(byte[] b) {
        check(b != null && b.length > 0 && end(b, 0, b.length) == b.length);
        return b;
    }

    /** The TLVs inside a constructed TLV. */
    static List<byte[]> children(byte[] tlv) {
        int[] h = header(tlv, 0, tlv.length);
        // Only constructed TLVs have children.
        check((tlv[0] & 0x20) != 0);
        int p = h[0];
        // For indefinite length the content stops before the final two end-of-contents octets.
        int stop = h[1] >= 0 ? h[0] + h[1] : tlv.length - 2;
        List<byte[]> list = new ArrayList<byte[]>();
        while (p < stop) {
            int e = end(tlv, p, stop);
            list.add(Arrays.copyOfRange(tlv, p, e));
            p = e;
        }
        return list;
    }

    /** A definite-length TLV with the given tag and the given encodings as content. */
    static byte[] tlv(int tag, List<byte[]> parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts)
            content.write(part, 0, part.length);
        byte[] c = content.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = c.length;
        if (len < 0x80) {
            out.write(len);
        } else {
            // Fewest length octets that hold len, e.g. 300 is written as 0x82 0x01 0x2C.
            int n = len > 0xFFFFFF ? 4 : len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
            out.write(0x80 | n);
            // write keeps the low 8 bits, so each shift emits one byte, most significant first.
            for (int i = n - 1; i >= 0; i--)
                out.write(len >>> (8 * i));
        }
        out.write(c, 0, c.length);
        return out.toByteArray();
    }

    static byte[] tlv(int tag, byte[]... parts) {
        return tlv(tag, Arrays.asList(parts));
    }
}
