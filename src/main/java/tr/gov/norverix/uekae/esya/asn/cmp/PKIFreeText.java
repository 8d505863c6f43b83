/*
 * Holds a list of UTF8String values and converts it to and from BER. Decode reads strings until
 * the enclosing length runs out, and encode writes them last to first, adding the SEQUENCE header
 * when asked. Print, equals and hashCode all work over the same array. The elements array is the
 * only state: decode replaces it, and encode needs it to be non-null with every slot filled.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKIFreeText ::= SEQUENCE SIZE (1..MAX) OF UTF8String (RFC 4210)
 */
public class PKIFreeText extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CmpKeys.DepoKeys);
    }

    /**
     * Values in wire order. The field is null until it is set or decoded, and getLength reports 0
     * while it is null.
     */
    public Asn1UTF8String[] elements;

    public PKIFreeText() {
        elements = null;
    }

    /**
     * Creates numElements empty slots, which the caller must fill before encoding.
     */
    public PKIFreeText(int numElements) {
        elements = new Asn1UTF8String[numElements];
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show up here.
     */
    public PKIFreeText(Asn1UTF8String[] values) {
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
        // When explicit is false, the caller has already read the SEQUENCE header and passes its
        // body length in implicitLength.
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        java.util.List<Asn1UTF8String> values = new java.util.LinkedList<Asn1UTF8String>();
        // The context tracks how much of the SEQUENCE body remains, so the loop stops at the
        // body's end. An empty body yields a zero-length array, not null.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        while (!context.expired()) {
            Asn1UTF8String element = new Asn1UTF8String();
            element.decode(buffer, true, 0);
            values.add(element);
        }
        elements = values.toArray(new Asn1UTF8String[values.size()]);
        // When the length is -9999 the body is closed by an EOC marker, which is consumed here so
        // the buffer is left just past this value.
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
        // totalLength already counts the element bytes, so the header carries the body length and
        // the result counts header plus body.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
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
        if (!(o instanceof PKIFreeText)) return false;
        // Arrays.equals compares slot by slot, and two instances that both hold null arrays count
        // as equal.
        return java.util.Arrays.equals(elements, ((PKIFreeText) o).elements);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(elements);
    }
}
