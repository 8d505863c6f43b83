/*
 * Renders X.501 names as RFC 4514 strings. name2String walks the RDNSequence from last to first
 * and uses three helpers for each attribute: typeName for the keyword, valueText for the decoded
 * string and escape for special characters. Values that valueText cannot read are written as "#"
 * followed by the hex of the whole encoded TLV. TYPES and KEYWORDS are parallel arrays matched by
 * index.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Text forms of X.501 names.
 */
public class UtilName
{
    /**
     * typeName looks up each OID here and maps it to the keyword at the same index in KEYWORDS, so
     * both arrays must keep the same length and order.
     */
    private static final int[][] TYPES = {
            {2, 5, 4, 3}, {2, 5, 4, 4}, {2, 5, 4, 5}, {2, 5, 4, 6}, {2, 5, 4, 7}, {2, 5, 4, 8}, {2, 5, 4, 9},
            {2, 5, 4, 10}, {2, 5, 4, 11}, {2, 5, 4, 12}, {2, 5, 4, 42}, {1, 2, 840, 113549, 1, 9, 1},
            {0, 9, 2342, 19200300, 100, 1, 25}, {0, 9, 2342, 19200300, 100, 1, 1}};
    private static final String[] KEYWORDS = {
            "CN", "SURNAME", "SERIALNUMBER", "C", "L", "ST", "STREET", "O", "OU", "T", "GIVENNAME", "E", "DC", "UID"};

    /**
     * The name as RFC 4514 text: the last RDN first, RDNs separated by "," and the values of a
     * multi-valued RDN by "+"; known attribute types by keyword, others by dotted OID.
     */
    public static String name2String(Name aName)
    {
        // A null name, a name of another choice, or a sequence with null elements gives the empty
        // string.
        if (aName == null || !(aName.getElement() instanceof RDNSequence))
            return "";
        RDNSequence seq = (RDNSequence) aName.getElement();
        if (seq.elements == null)
            return "";
        StringBuilder sb = new StringBuilder();
        // The order is reversed: the first RDN of the sequence ends up last in the text.
        for (int i = seq.elements.length - 1; i >= 0; i--) {
            RelativeDistinguishedName rdn = seq.elements[i];
            if (sb.length() > 0)
                sb.append(',');
            // An RDN with null elements adds nothing but its preceding comma.
            for (int j = 0; rdn.elements != null && j < rdn.elements.length; j++) {
                if (j > 0)
                    sb.append('+');
                AttributeTypeAndValue atv = rdn.elements[j];
                sb.append(typeName(atv.type.value)).append('=');
                // For the "#" form, hex receives the whole TLV, including the tag and length
                // bytes.
                byte[] tlv = atv.value == null ? null : atv.value.value;
                String text = valueText(tlv);
                sb.append(text == null ? "#" + hex(tlv) : escape(text));
            }
        }
        return sb.toString();
    }

    /**
     * Keyword of a known attribute type, or the OID in dotted form.
     */
    public static String typeName(int[] aOid)
    {
        // An unknown OID falls through to the dotted form; a null OID then yields the empty
        // string.
        for (int i = 0; i < TYPES.length; i++)
            if (Arrays.equals(TYPES[i], aOid))
                return KEYWORDS[i];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; aOid != null && i < aOid.length; i++) {
            if (i > 0)
                sb.append('.');
            sb.append(aOid[i]);
        }
        return sb.toString();
    }

    /**
     * Text of an encoded string value (UTF8String, PrintableString, TeletexString, IA5String,
     * VisibleString, NumericString, UniversalString, BMPString), or null for any other type.
     */
    public static String valueText(byte[] aTlv)
    {
        if (aTlv == null || aTlv.length < 2)
            return null;
        int tag = aTlv[0] & 0xFF;
        int pos = 1;
        // A length byte below 0x80 is the length itself; a byte from 0x81 to 0xFF gives the count
        // of following big-endian length bytes. For example, 82 01 00 means 256.
        int len = aTlv[pos++] & 0xFF;
        if (len > 0x80) {
            int n = len & 0x7F;
            len = 0;
            for (int i = 0; i < n && pos < aTlv.length; i++)
                len = (len << 8) | (aTlv[pos++] & 0xFF);
        }
        else if (len == 0x80) {
            // 0x80 marks an indefinite length, which is not read as text.
            return null;
        }
        // A length running past the array gives null, so a truncated value does not reach the
        // String constructor.
        if (pos + len > aTlv.length)
            return null;
        Charset cs;
        switch (tag) {
            case 12: cs = StandardCharsets.UTF_8; break;
            case 18: case 19: case 22: case 26: cs = StandardCharsets.US_ASCII; break;
            case 20: cs = StandardCharsets.ISO_8859_1; break;
            case 28: cs = Charset.forName("UTF-32BE"); break;
            case 30: cs = StandardCharsets.UTF_16BE; break;
            default: return null;
        }
        return new String(aTlv, pos, len, cs);
    }

    private static String escape(String aText)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aText.length(); i++) {
            char c = aText.charAt(i);
            // A backslash goes before any of ,+"\<>;= anywhere in the text, before a leading "#"
            // or space, and before a trailing space. For example, "a,b " becomes "a\,b\ ".
            if (",+\"\\<>;=".indexOf(c) >= 0 || (i == 0 && (c == '#' || c == ' ')) || (i == aText.length() - 1 && c == ' '))
                sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    private static String hex(byte[] aBytes)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; aBytes != null && i < aBytes.length; i++)
            sb.append(String.format("%02x", aBytes[i] & 0xFF));
        return sb.toString();
    }
}
