/*
 * Holds the RFC 5755 validity period of an attribute certificate, made of two GeneralizedTime
 * values, and converts it to and from BER. decode requires notBeforeTime and then notAfterTime, in
 * that order. encode writes them into a buffer filled from its end, so it handles them in reverse.
 * print, equals and hashCode show or compare the two fields and allow nulls, but both fields must
 * be set before encode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AttCertValidityPeriod ::= SEQUENCE {
 *     notBeforeTime  GeneralizedTime,
 *     notAfterTime   GeneralizedTime }
 * (RFC 5755)
 */
public class AttCertValidityPeriod extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1GeneralizedTime notBeforeTime;
    public Asn1GeneralizedTime notAfterTime;

    /**
     * Leaves both times null for decode to fill; encoding the object in that state throws a
     * missing-required error.
     */
    public AttCertValidityPeriod() {
        init();
    }

    public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime_, Asn1GeneralizedTime notAfterTime_) {
        notBeforeTime = notBeforeTime_;
        notAfterTime = notAfterTime_;
    }

    public void init() {
        notBeforeTime = null;
        notAfterTime = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        // When explicit is true, the SEQUENCE tag is matched here and its length bounds the
        // context; otherwise the caller passes the content length.
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // notBeforeTime
        matched = context.matchElemTag((short) 0, (short) 0, 24, elemLength, false);
        // Universal tag 24 is GeneralizedTime. Each time must appear in its place, so a sequence
        // holding only one time fails on notAfterTime.
        if (matched) {
            notBeforeTime = new Asn1GeneralizedTime(true);
            notBeforeTime.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "notBeforeTime");

        // notAfterTime
        matched = context.matchElemTag((short) 0, (short) 0, 24, elemLength, false);
        if (matched) {
            notAfterTime = new Asn1GeneralizedTime(true);
            notAfterTime.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "notAfterTime");

        // If bytes remain and the next element is another GeneralizedTime, decoding stops with a
        // sequence-order error; a trailing element with any other tag is not checked here.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 24) ||
                    tag.equals((short) 0, (short) 0, 24))
                throw new Asn1SeqOrderException();
        }
        // A length of -9999 marks an indefinite-length sequence, so the end-of-contents marker
        // after the two times is consumed here.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;

        // notAfterTime goes into the buffer first because the buffer fills from its end. That
        // leaves notBeforeTime first in the output, with the SEQUENCE header in front of both.
        if (notAfterTime != null) {
            totalLength += notAfterTime.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("notAfterTime");

        if (notBeforeTime != null) {
            totalLength += notBeforeTime.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("notBeforeTime");

        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (notBeforeTime != null) notBeforeTime.print(out, "notBeforeTime", level + 1);
        if (notAfterTime != null) notAfterTime.print(out, "notAfterTime", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AttCertValidityPeriod)) return false;
        AttCertValidityPeriod other = (AttCertValidityPeriod) o;
        if (notBeforeTime == null ? other.notBeforeTime != null : !notBeforeTime.equals(other.notBeforeTime)) return false;
        if (notAfterTime == null ? other.notAfterTime != null : !notAfterTime.equals(other.notAfterTime)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With both fields set and hashes b and a, the result is (31 + b) * 31 + a; a null field
        // is skipped.
        int result = 1;
        if (notBeforeTime != null) result = result * 31 + notBeforeTime.hashCode();
        if (notAfterTime != null) result = result * 31 + notAfterTime.hashCode();
        return result;
    }
}
