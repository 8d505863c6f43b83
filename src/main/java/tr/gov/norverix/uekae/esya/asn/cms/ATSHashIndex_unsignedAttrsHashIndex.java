/*
 * Holds a SEQUENCE OF OCTET STRING and converts it to and from BER using the asn1j runtime. decode
 * gathers tagged octet strings from bBuf into a list until the decode context reports the content
 * length consumed, then copies the list into the public elements array. encode walks that array
 * last-to-first into a reverse buffer and prepends the SEQUENCE header when explicit is true. All
 * three loops stop after their first pass when CMSVersion.loopBreakFlag, read at entry, is
 * nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * ATSHashIndex-unsignedAttrsHashIndex ASN.1 type.
 */
public class ATSHashIndex_unsignedAttrsHashIndex
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * The array every method reads; it is null until decode or a constructor sets it.
     */
    public Asn1OctetString[] elements;

    public ATSHashIndex_unsignedAttrsHashIndex()
    {
        this.elements = null;
    }

    /**
     * Leaves n null slots; encode and print call methods on them, so every slot must be filled
     * first.
     */
    public ATSHashIndex_unsignedAttrsHashIndex(int n)
    {
        this.elements = new Asn1OctetString[n];
    }

    public ATSHashIndex_unsignedAttrsHashIndex(Asn1OctetString[] value)
    {
        this.elements = value;
    }

    private static Asn1Exception rethrow(Asn1Exception e) { return e; }
    @Override
    public void decode
      (Asn1BerDecodeBuffer bBuf, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException
    {
        int breakFlag = CMSVersion.loopBreakFlag();
        // Holds implicitLen unless matchTag below supplies the length from the tag.
        int totalLen = implicitLen;
        if (explicit) {
            try {
                totalLen = matchTag(bBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw rethrow(e);
            }
        }
        LinkedList dynlist = new LinkedList();
        // Bounds the loop to totalLen bytes, so a zero length leaves elements empty.
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bBuf, totalLen);
        while (!ctxt.expired()) {
            Asn1OctetString elem = new Asn1OctetString();
            elem.decode(bBuf, true, 0);
            dynlist.add(elem);
            // With a nonzero flag one octet string is decoded and the rest stays in bBuf.
            if (breakFlag != 0)
                break;
        }
        this.elements = new Asn1OctetString[dynlist.size()];
        dynlist.toArray(this.elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explicit)
      throws Asn1Exception
    {
        int breakFlag = CMSVersion.loopBreakFlag();
        int totalLength = 0;
        // the buffer is filled backwards, so elements go in reverse order
        for (int i = this.elements.length - 1; i >= 0; --i) {
            totalLength += this.elements[i].encode(reverseBuf, true);
            if (breakFlag != 0)
                break;
        }
        if (explicit) {
            // The SEQUENCE length is the sum of element sizes, e.g. 3 + 3 = 6, and the return
            // value includes the header.
            totalLength += reverseBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }
        return totalLength;
    }

    @Override
    public int getLength()
    {
        // Number of elements, not bytes.
        return this.elements.length;
    }

    @Override
    public void print(PrintStream output, String varName, int indent)
    {
        int breakFlag = CMSVersion.loopBreakFlag();
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                String indexedVarName = varName + "[" + i + "]";
                this.elements[i].print(output, indexedVarName, indent);
                // A nonzero flag limits output to elements[0].
                if (breakFlag != 0)
                    break;
            }
        }
    }
    static  { setKey(CmsKeyProvider.ContentKeys); }

}
