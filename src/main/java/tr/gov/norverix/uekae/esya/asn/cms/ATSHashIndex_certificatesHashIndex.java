/*
 * Holds a SEQUENCE OF OCTET STRING and converts it to and from BER with the asn1j runtime. decode
 * collects octet strings from bBuf until the content length is used up and stores them in the
 * public elements array. encode writes that array backwards into a reverse buffer, then the
 * optional SEQUENCE header, and print labels each value by its index. Integer flags from
 * CMSVersion, read once per call, set whether each loop runs past its first element.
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
 * ATSHashIndex-certificatesHashIndex ASN.1 type.
 */
public class ATSHashIndex_certificatesHashIndex
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-arg constructor; print then writes nothing, while encode and getLength
     * throw NullPointerException.
     */
    public Asn1OctetString[] elements;

    public ATSHashIndex_certificatesHashIndex()
    {
        this.elements = null;
    }

    public ATSHashIndex_certificatesHashIndex(int n)
    {
        this.elements = new Asn1OctetString[n];
    }

    public ATSHashIndex_certificatesHashIndex(Asn1OctetString[] value)
    {
        this.elements = value;
    }

    /**
     * Hands back the same exception, so the catch can throw it in one expression.
     */
    private static Asn1Exception rethrow(Asn1Exception e) { return e; }
    @Override
    public void decode
      (Asn1BerDecodeBuffer bBuf, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException
    {
        int continueFlag = CMSVersion.loopContinueFlag();
        // implicitLen is used only when the caller has read the tag; with explicit true, matchTag
        // supplies the length.
        int totalLen = implicitLen;
        if (explicit) {
            try {
                totalLen = matchTag(bBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw rethrow(e);
            }
        }
        LinkedList dynlist = new LinkedList();
        // The context records where the content ends, so an empty SEQUENCE leaves the loop at once
        // with a zero-length array.
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bBuf, totalLen);
        while (!ctxt.expired()) {
            Asn1OctetString elem = new Asn1OctetString();
            elem.decode(bBuf, true, 0);
            dynlist.add(elem);
            // A zero loopContinueFlag stops decoding after one octet string.
            if (continueFlag == 0)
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
            // A nonzero loopBreakFlag leaves only the last element encoded.
            if (breakFlag != 0)
                break;
        }
        if (explicit) {
            // Elements encoding to 4 and 6 bytes give a content length of 10, and the return value
            // adds the header bytes to it.
            totalLength += reverseBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }
        return totalLength;
    }

    @Override
    public int getLength()
    {
        // Counts elements, not encoded bytes.
        return this.elements.length;
    }

    @Override
    public void print(PrintStream output, String varName, int indent)
    {
        int continueFlag = CMSVersion.loopContinueFlag();
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                String indexedVarName = varName + "[" + i + "]";
                this.elements[i].print(output, indexedVarName, indent);
                // A zero loopContinueFlag prints only elements[0].
                if (continueFlag == 0)
                    break;
            }
        }
    }
    static  { setKey(CmsKeyProvider.ContentKeys); }

}
