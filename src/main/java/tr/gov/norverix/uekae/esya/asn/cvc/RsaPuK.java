/*
 * Converts an RSA public key element to and from BER: an object identifier, then the modulus n and
 * exponent e under context tags [1] and [2], all inside the constructed application tag held in
 * TAG. decode reads the three in that order and throws if one is missing. encode writes them back
 * to front and needs all three set. Its static initialiser passes RuntimeKey.KEY to setKey.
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
 * RSA public key of a card-verifiable certificate:
 * RsaPuK ::= [APPLICATION 73] IMPLICIT SEQUENCE {
 *     oid  OBJECT IDENTIFIER,
 *     n    [1] IMPLICIT OCTET STRING,  -- modulus
 *     e    [2] IMPLICIT OCTET STRING } -- public exponent
 */
public class RsaPuK extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Class 64 with form 32 is application constructed. Number 73 exceeds 30, so the tag encodes
     * as the two octets 7F 49.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);

    static {
        setKey(RuntimeKey.KEY);
    }

    public Asn1ObjectIdentifier oid;
    /**
     * The modulus is kept as raw contents octets; no sign or padding handling is done here.
     */
    public Asn1OctetString n;
    public Asn1OctetString e;

    public RsaPuK() {
        init();
    }

    /**
     * Stores the references as given; encode throws if any of the three is null.
     */
    public RsaPuK(Asn1ObjectIdentifier oid_, Asn1OctetString n_, Asn1OctetString e_) {
        oid = oid_;
        n = n_;
        e = e_;
    }

    public void init() {
        oid = null;
        n = null;
        e = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        // With explicit the header matched is TAG, not a universal SEQUENCE, so a plain SEQUENCE
        // header does not match. Callers that have already read 7F 49 pass explicit false and the
        // contents length.
        if (explicit) length = matchTag(buffer, TAG);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // oid
        matched = context.matchElemTag((short) 0, (short) 0, 6, elemLength, false);
        // oid is a universal element, so its tag is left in place for oid.decode, which runs with
        // explicit true and reads tag 06 itself.
        if (matched) {
            oid = new Asn1ObjectIdentifier();
            oid.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "oid");

        // n
        matched = context.matchElemTag((short) 128, (short) 0, 1, elemLength, true);
        // n and e use primitive context-specific tags, class 128 with numbers 1 and 2 (octets 81
        // and 82). matchElemTag consumes the tag, so only the contents are decoded.
        if (matched) {
            n = new Asn1OctetString();
            n.decode(buffer, false, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "n");

        // e
        matched = context.matchElemTag((short) 128, (short) 0, 2, elemLength, true);
        if (matched) {
            e = new Asn1OctetString();
            e.decode(buffer, false, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "e");

        // A repeated oid, n or e tag after e raises Asn1SeqOrderException; any other leftover tag
        // is not read.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6) ||
                    tag.equals((short) 128, (short) 0, 1) ||
                    tag.equals((short) 128, (short) 0, 2))
                throw new Asn1SeqOrderException();
        }
        // A -9999 length pairs with a closing end-of-contents marker, which is consumed after e.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;
        int length;

        // The buffer fills from the back, so e is encoded first and the output reads oid, n, e.
        if (e != null) {
            length = e.encode(buffer, false);
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 0, 2, length);
        }
        else throw new Asn1MissingRequiredException("e");

        if (n != null) {
            length = n.encode(buffer, false);
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 0, 1, length);
        }
        else throw new Asn1MissingRequiredException("n");

        if (oid != null) {
            // oid writes its own universal tag and length, so the count it returns already
            // includes them.
            totalLength += oid.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("oid");

        // Example: contents of 200 octets need the length octets 81 C8, so with the two tag octets
        // the result is 200 + 4 = 204.
        if (explicit) totalLength += buffer.encodeTagAndLength(TAG, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (oid != null) oid.print(out, "oid", level + 1);
        if (n != null) n.print(out, "n", level + 1);
        if (e != null) e.print(out, "e", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RsaPuK)) return false;
        RsaPuK other = (RsaPuK) o;
        // Each field pair must be either both null or equal; instanceof lets a subclass instance
        // compare equal.
        if (oid == null ? other.oid != null : !oid.equals(other.oid)) return false;
        if (n == null ? other.n != null : !n.equals(other.n)) return false;
        if (e == null ? other.e != null : !e.equals(other.e)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null field adds no term, so the result depends only on which fields are set and their
        // own hash codes.
        if (oid != null) result = result * 31 + oid.hashCode();
        if (n != null) result = result * 31 + n.hashCode();
        if (e != null) result = result * 31 + e.hashCode();
        return result;
    }
}
