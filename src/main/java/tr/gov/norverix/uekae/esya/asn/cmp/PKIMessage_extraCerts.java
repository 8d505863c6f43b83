/*
 * Holds the list of extra certificates carried by a CMP message and converts it to and from BER,
 * including the outer context tag [1] and the SEQUENCE inside it. Decode reads the [1] header only
 * when explicit is true, always reads the SEQUENCE header, then decodes certificates until that
 * body is used up. Encode writes certificates last to first, then SEQUENCE, then [1] when
 * explicit. The elements array is the only state, and encode needs it non-null.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKIMessage.extraCerts [1] EXPLICIT SEQUENCE SIZE (1..MAX) OF CMPCertificate (RFC 4210).
 * The [1] tag belongs to this type: PKIMessage leaves it to decode and encode.
 */
public class PKIMessage_extraCerts extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Class 128 with form 32 makes this a context-specific constructed tag numbered 1, wrapping
     * the SEQUENCE below it.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 1);

    static {
        setKey(CmpKeys.DepoKeys);
    }

    /**
     * Certificates in wire order. The field is null until set or decoded, and getLength then
     * reports 0.
     */
    public Certificate[] elements;

    public PKIMessage_extraCerts() {
        elements = null;
    }

    public PKIMessage_extraCerts(int numElements) {
        elements = new Certificate[numElements];
    }

    /**
     * Keeps the caller's array reference as it is.
     */
    public PKIMessage_extraCerts(Certificate[] values) {
        elements = values;
    }

    @Override
    public int getLength() {
        return elements == null ? 0 : elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        // the [1] tag is owned by this type; the SEQUENCE inside it is always read here
        int outerLength = explicit ? matchTag(buffer, TAG) : implicitLength;
        length = matchTag(buffer, Asn1Tag.SEQUENCE);
        java.util.List<Certificate> values = new java.util.LinkedList<Certificate>();
        // Bounded by the inner SEQUENCE length, so the loop ends exactly at the last certificate.
        // An empty SEQUENCE gives a zero-length array.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        while (!context.expired()) {
            Certificate element = new Certificate();
            element.decode(buffer, true, 0);
            values.add(element);
        }
        elements = values.toArray(new Certificate[values.size()]);
        // The inner SEQUENCE's EOC comes before the wrapper's, so this order of checks must be
        // kept.
        if (length == -9999) matchTag(buffer, Asn1Tag.EOC);
        if (explicit && outerLength == -9999) matchTag(buffer, Asn1Tag.EOC);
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
        totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        // The [1] header wraps the SEQUENCE total. For example, two certificates of 500 bytes each
        // make 1000 body bytes, plus a 4-byte SEQUENCE header, giving 1004, and the [1] header
        // adds 4 more for 1008.
        if (explicit) totalLength += buffer.encodeTagAndLength(TAG, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Each certificate is printed under the name varName[i], one level deeper.
                elements[i].print(out, varName + "[" + i + "]", level + 1);
            }
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PKIMessage_extraCerts)) return false;
        return java.util.Arrays.equals(elements, ((PKIMessage_extraCerts) o).elements);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(elements);
    }
}
