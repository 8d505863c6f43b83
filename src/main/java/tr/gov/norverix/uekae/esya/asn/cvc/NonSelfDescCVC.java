/*
 * Maps the SEQUENCE in the class comment onto three public octet-string fields and converts it to
 * and from BER through the runtime's decode and encode buffers. decode clears the fields with
 * init, then reads signature, the optional puKRemainder and car in that fixed order, each under
 * its implicit APPLICATION tag. encode writes the same elements back to front and needs signature
 * and car set. print skips null fields, equals matches two nulls, and hashCode leaves a null field
 * out.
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

import java.io.IOException;
import java.io.PrintStream;

/**
 * Non-self-descriptive card-verifiable certificate (ISO/IEC 7816-8):
 * NonSelfDescCVC ::= SEQUENCE {
 *     signature     [APPLICATION 55] IMPLICIT OCTET STRING,
 *     puKRemainder  [APPLICATION 56] IMPLICIT OCTET STRING OPTIONAL,
 *     car           [APPLICATION 2]  IMPLICIT OCTET STRING }
 */
public class NonSelfDescCVC extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Only the contents octets are held; the [APPLICATION 55] tag and length are stripped by
     * decode and added again by encode.
     */
    public Asn1OctetString signature;
    /**
     * Stays null when the element is absent from the input, and encode then writes nothing for it.
     */
    public Asn1OctetString puKRemainder;  // optional
    public Asn1OctetString car;

    public NonSelfDescCVC() {
        init();
    }

    /**
     * Stores the given references without calling init; puKRemainder may be null, but encode
     * throws unless signature and car are set.
     */
    public NonSelfDescCVC(Asn1OctetString signature_, Asn1OctetString puKRemainder_, Asn1OctetString car_) {
        signature = signature_;
        puKRemainder = puKRemainder_;
        car = car_;
    }

    public void init() {
        signature = null;
        puKRemainder = null;
        car = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // With explicit the outer universal SEQUENCE header is matched here and its length is
        // used. Otherwise the caller has already read the header and passes the contents length.
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        // Clears every field first, so a reused object keeps nothing from an earlier decode, such
        // as a puKRemainder that the new input lacks.
        init();

        // The context limits element matching to the SEQUENCE contents, so a tag past its end is
        // not taken as a member.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // signature
        matched = context.matchElemTag((short) 64, (short) 0, 55, elemLength, true);
        // With the last argument true, matchElemTag consumes the [APPLICATION 55] tag and length
        // and sets elemLength to the contents length, so signature.decode runs with explicit
        // false.
        if (matched) {
            signature = new Asn1OctetString();
            signature.decode(buffer, false, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "signature");

        // puKRemainder
        matched = context.matchElemTag((short) 64, (short) 0, 56, elemLength, true);
        // When tag 56 is not next, puKRemainder stays null and the same position is then tried as
        // car.
        if (matched) {
            puKRemainder = new Asn1OctetString();
            puKRemainder.decode(buffer, false, elemLength.value);
        }

        // car
        matched = context.matchElemTag((short) 64, (short) 0, 2, elemLength, true);
        if (matched) {
            car = new Asn1OctetString();
            car.decode(buffer, false, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "car");

        // Leftover contents are only probed. A further signature, puKRemainder or car tag means a
        // repeated or misplaced element and raises Asn1SeqOrderException; any other tag is left
        // unread.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 64, (short) 0, 55) ||
                    tag.equals((short) 64, (short) 0, 56) ||
                    tag.equals((short) 64, (short) 0, 2))
                throw new Asn1SeqOrderException();
        }
        // When the outer length came back as -9999, the contents are closed by an end-of-contents
        // marker, which is consumed here.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;
        int length;

        // The buffer fills from the back, so car is encoded first and each tag and length go in
        // after its contents; the output then reads signature, puKRemainder, car. Example: 8 car
        // octets add 8 + 2 (tag 42, length 08) = 10.
        if (car != null) {
            length = car.encode(buffer, false);
            totalLength += length + buffer.encodeTagAndLength((short) 64, (short) 0, 2, length);
        }
        else throw new Asn1MissingRequiredException("car");

        if (puKRemainder != null) {
            length = puKRemainder.encode(buffer, false);
            totalLength += length + buffer.encodeTagAndLength((short) 64, (short) 0, 56, length);
        }

        // Tag number 55 exceeds 30, so its tag takes two octets (5F 37). A 128-octet signature
        // also needs a long-form length (81 80), which adds 128 + 4 = 132.
        if (signature != null) {
            length = signature.encode(buffer, false);
            totalLength += length + buffer.encodeTagAndLength((short) 64, (short) 0, 55, length);
        }
        else throw new Asn1MissingRequiredException("signature");

        // The SEQUENCE header is written only with explicit; NonSelfDescCVCwithHeader calls this
        // with true.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (signature != null) signature.print(out, "signature", level + 1);
        if (puKRemainder != null) puKRemainder.print(out, "puKRemainder", level + 1);
        if (car != null) car.print(out, "car", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NonSelfDescCVC)) return false;
        NonSelfDescCVC other = (NonSelfDescCVC) o;
        // Because of instanceof a subclass instance can compare equal. Each pair of fields must be
        // either both null or equal.
        if (signature == null ? other.signature != null : !signature.equals(other.signature)) return false;
        if (puKRemainder == null ? other.puKRemainder != null : !puKRemainder.equals(other.puKRemainder)) return false;
        if (car == null ? other.car != null : !car.equals(other.car)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null field adds no term at all. With only car set, for example, the result is 31 +
        // car.hashCode().
        int result = 1;
        if (signature != null) result = result * 31 + signature.hashCode();
        if (puKRemainder != null) result = result * 31 + puKRemainder.hashCode();
        if (car != null) result = result * 31 + car.hashCode();
        return result;
    }
}
