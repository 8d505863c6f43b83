/*
 * Converts one RFC 3125 extension, an object identifier paired with an octet string, to and from
 * BER. decode requires both fields in order and rejects a repeated one. encode writes extnValue
 * before extnID because the buffer is filled from the back, and throws if either field is null.
 * print, equals and hashCode go over the same two fields.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignPolExtn ::= SEQUENCE {
 *     extnID     OBJECT IDENTIFIER,
 *     extnValue  OCTET STRING }
 * (RFC 3125)
 */
public class SignPolExtn extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(PolicyOidKeys.DepoKeys);
    }

    /**
     * Both fields are required for encoding; they are null until set or decoded.
     */
    public Asn1ObjectIdentifier extnID;
    public Asn1OctetString extnValue;

    public SignPolExtn() {
        init();
    }

    public SignPolExtn(Asn1ObjectIdentifier extnID_, Asn1OctetString extnValue_) {
        extnID = extnID_;
        extnValue = extnValue_;
    }

    public void init() {
        extnID = null;
        extnValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        // When explicit is true, matchTag reads the SEQUENCE header; otherwise the caller's
        // implicitLength is the content length.
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // extnID
        matched = context.matchElemTag((short) 0, (short) 0, 6, elemLength, false);
        if (matched) {
            extnID = new Asn1ObjectIdentifier();
            extnID.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "extnID");

        // extnValue
        matched = context.matchElemTag((short) 0, (short) 0, 4, elemLength, false);
        if (matched) {
            extnValue = new Asn1OctetString();
            extnValue.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "extnValue");

        // A third element carrying either field's tag is a repeat and raises
        // Asn1SeqOrderException; leftover elements with other tags pass.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6) ||
                    tag.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }
        // Consumes the EOC tag that closes a SEQUENCE of -9999 length.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;

        // extnValue goes into the buffer first so that it ends up after extnID in the output.
        if (extnValue != null) {
            totalLength += extnValue.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("extnValue");

        if (extnID != null) {
            totalLength += extnID.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("extnID");

        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (extnID != null) extnID.print(out, "extnID", level + 1);
        if (extnValue != null) extnValue.print(out, "extnValue", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SignPolExtn)) return false;
        SignPolExtn other = (SignPolExtn) o;
        if (extnID == null ? other.extnID != null : !extnID.equals(other.extnID)) return false;
        if (extnValue == null ? other.extnValue != null : !extnValue.equals(other.extnValue)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        if (extnID != null) result = result * 31 + extnID.hashCode();
        if (extnValue != null) result = result * 31 + extnValue.hashCode();
        return result;
    }
}
