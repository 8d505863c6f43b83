/*
 * Represents a signature-policy trust point, a required certificate followed by up to four tagged
 * optional constraints, and maps it to and from BER. decode reads the fields in a fixed order. It
 * matches the [0] and [1] wrappers and checks that their contents use exactly the declared length,
 * while [2] and [3] are only peeked and then captured whole as open types. encode writes the
 * fields from last to first, adding [0] and [1] headers around the inner values but writing the
 * open types as they are. equals and hashCode cover all five fields.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertificateTrustPoint ::= SEQUENCE {
 *     trustpoint            Certificate,
 *     pathLengthConstraint  [0] PathLenConstraint    OPTIONAL,
 *     acceptablePolicySet   [1] AcceptablePolicySet  OPTIONAL,
 *     nameConstraints       [2] NameConstraints      OPTIONAL,
 *     policyConstraints     [3] PolicyConstraints    OPTIONAL }
 * (RFC 3125, EXPLICIT tags; nameConstraints and policyConstraints are kept as their encoded elements)
 */
public class CertificateTrustPoint extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(PolicyOidKeys.DepoKeys);
    }

    public Certificate trustpoint;
    public Asn1Integer pathLengthConstraint;  // optional
    public AcceptablePolicySet acceptablePolicySet;  // optional
    /**
     * Holds the [2] element as read from its tag onward; encode writes it back with no extra
     * header.
     */
    public Asn1OpenType nameConstraints;  // optional
    public Asn1OpenType policyConstraints;  // optional

    public CertificateTrustPoint() {
        init();
    }

    /**
     * Assigns every field without init. Any field may be null, but encode requires trustpoint.
     */
    public CertificateTrustPoint(Certificate trustpoint_, Asn1Integer pathLengthConstraint_, AcceptablePolicySet acceptablePolicySet_, Asn1OpenType nameConstraints_, Asn1OpenType policyConstraints_) {
        trustpoint = trustpoint_;
        pathLengthConstraint = pathLengthConstraint_;
        acceptablePolicySet = acceptablePolicySet_;
        nameConstraints = nameConstraints_;
        policyConstraints = policyConstraints_;
    }

    public void init() {
        trustpoint = null;
        pathLengthConstraint = null;
        acceptablePolicySet = null;
        nameConstraints = null;
        policyConstraints = null;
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

        // trustpoint
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        // Universal constructed SEQUENCE tag marks the certificate. It is required, so a missing
        // one throws.
        if (matched) {
            trustpoint = new Certificate();
            trustpoint.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "trustpoint");

        // pathLengthConstraint
        matched = context.matchElemTag((short) 128, (short) 32, 0, elemLength, true);
        // Context class, constructed, number 0 is the EXPLICIT wrapper. The inner INTEGER is
        // decoded with its own tag, and start is taken after the wrapper header, so the check
        // below measures only the inner encoding.
        if (matched) {
            int start = buffer.getByteCount();
            pathLengthConstraint = new Asn1Integer();
            pathLengthConstraint.decode(buffer, true, elemLength.value);
            // Example: a [0] header of length 3 around INTEGER 5 (tag, length and value bytes, 3
            // in all) passes. Any other count throws Asn1InvalidLengthException, while a length of
            // -9999 instead requires an end-of-contents tag.
            if (elemLength.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength.value) throw new Asn1InvalidLengthException();
        }

        // acceptablePolicySet
        matched = context.matchElemTag((short) 128, (short) 32, 1, elemLength, true);
        // Same pattern for [1]; AcceptablePolicySet reads its own tag inside the wrapper.
        if (matched) {
            int start = buffer.getByteCount();
            acceptablePolicySet = new AcceptablePolicySet();
            acceptablePolicySet.decode(buffer, true, elemLength.value);
            if (elemLength.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength.value) throw new Asn1InvalidLengthException();
        }

        // nameConstraints
        matched = false;
        // matched is reset so a true from the [1] check cannot carry over. The [2] tag is only
        // peeked, which leaves it in the buffer for the open type.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 2);
        }
        if (matched) {
            nameConstraints = new Asn1OpenType();
            nameConstraints.decode(buffer, true, 0);
        }

        // policyConstraints
        matched = false;
        // Same peek for [3]; an expired context leaves matched false.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 3);
        }
        if (matched) {
            policyConstraints = new Asn1OpenType();
            policyConstraints.decode(buffer, true, 0);
        }

        // A repeated or out-of-place field tag is rejected, for example [2] after [3] or a second
        // certificate. Any other trailing tag is left unread without error.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 128, (short) 32, 0) ||
                    tag.equals((short) 128, (short) 32, 1) ||
                    tag.equals((short) 128, (short) 32, 2) ||
                    tag.equals((short) 128, (short) 32, 3))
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

        // Reverse order because the buffer is filled from the end: the open types first as they
        // are, then the explicit wrappers, then the certificate.
        if (policyConstraints != null) {
            totalLength += policyConstraints.encode(buffer, true);
        }

        if (nameConstraints != null) {
            totalLength += nameConstraints.encode(buffer, true);
        }

        if (acceptablePolicySet != null) {
            length = acceptablePolicySet.encode(buffer, true);
            // The inner value keeps its own tag (encode with true), and the [1] header wraps its
            // length. Both byte counts go into the total.
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 32, 1, length);
        }

        if (pathLengthConstraint != null) {
            length = pathLengthConstraint.encode(buffer, true);
            // Same for [0] around the INTEGER: INTEGER 5 gives 3 inner bytes plus a 2-byte [0]
            // header, 5 in all.
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
        }

        // trustpoint is required. If it is null, the exception comes after the optional fields
        // have already been written.
        if (trustpoint != null) {
            totalLength += trustpoint.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("trustpoint");

        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (trustpoint != null) trustpoint.print(out, "trustpoint", level + 1);
        if (pathLengthConstraint != null) pathLengthConstraint.print(out, "pathLengthConstraint", level + 1);
        if (acceptablePolicySet != null) acceptablePolicySet.print(out, "acceptablePolicySet", level + 1);
        if (nameConstraints != null) nameConstraints.print(out, "nameConstraints", level + 1);
        if (policyConstraints != null) policyConstraints.print(out, "policyConstraints", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so subclass instances may compare equal.
        if (!(o instanceof CertificateTrustPoint)) return false;
        CertificateTrustPoint other = (CertificateTrustPoint) o;
        if (trustpoint == null ? other.trustpoint != null : !trustpoint.equals(other.trustpoint)) return false;
        if (pathLengthConstraint == null ? other.pathLengthConstraint != null : !pathLengthConstraint.equals(other.pathLengthConstraint)) return false;
        if (acceptablePolicySet == null ? other.acceptablePolicySet != null : !acceptablePolicySet.equals(other.acceptablePolicySet)) return false;
        if (nameConstraints == null ? other.nameConstraints != null : !nameConstraints.equals(other.nameConstraints)) return false;
        if (policyConstraints == null ? other.policyConstraints != null : !policyConstraints.equals(other.policyConstraints)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null fields are skipped, not counted as zero. Equal objects share the same null fields,
        // so they still hash alike.
        if (trustpoint != null) result = result * 31 + trustpoint.hashCode();
        if (pathLengthConstraint != null) result = result * 31 + pathLengthConstraint.hashCode();
        if (acceptablePolicySet != null) result = result * 31 + acceptablePolicySet.hashCode();
        if (nameConstraints != null) result = result * 31 + nameConstraints.hashCode();
        if (policyConstraints != null) result = result * 31 + policyConstraints.hashCode();
        return result;
    }
}
