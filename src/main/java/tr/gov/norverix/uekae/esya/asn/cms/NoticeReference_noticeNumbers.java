/*
 * Holds an ASN.1 SEQUENCE OF INTEGER as an array of Asn1Integer and converts it to and from BER.
 * decode reads element TLVs into a growing list until the content length is used up, then replaces
 * the array. encode writes the elements from last to first and sums their byte counts, optionally
 * adding the SEQUENCE tag and length. The decode, encode and print loops continue only while
 * CMSVersion.flowState() returns zero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * NoticeReference_noticeNumbers  ::= SEQUENCE OF INTEGER
 */
public class NoticeReference_noticeNumbers extends Asn1Type {

    static {
        setKey(cmsclass.key);
    }

    public NoticeReference_noticeNumbers() {
        // elements stays null until decode runs or it is assigned, and encode and getLength read
        // its length without a null check.
        this.elements = null;
    }

    public NoticeReference_noticeNumbers(int i) {
        this.elements = new Asn1Integer[i];
    }

    public NoticeReference_noticeNumbers(Asn1Integer[] elements) {
        this.elements = elements;
    }

    public Asn1Integer[] elements;

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int flow = CMSVersion.flowState();
        if (explicit) {
            try {
                // With explicit tagging, the SEQUENCE tag is checked and its content length
                // replaces the caller's implicitLength, which then bounds the context below.
                implicitLength = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e2) {
                throw passException(e2);
            }
        }
        LinkedList linkedList = new LinkedList();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, implicitLength);
        do {
            // The context expires once implicitLength bytes past its start are consumed, so empty
            // content yields a zero-length array.
            if (asn1BerDecodeContext.expired()) {
                break;
            }
            Asn1Integer asn1Integer = new Asn1Integer();
            // Each element carries its own INTEGER tag, hence explicit is true.
            asn1Integer.decode(asn1BerDecodeBuffer, true, 0);
            linkedList.add(asn1Integer);
        } while (flow == 0);
        this.elements = new Asn1Integer[linkedList.size()];
        linkedList.toArray(this.elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int encodeTagAndLength;
        int flow = CMSVersion.flowState();
        int total = 0;
        // Walks indices from last to first, and total accumulates each element's encoded byte
        // count.
        int length = this.elements.length - 1;
        while (true) {
            if (length < 0) {
                break;
            }
            int encode = this.elements[length].encode(asn1BerEncodeBuffer, true) + total;
            if (flow != 0) {
                total = encode;
                break;
            } else {
                total = encode;
                length--;
            }
        }
        if (explicit) {
            // For example, two elements of three bytes each give a total of 6, and a short-form
            // SEQUENCE header adds two bytes, returning 8.
            encodeTagAndLength = total + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        } else {
            encodeTagAndLength = total;
        }
        return encodeTagAndLength;
    }

    @Override
    public int getLength() {
        // Returns the number of elements, not an encoded byte length.
        return this.elements.length;
    }

    @Override
    public void print(PrintStream printStream, String str, int indent) {
        int flow = CMSVersion.flowState();
        if (this.elements != null) {
            int index = 0;
            while (index < this.elements.length) {
                // Each element is labelled with its index, so a prefix "n" prints as "n[0]",
                // "n[1]".
                String elementName = str + "[" + index + "]";
                this.elements[index].print(printStream, elementName, indent);
                index++;
                if (flow != 0) {
                    return;
                }
            }
        }
    }

    private static Asn1Exception passException(Asn1Exception asn1Exception) {
        // Returns the caught exception unchanged, so decode rethrows it as is.
        return asn1Exception;
    }

    private static final long serialVersionUID = 55L;
}
