/*
 * Pairs a header list with a NonSelfDescCVC inside an outer SEQUENCE and converts the pair to and
 * from BER. decode reads the [APPLICATION 29] header octets and then hands the nested universal
 * SEQUENCE to NonSelfDescCVC.decode. encode writes cvc first and the header in front of it in the
 * back-filling buffer. Both fields are required for encode. The static wrapper accessors keep no
 * state.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;
import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

import java.io.IOException;
import java.io.PrintStream;

/**
 * NonSelfDescCVCwithHeader ::= SEQUENCE {
 *     header  [APPLICATION 29] IMPLICIT OCTET STRING,  -- header list
 *     cvc     NonSelfDescCVC }
 */
public class NonSelfDescCVCwithHeader extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Holds only the contents octets; the [APPLICATION 29] tag, the same one HeaderList.TAG
     * declares, is handled by decode and encode here.
     */
    public Asn1OctetString header;
    public NonSelfDescCVC cvc;

    public NonSelfDescCVCwithHeader() {
        init();
    }

    /**
     * Keeps the passed references as they are; no check is made until encode.
     */
    public NonSelfDescCVCwithHeader(Asn1OctetString header_, NonSelfDescCVC cvc_) {
        header = header_;
        cvc = cvc_;
    }

    public void init() {
        header = null;
        cvc = null;
    }

    // Read by CertContentTemplate and ElcPuK: null lets them decode and encode every element.
    // The setter keeps nothing, so the value read stays null.

    public static BaseASNWrapper[] getWrappers() {
        return null;
    }

    public static void setWrappers(BaseASNWrapper[] wrappers) {
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        // Clears both fields so that a failed or partial decode leaves no value from an earlier
        // one.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // header
        matched = context.matchElemTag((short) 64, (short) 0, 29, elemLength, true);
        if (matched) {
            header = new Asn1OctetString();
            header.decode(buffer, false, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "header");

        // cvc
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        // The last argument false leaves the SEQUENCE tag in place, because cvc.decode is called
        // with explicit true and matches that tag itself. Any tag other than universal constructed
        // 16 means cvc is missing.
        if (matched) {
            cvc = new NonSelfDescCVC();
            cvc.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "cvc");

        // A further header or SEQUENCE tag inside the contents raises Asn1SeqOrderException; any
        // other remaining tag is not read.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 64, (short) 0, 29) ||
                    tag.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
        // A -9999 outer length pairs with a closing end-of-contents marker, which must be consumed
        // after the members.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;
        int length;

        if (cvc != null) {
            // cvc is encoded with explicit true and so writes its own SEQUENCE header. Because the
            // buffer fills from the back, it ends up after the header element in the output.
            totalLength += cvc.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("cvc");

        if (header != null) {
            length = header.encode(buffer, false);
            // Example: 20 header octets add 20 + 2 (tag 5D, length 14) = 22 to totalLength.
            totalLength += length + buffer.encodeTagAndLength((short) 64, (short) 0, 29, length);
        }
        else throw new Asn1MissingRequiredException("header");

        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (header != null) header.print(out, "header", level + 1);
        if (cvc != null) cvc.print(out, "cvc", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NonSelfDescCVCwithHeader)) return false;
        NonSelfDescCVCwithHeader other = (NonSelfDescCVCwithHeader) o;
        // Each field must be either both null or equal; a NonSelfDescCVC field is compared with
        // its own equals.
        if (header == null ? other.header != null : !header.equals(other.header)) return false;
        if (cvc == null ? other.cvc != null : !cvc.equals(other.cvc)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null field adds no term, so with only cvc set the result is 31 + cvc.hashCode().
        if (header != null) result = result * 31 + header.hashCode();
        if (cvc != null) result = result * 31 + cvc.hashCode();
        return result;
    }
}
