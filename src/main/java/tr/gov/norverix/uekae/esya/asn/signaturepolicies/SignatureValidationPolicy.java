/*
 * Reads and writes the BER form of an RFC 3125 SignatureValidationPolicy SEQUENCE. All four fields
 * carry the same universal SEQUENCE tag, so decode tells them apart only by position. The first
 * three fields are required, and any SEQUENCE after commitmentRules is taken as signPolExtensions.
 * encode writes the fields in reverse into the back-filled buffer and checks each required one,
 * and decode calls init to clear the fields first.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignatureValidationPolicy ::= SEQUENCE {
 *     signingPeriod      SigningPeriod,
 *     commonRules        CommonRules,
 *     commitmentRules    CommitmentRules,
 *     signPolExtensions  SignPolExtensions OPTIONAL }
 * (RFC 3125; signingPeriod and commonRules are kept as their encoded elements)
 */
public class SignatureValidationPolicy extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(PolicyOidKeys.DepoKeys);
    }

    /**
     * signingPeriod and commonRules hold their whole encoded SEQUENCE elements, which encode
     * writes back without adding a tag.
     */
    public Asn1OpenType signingPeriod;
    public Asn1OpenType commonRules;
    public CommitmentRules commitmentRules;
    /**
     * Unlike in CommitmentRule, this field has no context tag of its own; only its position and
     * its SEQUENCE tag mark it.
     */
    public SignPolExtensions signPolExtensions;  // optional

    public SignatureValidationPolicy() {
        init();
    }

    /**
     * Stores the given references as they are; signPolExtensions may be null to leave it out.
     */
    public SignatureValidationPolicy(Asn1OpenType signingPeriod_, Asn1OpenType commonRules_, CommitmentRules commitmentRules_, SignPolExtensions signPolExtensions_) {
        signingPeriod = signingPeriod_;
        commonRules = commonRules_;
        commitmentRules = commitmentRules_;
        signPolExtensions = signPolExtensions_;
    }

    public void init() {
        signingPeriod = null;
        commonRules = null;
        commitmentRules = null;
        signPolExtensions = null;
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

        // signingPeriod
        matched = false;
        // The first SEQUENCE element is taken as signingPeriod; empty content or a different tag
        // fails because the field is required.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 0, (short) 32, 16);
        }
        if (matched) {
            signingPeriod = new Asn1OpenType();
            signingPeriod.decode(buffer, true, 0);
        }
        else throw new Asn1MissingRequiredException(buffer, "signingPeriod");

        // commonRules
        matched = false;
        // The same tag test applies again, so the second SEQUENCE element becomes commonRules.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 0, (short) 32, 16);
        }
        if (matched) {
            commonRules = new Asn1OpenType();
            commonRules.decode(buffer, true, 0);
        }
        else throw new Asn1MissingRequiredException(buffer, "commonRules");

        // commitmentRules
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        // The third SEQUENCE element is decoded as CommitmentRules, with the length found by
        // matchElemTag passed on.
        if (matched) {
            commitmentRules = new CommitmentRules();
            commitmentRules.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "commitmentRules");

        // signPolExtensions
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        // Any fourth SEQUENCE element is read as signPolExtensions; when the content ends after
        // commitmentRules, the field stays null.
        if (matched) {
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(buffer, true, elemLength.value);
        }

        // If content still remains and starts with another SEQUENCE tag, that element is rejected
        // with Asn1SeqOrderException; a leftover element with any other tag is not checked.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
        // Consumes the EOC tag that closes a SEQUENCE of -9999 length.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // Fields go in reverse order because the buffer fills back to front; signPolExtensions
        // writes its own SEQUENCE header and gets no extra tag here.
        int totalLength = 0;

        if (signPolExtensions != null) {
            totalLength += signPolExtensions.encode(buffer, true);
        }

        if (commitmentRules != null) {
            totalLength += commitmentRules.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("commitmentRules");

        if (commonRules != null) {
            totalLength += commonRules.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("commonRules");

        if (signingPeriod != null) {
            totalLength += signingPeriod.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("signingPeriod");

        // Example: field encodings of 30, 40 and 50 bytes with no extensions give 120 content
        // bytes, and a 2-byte SEQUENCE header makes the result 122.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (signingPeriod != null) signingPeriod.print(out, "signingPeriod", level + 1);
        if (commonRules != null) commonRules.print(out, "commonRules", level + 1);
        if (commitmentRules != null) commitmentRules.print(out, "commitmentRules", level + 1);
        if (signPolExtensions != null) signPolExtensions.print(out, "signPolExtensions", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SignatureValidationPolicy)) return false;
        SignatureValidationPolicy other = (SignatureValidationPolicy) o;
        // Compares field by field; a null field equals only a null field on the other side.
        if (signingPeriod == null ? other.signingPeriod != null : !signingPeriod.equals(other.signingPeriod)) return false;
        if (commonRules == null ? other.commonRules != null : !commonRules.equals(other.commonRules)) return false;
        if (commitmentRules == null ? other.commitmentRules != null : !commitmentRules.equals(other.commitmentRules)) return false;
        if (signPolExtensions == null ? other.signPolExtensions != null : !signPolExtensions.equals(other.signPolExtensions)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines present fields with the 31 multiplier; absent fields add nothing, so objects
        // equal under equals hash alike.
        int result = 1;
        if (signingPeriod != null) result = result * 31 + signingPeriod.hashCode();
        if (commonRules != null) result = result * 31 + commonRules.hashCode();
        if (commitmentRules != null) result = result * 31 + commitmentRules.hashCode();
        if (signPolExtensions != null) result = result * 31 + signPolExtensions.hashCode();
        return result;
    }
}
