/*
 * Models a certificate holder authorisation template: an object identifier followed by
 * discretionary data octets, held under an application tag rather than a universal SEQUENCE tag.
 * decode matches that tag when explicit is true, clears both fields, then requires the OBJECT
 * IDENTIFIER and the [APPLICATION 19] octets in that order. encode requires both fields and writes
 * them in reverse before adding TAG. equals and hashCode compare the two fields, with null
 * counting as its own value.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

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
 * Certificate holder authorisation template:
 * Chat ::= [APPLICATION 76] IMPLICIT SEQUENCE {
 *     oid                OBJECT IDENTIFIER,
 *     discretionaryData  [APPLICATION 19] IMPLICIT OCTET STRING }
 */
public class Chat extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Application class (64), constructed form (32), number 76; decode and encode use it where the
     * other sequences here use the universal SEQUENCE tag.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 76);

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier oid;
    public Asn1OctetString discretionaryData;

    /**
     * Both fields start null and must be set before encode, which throws on either null.
     */
    public Chat() {
        init();
    }

    public Chat(Asn1ObjectIdentifier oid_, Asn1OctetString discretionaryData_) {
        oid = oid_;
        discretionaryData = discretionaryData_;
    }

    public void init() {
        oid = null;
        discretionaryData = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, TAG);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // oid
        matched = context.matchElemTag((short) 0, (short) 0, 6, elemLength, false);
        if (matched) {
            oid = new Asn1ObjectIdentifier();
            // The OBJECT IDENTIFIER is decoded with explicit true, so it reads its own universal
            // tag 6.
            oid.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "oid");

        // discretionaryData
        matched = context.matchElemTag((short) 64, (short) 0, 19, elemLength, true);
        if (matched) {
            discretionaryData = new Asn1OctetString();
            // The [APPLICATION 19] tag replaces the OCTET STRING tag, so the octets are decoded
            // with explicit false, using the length found with that tag.
            discretionaryData.decode(buffer, false, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "discretionaryData");

        // A second OBJECT IDENTIFIER or [APPLICATION 19] element left in the template means a
        // repeated or misplaced field, so Asn1SeqOrderException is thrown.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6) ||
                    tag.equals((short) 64, (short) 0, 19))
                throw new Asn1SeqOrderException();
        }
        // The closing end-of-contents tag is matched only for the -9999 length, and only when this
        // method matched TAG itself.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;
        int length;

        if (discretionaryData != null) {
            length = discretionaryData.encode(buffer, false);
            // The octets are encoded without a tag of their own and then given a primitive
            // [APPLICATION 19] header; 4 octets plus a 2-byte header add 6.
            totalLength += length + buffer.encodeTagAndLength((short) 64, (short) 0, 19, length);
        }
        else throw new Asn1MissingRequiredException("discretionaryData");

        if (oid != null) {
            totalLength += oid.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("oid");

        // discretionaryData was written before oid so that oid comes first in the back-to-front
        // buffer; TAG is added over both only when explicit is true.
        if (explicit) totalLength += buffer.encodeTagAndLength(TAG, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (oid != null) oid.print(out, "oid", level + 1);
        if (discretionaryData != null) discretionaryData.print(out, "discretionaryData", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Chat)) return false;
        Chat other = (Chat) o;
        if (oid == null ? other.oid != null : !oid.equals(other.oid)) return false;
        if (discretionaryData == null ? other.discretionaryData != null : !discretionaryData.equals(other.discretionaryData)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        if (oid != null) result = result * 31 + oid.hashCode();
        if (discretionaryData != null) result = result * 31 + discretionaryData.hashCode();
        return result;
    }
}
