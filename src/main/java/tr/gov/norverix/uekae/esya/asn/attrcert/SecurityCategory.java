/*
 * Decodes and encodes a security category: a BER SEQUENCE of an implicitly tagged [0] object
 * identifier and an explicitly tagged [1] value whose content is kept as raw bytes. decode
 * requires both fields in order, checks that the [1] wrapper's length matches what the inner
 * element used, and rejects a repeated tag. encode writes value before type and throws if either
 * is null.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SecurityCategory ::= SEQUENCE {
 *     type   [0] IMPLICIT OBJECT IDENTIFIER,
 *     value  [1] ANY DEFINED BY type }
 * (RFC 5755)
 */
public class SecurityCategory extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier type;
    /**
     * Holds the element inside the [1] wrapper, with its own tag, as undecoded bytes.
     */
    public Asn1OpenType value;

    public SecurityCategory() {
        init();
    }

    public SecurityCategory(Asn1ObjectIdentifier type_, Asn1OpenType value_) {
        type = type_;
        value = value_;
    }

    public void init() {
        type = null;
        value = null;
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

        // type
        matched = context.matchElemTag((short) 128, (short) 0, 0, elemLength, true);
        if (matched) {
            type = new Asn1ObjectIdentifier();
            // The [0] tag is primitive (form 0) and is consumed by the match, so the identifier is
            // decoded as implicit content of the length just read.
            type.decode(buffer, false, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "type");

        // value
        matched = context.matchElemTag((short) 128, (short) 32, 1, elemLength, true);
        if (matched) {
            // Byte count before the inner element, used to check that the element filled the [1]
            // wrapper exactly.
            int start = buffer.getByteCount();
            value = new Asn1OpenType();
            value.decode(buffer, true, elemLength.value);
            // For the -9999 wrapper length, the end-of-contents marker follows the inner element
            // and is consumed here. Otherwise, for a wrapper of length 5, an inner element of 2
            // tag-and-length bytes plus 3 content bytes passes, while one of 4 bytes in all
            // throws.
            if (elemLength.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength.value) throw new Asn1InvalidLengthException();
        }
        else throw new Asn1MissingRequiredException(buffer, "value");

        // A [0] or [1] tag still left in the sequence means a field is repeated or out of order.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 0, 0) ||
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

        if (value != null) {
            // The open type writes its stored element, tag included, and the [1] wrapper is then
            // added around that length. type follows because the buffer grows from the end.
            length = value.encode(buffer, true);
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 32, 1, length);
        }
        else throw new Asn1MissingRequiredException("value");

        if (type != null) {
            length = type.encode(buffer, false);
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 0, 0, length);
        }
        else throw new Asn1MissingRequiredException("type");

        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (type != null) type.print(out, "type", level + 1);
        if (value != null) value.print(out, "value", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SecurityCategory)) return false;
        SecurityCategory other = (SecurityCategory) o;
        if (type == null ? other.type != null : !type.equals(other.type)) return false;
        if (value == null ? other.value != null : !value.equals(other.value)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null fields leave the running value unchanged, consistent with equals treating two nulls
        // as equal.
        if (type != null) result = result * 31 + type.hashCode();
        if (value != null) result = result * 31 + value.hashCode();
        return result;
    }
}
