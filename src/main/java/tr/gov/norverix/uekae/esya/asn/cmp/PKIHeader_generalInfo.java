/*
 * Holds the InfoTypeAndValue list of a CMP header and converts it to and from BER, covering both
 * the outer context tag [8] and the SEQUENCE inside it. Decode reads the [8] header only when
 * explicit is true but always reads the SEQUENCE header, then decodes entries until the SEQUENCE
 * body runs out. Encode mirrors this: entries last to first, then the SEQUENCE header, then [8]
 * when explicit is true. The elements array is the only state, and encode needs it non-null.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKIHeader.generalInfo [8] EXPLICIT SEQUENCE SIZE (1..MAX) OF InfoTypeAndValue (RFC 4210).
 * The [8] tag belongs to this type: PKIHeader leaves it to decode and encode.
 */
public class PKIHeader_generalInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Class 128 with form 32 gives a context-specific constructed tag numbered 8, the form BER
     * uses for an explicit wrapper around a SEQUENCE.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 8);

    static {
        setKey(CmpKeys.DepoKeys);
    }

    public InfoTypeAndValue[] elements;

    public PKIHeader_generalInfo() {
        elements = null;
    }

    public PKIHeader_generalInfo(int numElements) {
        elements = new InfoTypeAndValue[numElements];
    }

    public PKIHeader_generalInfo(InfoTypeAndValue[] values) {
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
        // the [8] tag is owned by this type; the SEQUENCE inside it is always read here
        int outerLength = explicit ? matchTag(buffer, TAG) : implicitLength;
        // The SEQUENCE length, not the [8] length, bounds the entry loop. It replaces
        // implicitLength whichever way explicit is set.
        length = matchTag(buffer, Asn1Tag.SEQUENCE);
        java.util.List<InfoTypeAndValue> values = new java.util.LinkedList<InfoTypeAndValue>();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        while (!context.expired()) {
            InfoTypeAndValue element = new InfoTypeAndValue();
            element.decode(buffer, true, 0);
            values.add(element);
        }
        elements = values.toArray(new InfoTypeAndValue[values.size()]);
        // EOC markers close the inner SEQUENCE first and then the [8] wrapper, so these two checks
        // must keep this order.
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
        // Written before TAG because the buffer grows toward the front. For example, three 10-byte
        // entries make a 30-byte body; the SEQUENCE header brings it to 32 and the [8] header to
        // 34.
        totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        if (explicit) totalLength += buffer.encodeTagAndLength(TAG, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                elements[i].print(out, varName + "[" + i + "]", level + 1);
            }
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PKIHeader_generalInfo)) return false;
        return java.util.Arrays.equals(elements, ((PKIHeader_generalInfo) o).elements);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(elements);
    }
}
