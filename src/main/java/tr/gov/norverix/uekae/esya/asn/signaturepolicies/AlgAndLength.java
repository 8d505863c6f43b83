/*
 * Represents an algorithm identifier with an optional minimum key length and optional extensions,
 * and maps it to and from BER. decode uses the context's matchElemTag for each field in order and
 * requires algID. It then rejects a leftover element only if its tag is one of the three field
 * tags. encode writes the fields last to first. equals and hashCode both compare the three fields
 * and treat null as absent.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AlgAndLength ::= SEQUENCE {
 *     algID         OBJECT IDENTIFIER,
 *     minKeyLength  INTEGER            OPTIONAL,
 *     other         SignPolExtensions  OPTIONAL }
 * (RFC 3125)
 */
public class AlgAndLength extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(PolicyOidKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier algID;
    public Asn1Integer minKeyLength;  // optional
    public SignPolExtensions other;  // optional

    public AlgAndLength() {
        init();
    }

    /**
     * Does not call init, unlike the no-argument constructor, but it assigns all three fields, so
     * none is left unset.
     */
    public AlgAndLength(Asn1ObjectIdentifier algID_, Asn1Integer minKeyLength_, SignPolExtensions other_) {
        algID = algID_;
        minKeyLength = minKeyLength_;
        other = other_;
    }

    public void init() {
        algID = null;
        minKeyLength = null;
        other = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        // Receives the length of each element that matchElemTag finds; the same holder is reused
        // for every field.
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // algID
        matched = context.matchElemTag((short) 0, (short) 0, 6, elemLength, false);
        // Universal tag 6 is OBJECT IDENTIFIER. algID is required, so decode throws without it.
        if (matched) {
            algID = new Asn1ObjectIdentifier();
            algID.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "algID");

        // minKeyLength
        matched = context.matchElemTag((short) 0, (short) 0, 2, elemLength, false);
        // Tag 2 is INTEGER. When it is absent, nothing is consumed and the next check sees the
        // same element.
        if (matched) {
            minKeyLength = new Asn1Integer();
            minKeyLength.decode(buffer, true, elemLength.value);
        }

        // other
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        // SEQUENCE tag of the extensions.
        if (matched) {
            other = new SignPolExtensions();
            other.decode(buffer, true, elemLength.value);
        }

        // Only a known field tag is treated as out of order. For example, algID, then INTEGER
        // 2048, then another INTEGER throws. An element with any other tag is left unread without
        // error.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 6) ||
                    tag.equals((short) 0, (short) 0, 2) ||
                    tag.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;

        // Fields go in reverse, other first, since the buffer is filled from the end; null
        // optional fields add nothing.
        if (other != null) {
            totalLength += other.encode(buffer, true);
        }

        if (minKeyLength != null) {
            totalLength += minKeyLength.encode(buffer, true);
        }

        if (algID != null) {
            totalLength += algID.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("algID");

        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (algID != null) algID.print(out, "algID", level + 1);
        if (minKeyLength != null) minKeyLength.print(out, "minKeyLength", level + 1);
        if (other != null) other.print(out, "other", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal.
        if (!(o instanceof AlgAndLength)) return false;
        AlgAndLength other = (AlgAndLength) o;
        if (algID == null ? other.algID != null : !algID.equals(other.algID)) return false;
        if (minKeyLength == null ? other.minKeyLength != null : !minKeyLength.equals(other.minKeyLength)) return false;
        if (this.other == null ? other.other != null : !this.other.equals(other.other)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null fields are skipped rather than counted as 0. Equal objects have the same null
        // fields, so they still hash alike; with only algID set the result is 31 +
        // algID.hashCode().
        if (algID != null) result = result * 31 + algID.hashCode();
        if (minKeyLength != null) result = result * 31 + minKeyLength.hashCode();
        if (other != null) result = result * 31 + other.hashCode();
        return result;
    }
}
