/*
 * Holds an RFC 3125 SignPolExtensions SEQUENCE OF as an array of SignPolExtn and converts it to
 * and from BER. decode reads SignPolExtn elements until the content is used up. encode writes them
 * from last to first into a back-filled buffer, so they come out in array order.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignPolExtensions ::= SEQUENCE OF SignPolExtn (RFC 3125)
 */
public class SignPolExtensions extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(PolicyOidKeys.DepoKeys);
    }

    /**
     * The array is null after the no-argument constructor and is a possibly empty array after
     * decode; Arrays.equals in equals treats those two states as different.
     */
    public SignPolExtn[] elements;

    public SignPolExtensions() {
        elements = null;
    }

    public SignPolExtensions(int numElements) {
        elements = new SignPolExtn[numElements];
    }

    public SignPolExtensions(SignPolExtn[] values) {
        elements = values;
    }

    // Flags read by the other signature-policy types: with these values they decode, encode
    // and print every element.

    public static boolean decodeFlag() {
        return true;
    }

    public static boolean encodeFlag() {
        return false;
    }

    public static boolean ignorePasses() {
        return true;
    }

    public static boolean primaryFlag() {
        return true;
    }

    public static boolean secondaryFlag() {
        return false;
    }

    @Override
    public int getLength() {
        // Counts the elements, giving 0 when the array is null.
        return elements == null ? 0 : elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        // Elements are collected in a list because their count is known only once the content runs
        // out; empty content yields a zero-length array.
        java.util.List<SignPolExtn> values = new java.util.LinkedList<SignPolExtn>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        while (!context.expired()) {
            SignPolExtn element = new SignPolExtn();
            // Each element reads its own SEQUENCE tag and length, so the implicit length of 0
            // passed here is not used.
            element.decode(buffer, true, 0);
            values.add(element);
        }
        elements = values.toArray(new SignPolExtn[values.size()]);
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;
        // the buffer is filled back to front, so the last element goes first
        for (int i = elements.length - 1; i >= 0; i--) {
            totalLength += elements[i].encode(buffer, true);
        }
        // Example: elements of 10 and 12 bytes give 22 content bytes, and with a 2-byte SEQUENCE
        // header the method returns 24.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Each element is labelled with its index, as in name[0] and name[1].
                elements[i].print(out, varName + "[" + i + "]", level + 1);
            }
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SignPolExtensions)) return false;
        return java.util.Arrays.equals(elements, ((SignPolExtensions) o).elements);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(elements);
    }
}
