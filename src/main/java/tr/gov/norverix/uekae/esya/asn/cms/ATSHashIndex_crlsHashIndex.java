/*
 * Holds a SEQUENCE OF OCTET STRING and moves it between BER bytes and the public elements array.
 * decode matches the SEQUENCE tag when explicit is true and reads tagged octet strings through a
 * decode context bounded by the content length. It then turns the collected list into an array,
 * while encode writes the array from the end backwards and then adds the header. Each loop checks
 * a CMSVersion flag, fetched once per call, to decide whether to continue past its first element.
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
 * ATSHashIndex-crlsHashIndex ASN.1 type.
 */
public class ATSHashIndex_crlsHashIndex
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Each decode replaces it; the array constructor stores the passed array itself rather than a
     * copy.
     */
    public Asn1OctetString[] elements;

    public ATSHashIndex_crlsHashIndex()
    {
        this.elements = null;
    }

    public ATSHashIndex_crlsHashIndex(int n)
    {
        // Slots start null and must be set before encode or print.
        this.elements = new Asn1OctetString[n];
    }

    public ATSHashIndex_crlsHashIndex(Asn1OctetString[] value)
    {
        this.elements = value;
    }

    private static Asn1Exception rethrow(Asn1Exception e) { return e; }
    @Override
    public void decode
      (Asn1BerDecodeBuffer bBuf, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException
    {
        int continueFlag = CMSVersion.loopContinueFlag();
        int totalLen = implicitLen;
        if (explicit) {
            try {
                totalLen = matchTag(bBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                // The exception from matchTag propagates unchanged.
                throw rethrow(e);
            }
        }
        LinkedList dynlist = new LinkedList();
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bBuf, totalLen);
        while (!ctxt.expired()) {
            Asn1OctetString elem = new Asn1OctetString();
            // Each octet string reads its own tag, hence explicit true and length 0.
            elem.decode(bBuf, true, 0);
            dynlist.add(elem);
            // Stops after one element when loopContinueFlag returned 0.
            if (continueFlag == 0)
                break;
        }
        // Sizing the array from the list gives exactly the number of decoded elements.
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
            // When loopBreakFlag is nonzero, only the final array element is written.
            if (breakFlag != 0)
                break;
        }
        if (explicit) {
            // With explicit false no header is written, and the return counts content bytes only.
            totalLength += reverseBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }
        return totalLength;
    }

    @Override
    public int getLength()
    {
        // Element count rather than byte length; throws NullPointerException on null elements.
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
                // With a zero continue flag only the first element is printed.
                if (continueFlag == 0)
                    break;
            }
        }
    }
    static  { setKey(CmsKeyProvider.ContentKeys); }

}
