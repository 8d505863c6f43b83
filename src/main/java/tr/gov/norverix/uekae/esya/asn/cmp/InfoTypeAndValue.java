/*
 * Holds one CMP type/value pair and converts it to and from BER. decode requires an OBJECT
 * IDENTIFIER as infoType and, if the SEQUENCE still has bytes, takes the next element whole as
 * infoValue. encode writes infoValue, then infoType, then the SEQUENCE header. infoValue is never
 * parsed here, so reading it is left to the caller, keyed by infoType.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * InfoTypeAndValue ::= SEQUENCE {
 *     infoType   OBJECT IDENTIFIER,
 *     infoValue  ANY DEFINED BY infoType  OPTIONAL }
 * (RFC 4210)
 */
public class InfoTypeAndValue extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CmpKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier infoType;
    /**
     * Kept as its encoded element; null when the SEQUENCE holds only infoType.
     */
    public Asn1OpenType infoValue;  // optional

    public InfoTypeAndValue() {
        init();
    }

    public InfoTypeAndValue(Asn1ObjectIdentifier infoType_, Asn1OpenType infoValue_) {
        infoType = infoType_;
        infoValue = infoValue_;
    }

    public void init() {
        infoType = null;
        infoValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        // Clears both fields first, so decoding into a reused instance drops an earlier infoValue.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        boolean matched;

        // infoType
        matched = context.matchElemTag((short) 0, (short) 0, 6, elemLength, false);
        // Matched as a universal primitive tag number 6 (OBJECT IDENTIFIER); any other first
        // element throws Asn1MissingRequiredException.
        if (matched) {
            infoType = new Asn1ObjectIdentifier();
            infoType.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "infoType");

        // infoValue
        if (!context.expired()) {
            // No tag check is made for infoValue: if bytes remain, exactly one element of any type
            // is read.
            infoValue = new Asn1OpenType();
            infoValue.decode(buffer, true, 0);
        }

        // Consumes the end-of-contents marker that closes the SEQUENCE when length came back as
        // -9999.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;

        // infoValue is written before infoType, the reverse of output order, and an absent
        // infoValue adds 0 bytes.
        if (infoValue != null) {
            totalLength += infoValue.encode(buffer, true);
        }

        if (infoType != null) {
            totalLength += infoType.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("infoType");

        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (infoType != null) infoType.print(out, "infoType", level + 1);
        if (infoValue != null) infoValue.print(out, "infoValue", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InfoTypeAndValue)) return false;
        InfoTypeAndValue other = (InfoTypeAndValue) o;
        if (infoType == null ? other.infoType != null : !infoType.equals(other.infoType)) return false;
        if (infoValue == null ? other.infoValue != null : !infoValue.equals(other.infoValue)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With both fields set the result is (31 + a) * 31 + b, where a and b are the infoType and
        // infoValue hashes.
        if (infoType != null) result = result * 31 + infoType.hashCode();
        if (infoValue != null) result = result * 31 + infoValue.hashCode();
        return result;
    }
}
