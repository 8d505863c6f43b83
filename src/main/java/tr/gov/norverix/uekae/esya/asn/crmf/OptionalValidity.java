/*
 * Models a validity period whose two bounds are each optional and each wrapped in an explicit
 * context tag: [0] for notBefore and [1] for notAfter. decode clears both fields and reads
 * whichever bounds are present, in order. It checks that each wrapped Time fills exactly its tag's
 * length and rejects a repeated or out-of-order bound. encode writes the present bounds back in
 * reverse with their tags, so an instance with both fields null maps to an empty SEQUENCE.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

import java.io.IOException;
import java.io.PrintStream;

/**
 * OptionalValidity ::= SEQUENCE {
 *     notBefore  [0] Time OPTIONAL,
 *     notAfter   [1] Time OPTIONAL }
 * (RFC 4211; Time is a CHOICE, so the tags are explicit)
 */
public class OptionalValidity extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Time notBefore;  // optional
    public Time notAfter;  // optional

    /**
     * Both bounds start null, which encode treats as absent rather than as an error.
     */
    public OptionalValidity() {
        init();
    }

    public OptionalValidity(Time notBefore_, Time notAfter_) {
        notBefore = notBefore_;
        notAfter = notAfter_;
    }

    public void init() {
        notBefore = null;
        notAfter = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // notBefore
        matched = context.matchElemTag((short) 128, (short) 32, 0, elemLength, true);
        // A failed match just leaves notBefore null because the field is optional; on a match,
        // elemLength carries the length of the [0] wrapper around the Time.
        if (matched) {
            // The byte count before the inner Time is kept so the Time can be checked to use
            // exactly the wrapper's length; with a wrapper length of 12, anything other than 12
            // bytes consumed throws Asn1InvalidLengthException.
            int start = buffer.getByteCount();
            notBefore = new Time();
            notBefore.decode(buffer, true, elemLength.value);
            // A -9999 wrapper length gives no byte count to compare, so the wrapper is closed by
            // matching an end-of-contents tag instead.
            if (elemLength.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength.value) throw new Asn1InvalidLengthException();
        }

        // notAfter
        matched = context.matchElemTag((short) 128, (short) 32, 1, elemLength, true);
        // notAfter follows the same steps with tag [1]. Because [0] is tried first, a notBefore
        // placed after notAfter is not read here.
        if (matched) {
            int start = buffer.getByteCount();
            notAfter = new Time();
            notAfter.decode(buffer, true, elemLength.value);
            if (elemLength.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength.value) throw new Asn1InvalidLengthException();
        }

        // A [0] or [1] still left at this point means a bound was repeated or came after notAfter,
        // which raises Asn1SeqOrderException.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) ||
                    tag.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        }
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;
        int length;

        // notAfter is written first so the bounds land in SEQUENCE order. Each bound adds its Time
        // length plus its explicit tag header, so a 15-byte Time under a 2-byte [1] header adds
        // 17.
        if (notAfter != null) {
            length = notAfter.encode(buffer, true);
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 32, 1, length);
        }

        if (notBefore != null) {
            length = notBefore.encode(buffer, true);
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
        }

        // With both bounds null the result is just the SEQUENCE header when explicit is true, or 0
        // when it is false.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (notBefore != null) notBefore.print(out, "notBefore", level + 1);
        if (notAfter != null) notAfter.print(out, "notAfter", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OptionalValidity)) return false;
        OptionalValidity other = (OptionalValidity) o;
        if (notBefore == null ? other.notBefore != null : !notBefore.equals(other.notBefore)) return false;
        if (notAfter == null ? other.notAfter != null : !notAfter.equals(other.notAfter)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        if (notBefore != null) result = result * 31 + notBefore.hashCode();
        if (notAfter != null) result = result * 31 + notAfter.hashCode();
        return result;
    }
}
