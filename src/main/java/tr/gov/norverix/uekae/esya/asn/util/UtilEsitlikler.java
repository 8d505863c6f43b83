/*
 * Compares two X.501 names attribute by attribute. esitMi(Name, Name) gets each name's RDN array
 * through rdns, which yields an empty array when the name holds no RDNSequence, and then walks the
 * RDNs in pairs. The private esitMi compares single attributes: UtilName.valueText decides whether
 * both values are strings, and normalize folds those strings before they are compared.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import java.util.Arrays;
import java.util.Locale;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * Equality checks of ASN.1 values.
 */
public class UtilEsitlikler
{
    /**
     * Name equality by RFC 5280 7.1: the same RDNs in the same order, each with the same
     * attribute types and values; string values compare case-insensitively with inner white
     * space folded, other values by their encoding.
     */
    public static boolean esitMi(Name aName1, Name aName2)
    {
        // Two nulls are equal; one null against a name is not.
        if (aName1 == null || aName2 == null)
            return aName1 == aName2;
        RelativeDistinguishedName[] r1 = rdns(aName1);
        RelativeDistinguishedName[] r2 = rdns(aName2);
        // Names that are not RDNSequences both map to empty arrays, so two such names compare
        // equal.
        if (r1.length != r2.length)
            return false;
        for (int i = 0; i < r1.length; i++) {
            AttributeTypeAndValue[] a1 = r1[i].elements == null ? new AttributeTypeAndValue[0] : r1[i].elements;
            AttributeTypeAndValue[] a2 = r2[i].elements == null ? new AttributeTypeAndValue[0] : r2[i].elements;
            if (a1.length != a2.length)
                return false;
            // Order inside an RDN is ignored: each attribute of the first RDN must match some
            // attribute of the second.
            for (AttributeTypeAndValue x : a1) {
                boolean found = false;
                for (AttributeTypeAndValue y : a2)
                    if (esitMi(x, y)) {
                        found = true;
                        break;
                    }
                if (!found)
                    return false;
            }
        }
        return true;
    }

    private static boolean esitMi(AttributeTypeAndValue aX, AttributeTypeAndValue aY)
    {
        if (!Arrays.equals(aX.type.value, aY.type.value))
            return false;
        byte[] v1 = aX.value == null ? null : aX.value.value;
        byte[] v2 = aY.value == null ? null : aY.value.value;
        String t1 = UtilName.valueText(v1);
        String t2 = UtilName.valueText(v2);
        // This applies only when both values decode as strings; a string against a non-string, or
        // two non-strings, falls back to byte-for-byte TLV equality.
        if (t1 != null && t2 != null)
            return normalize(t1).equals(normalize(t2));
        return Arrays.equals(v1, v2);
    }

    private static String normalize(String aText)
    {
        // Example: "  Foo   Bar " becomes "foo bar". Locale.ROOT keeps the lower-casing
        // independent of the default locale.
        return aText.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    private static RelativeDistinguishedName[] rdns(Name aName)
    {
        if (!(aName.getElement() instanceof RDNSequence) || ((RDNSequence) aName.getElement()).elements == null)
            return new RelativeDistinguishedName[0];
        return ((RDNSequence) aName.getElement()).elements;
    }
}
