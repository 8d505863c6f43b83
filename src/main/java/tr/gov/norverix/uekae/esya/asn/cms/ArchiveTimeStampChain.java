/*
 * Holds a SEQUENCE OF ArchiveTimeStamp and converts it to and from BER through the asn1j runtime.
 * decode reads one tagged ArchiveTimeStamp at a time into a list, bounded by the SEQUENCE content
 * length, and stores the result in the public elements array. ArchiveTimeStampSequence uses this
 * type as its element, decoding and encoding arrays of these chains. The decode and print loops
 * end early on a nonzero CMSVersion.loopBreakFlag, and the encode loop ends early on a zero
 * loopContinueFlag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * ArchiveTimeStampChain ASN.1 type.
 */
public class ArchiveTimeStampChain
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Set by decode or a constructor; while it is null, encode and getLength throw
     * NullPointerException.
     */
    public ArchiveTimeStamp[] elements;

    public ArchiveTimeStampChain()
    {
        this.elements = null;
    }

    public ArchiveTimeStampChain(int n)
    {
        this.elements = new ArchiveTimeStamp[n];
    }

    public ArchiveTimeStampChain(ArchiveTimeStamp[] value)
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
        // Used as the length only when explicit is false, meaning the tag was consumed elsewhere.
        int totalLen = implicitLen;
        if (explicit) {
            try {
                totalLen = matchTag(bBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw rethrow(e);
            }
        }
        LinkedList dynlist = new LinkedList();
        // Empty chain content ends the loop before any ArchiveTimeStamp is created.
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(bBuf, totalLen);
        while (!ctxt.expired()) {
            ArchiveTimeStamp elem = new ArchiveTimeStamp();
            // Each ArchiveTimeStamp reads its own tag.
            elem.decode(bBuf, true, 0);
            dynlist.add(elem);
            if (breakFlag != 0)
                break;
        }
        // Converting the list gives an array sized to exactly the decoded count.
        this.elements = new ArchiveTimeStamp[dynlist.size()];
        dynlist.toArray(this.elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explicit)
      throws Asn1Exception
    {
        int continueFlag = CMSVersion.loopContinueFlag();
        int totalLength = 0;
        // the buffer is filled backwards, so elements go in reverse order
        for (int i = this.elements.length - 1; i >= 0; --i) {
            totalLength += this.elements[i].encode(reverseBuf, true);
            // A zero loopContinueFlag limits encoding to the last element.
            if (continueFlag == 0)
                break;
        }
        if (explicit) {
            // Adds the header size to the content total: 20 content bytes with a one-byte tag and
            // a short-form length give 22.
            totalLength += reverseBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }
        return totalLength;
    }

    @Override
    public int getLength()
    {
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
                // A nonzero flag stops after printing elements[0].
                if (breakFlag != 0)
                    break;
            }
        }
    }
    static  { setKey(CmsKeyProvider.ContentKeys); }

}
