/*
 * Holds a SEQUENCE OF UTF8String and converts it to and from BER through the asn1j runtime. decode
 * fills the public elements array from buf, and encode writes that array back into a reverse
 * buffer. Each loop reads a PKIStatusInfo flag once at entry, and that flag decides whether the
 * loop goes past its first element.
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
import java.util.LinkedList;

/**
 * SuppLangTagsValue ASN.1 type.
 */
public class SuppLangTagsValue extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-arg constructor; in that state encode and getLength throw
     * NullPointerException, while print writes nothing.
     */
    public Asn1UTF8String[] elements;

    public SuppLangTagsValue() {
        this.elements = null;
    }

    public SuppLangTagsValue(int n) {
        this.elements = new Asn1UTF8String[n];
    }

    public SuppLangTagsValue(Asn1UTF8String[] value) {
        this.elements = value;
    }

    /**
     * Returns the exception unchanged, so the catch block can write throw rethrow(e).
     */
    private static Asn1Exception rethrow(Asn1Exception e) {
        return e;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        boolean loopEnabled = PKIStatusInfo.isLoopEnabled();
        int totalLen = implicitLen;
        if (explicit) {
            try {
                totalLen = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw rethrow(e);
            }
        }
        LinkedList dynlist = new LinkedList();
        Asn1UTF8String elem;
        // expired() turns true once totalLen content bytes have been read, so a zero-length
        // SEQUENCE gives an empty array.
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, totalLen);
        while (!ctxt.expired()) {
            elem = new Asn1UTF8String();
            elem.decode(buf, true, 0);
            dynlist.add(elem);
            // With the flag false, only the first element is decoded and the rest of the content
            // stays unread in buf.
            if (!loopEnabled) {
                break;
            }
        }
        elements = new Asn1UTF8String[dynlist.size()];
        dynlist.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explicit)
            throws Asn1Exception {
        boolean loopBroken = PKIStatusInfo.isLoopBroken();
        int totalLength = 0;
        // For elements [a, b], b is written first, so a lands in front of it in the output.
        int i = elements.length - 1;
        // the buffer is filled backwards, so elements go in reverse order
        while (i >= 0) {
            totalLength += elements[i].encode(reverseBuf, true);
            i--;
            if (loopBroken) {
                break;
            }
        }
        if (explicit) {
            // The header length counts only element bytes: parts of 5 and 7 bytes give a length of
            // 12, and the returned total also adds the header size.
            totalLength += reverseBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }
        return totalLength;
    }

    @Override
    public int getLength() {
        // Element count, not encoded byte length.
        return elements.length;
    }

    @Override
    public void print(PrintStream output, String varName, int indent) {
        boolean loopEnabled = PKIStatusInfo.isLoopEnabled();
        if (elements != null) {
            int i = 0;
            // The do-while prints index 0 before it tests loopEnabled, so a false flag prints at
            // most one element.
            do {
                if (i >= elements.length) {
                    return;
                }
                String indexedVarName = varName + "[" + i + "]";
                elements[i].print(output, indexedVarName, indent);
                i++;
            } while (loopEnabled);
        }
    }

    static {
        setKey(CmpKeyProvider.DepoKeys);
    }
}
