/*
 * Reads and writes the BER form of an RFC 3125 CommitmentRule SEQUENCE. decode walks the content
 * in schema order: the untagged first element is required, each of the [0] to [4] elements is
 * taken only when the next tag matches it, and [5] is decoded into SignPolExtensions with its
 * length checked. encode writes the fields in reverse because the buffer is filled from the back,
 * so the bytes come out in schema order. decode calls init before filling any field, and print,
 * equals and hashCode all treat a null field as absent.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CommitmentRule ::= SEQUENCE {
 *     selCommitmentTypes         SelectedCommitmentTypes,
 *     signerAndVeriferRules      [0] SignerAndVerifierRules    OPTIONAL,
 *     signingCertTrustCondition  [1] SigningCertTrustCondition OPTIONAL,
 *     timeStampTrustCondition    [2] TimeStampTrustCondition   OPTIONAL,
 *     attributeTrustCondition    [3] AttributeTrustCondition   OPTIONAL,
 *     algorithmConstraintSet     [4] AlgorithmConstraintSet    OPTIONAL,
 *     signPolExtensions          [5] SignPolExtensions         OPTIONAL }
 * (RFC 3125, EXPLICIT tags; the rules and conditions are kept as their encoded elements)
 */
public class CommitmentRule extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(PolicyOidKeys.DepoKeys);
    }

    /**
     * Holds the whole required first element; decode accepts it only when its tag is the universal
     * constructed SEQUENCE tag.
     */
    public Asn1OpenType selCommitmentTypes;
    /**
     * encode writes these five open types back without adding an [n] tag, unlike
     * signPolExtensions, so each value must carry its own [n] wrapper for the output to keep its
     * tags.
     */
    public Asn1OpenType signerAndVeriferRules;  // optional
    public Asn1OpenType signingCertTrustCondition;  // optional
    public Asn1OpenType timeStampTrustCondition;  // optional
    public Asn1OpenType attributeTrustCondition;  // optional
    public Asn1OpenType algorithmConstraintSet;  // optional
    /**
     * Stored without its wrapper: encode adds the [5] tag around it, and decode matches that tag
     * before decoding it.
     */
    public SignPolExtensions signPolExtensions;  // optional

    /**
     * Leaves every field null; selCommitmentTypes must be set before encode, or encode throws
     * Asn1MissingRequiredException.
     */
    public CommitmentRule() {
        init();
    }

    /**
     * Stores the given references as they are; pass null for any optional field to leave it out of
     * the encoding.
     */
    public CommitmentRule(Asn1OpenType selCommitmentTypes_, Asn1OpenType signerAndVeriferRules_, Asn1OpenType signingCertTrustCondition_, Asn1OpenType timeStampTrustCondition_, Asn1OpenType attributeTrustCondition_, Asn1OpenType algorithmConstraintSet_, SignPolExtensions signPolExtensions_) {
        selCommitmentTypes = selCommitmentTypes_;
        signerAndVeriferRules = signerAndVeriferRules_;
        signingCertTrustCondition = signingCertTrustCondition_;
        timeStampTrustCondition = timeStampTrustCondition_;
        attributeTrustCondition = attributeTrustCondition_;
        algorithmConstraintSet = algorithmConstraintSet_;
        signPolExtensions = signPolExtensions_;
    }

    /**
     * decode calls this first, so a reused instance never keeps fields from an earlier decode.
     */
    public void init() {
        selCommitmentTypes = null;
        signerAndVeriferRules = null;
        signingCertTrustCondition = null;
        timeStampTrustCondition = null;
        attributeTrustCondition = null;
        algorithmConstraintSet = null;
        signPolExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // With explicit false, the caller has already read the SEQUENCE header and supplies its
        // content length; otherwise matchTag reads the header and returns that length.
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();

        // The context tracks where this SEQUENCE's content ends; once expired() is true, no
        // further field belongs to it.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // selCommitmentTypes
        matched = false;
        // Tag (0, 32, 16) is the universal constructed SEQUENCE tag; empty content or any other
        // first tag is an error because this field is required.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 0, (short) 32, 16);
        }
        if (matched) {
            selCommitmentTypes = new Asn1OpenType();
            selCommitmentTypes.decode(buffer, true, 0);
        }
        else throw new Asn1MissingRequiredException(buffer, "selCommitmentTypes");

        // signerAndVeriferRules
        matched = false;
        // Optional fields are tried in schema order with class 128 (context-specific) and form 32
        // (constructed). A tag that does not match leaves the field null, and the same peeked tag
        // is then tried against the next field. For example, if the element after
        // selCommitmentTypes is tagged [2], signerAndVeriferRules and signingCertTrustCondition
        // stay null and timeStampTrustCondition is filled.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 0);
        }
        if (matched) {
            signerAndVeriferRules = new Asn1OpenType();
            signerAndVeriferRules.decode(buffer, true, 0);
        }

        // signingCertTrustCondition
        matched = false;
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 1);
        }
        if (matched) {
            signingCertTrustCondition = new Asn1OpenType();
            signingCertTrustCondition.decode(buffer, true, 0);
        }

        // timeStampTrustCondition
        matched = false;
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 2);
        }
        if (matched) {
            timeStampTrustCondition = new Asn1OpenType();
            timeStampTrustCondition.decode(buffer, true, 0);
        }

        // attributeTrustCondition
        matched = false;
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 3);
        }
        if (matched) {
            attributeTrustCondition = new Asn1OpenType();
            attributeTrustCondition.decode(buffer, true, 0);
        }

        // algorithmConstraintSet
        matched = false;
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 4);
        }
        if (matched) {
            algorithmConstraintSet = new Asn1OpenType();
            algorithmConstraintSet.decode(buffer, true, 0);
        }

        // signPolExtensions
        matched = context.matchElemTag((short) 128, (short) 32, 5, elemLength, true);
        if (matched) {
            // The bytes consumed are compared with the [5] length afterwards. A [5] length of 20
            // needs the inner SEQUENCE header and content to take exactly 20 bytes, or
            // Asn1InvalidLengthException is thrown. With the -9999 length, an EOC tag must close
            // the wrapper instead.
            int start = buffer.getByteCount();
            signPolExtensions = new SignPolExtensions();
            signPolExtensions.decode(buffer, true, elemLength.value);
            if (elemLength.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength.value) throw new Asn1InvalidLengthException();
        }

        // Leftover content whose tag is one of the seven field tags means a field appeared out of
        // order or twice, so it is rejected. A remaining element with any other tag is not checked
        // here.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 128, (short) 32, 0) ||
                    tag.equals((short) 128, (short) 32, 1) ||
                    tag.equals((short) 128, (short) 32, 2) ||
                    tag.equals((short) 128, (short) 32, 3) ||
                    tag.equals((short) 128, (short) 32, 4) ||
                    tag.equals((short) 128, (short) 32, 5))
                throw new Asn1SeqOrderException();
        }
        // When the outer SEQUENCE length was the -9999 value, its closing EOC tag is consumed
        // here.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // Fields go in reverse schema order because the buffer is filled back to front. Each
        // encode call returns the bytes it added, and these are summed into totalLength.
        int totalLength = 0;
        int length;

        if (signPolExtensions != null) {
            length = signPolExtensions.encode(buffer, true);
            // The [5] header wraps the extension bytes: if the extensions encode to 18 bytes and
            // the header takes 2, totalLength grows by 20.
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 32, 5, length);
        }

        if (algorithmConstraintSet != null) {
            totalLength += algorithmConstraintSet.encode(buffer, true);
        }

        if (attributeTrustCondition != null) {
            totalLength += attributeTrustCondition.encode(buffer, true);
        }

        if (timeStampTrustCondition != null) {
            totalLength += timeStampTrustCondition.encode(buffer, true);
        }

        if (signingCertTrustCondition != null) {
            totalLength += signingCertTrustCondition.encode(buffer, true);
        }

        if (signerAndVeriferRules != null) {
            totalLength += signerAndVeriferRules.encode(buffer, true);
        }

        // The required field is written last, so when it is null the optional fields above are
        // already in the buffer at the time the exception is thrown.
        if (selCommitmentTypes != null) {
            totalLength += selCommitmentTypes.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("selCommitmentTypes");

        // The SEQUENCE header covers all the field bytes, and the returned count includes it only
        // when explicit is true.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        // Prints a brace block with each present field one level deeper; null fields are omitted.
        indent(out, level);
        out.println(varName + " {");
        if (selCommitmentTypes != null) selCommitmentTypes.print(out, "selCommitmentTypes", level + 1);
        if (signerAndVeriferRules != null) signerAndVeriferRules.print(out, "signerAndVeriferRules", level + 1);
        if (signingCertTrustCondition != null) signingCertTrustCondition.print(out, "signingCertTrustCondition", level + 1);
        if (timeStampTrustCondition != null) timeStampTrustCondition.print(out, "timeStampTrustCondition", level + 1);
        if (attributeTrustCondition != null) attributeTrustCondition.print(out, "attributeTrustCondition", level + 1);
        if (algorithmConstraintSet != null) algorithmConstraintSet.print(out, "algorithmConstraintSet", level + 1);
        if (signPolExtensions != null) signPolExtensions.print(out, "signPolExtensions", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        // Compares field by field; a null field equals only a null field on the other side.
        if (this == o) return true;
        if (!(o instanceof CommitmentRule)) return false;
        CommitmentRule other = (CommitmentRule) o;
        if (selCommitmentTypes == null ? other.selCommitmentTypes != null : !selCommitmentTypes.equals(other.selCommitmentTypes)) return false;
        if (signerAndVeriferRules == null ? other.signerAndVeriferRules != null : !signerAndVeriferRules.equals(other.signerAndVeriferRules)) return false;
        if (signingCertTrustCondition == null ? other.signingCertTrustCondition != null : !signingCertTrustCondition.equals(other.signingCertTrustCondition)) return false;
        if (timeStampTrustCondition == null ? other.timeStampTrustCondition != null : !timeStampTrustCondition.equals(other.timeStampTrustCondition)) return false;
        if (attributeTrustCondition == null ? other.attributeTrustCondition != null : !attributeTrustCondition.equals(other.attributeTrustCondition)) return false;
        if (algorithmConstraintSet == null ? other.algorithmConstraintSet != null : !algorithmConstraintSet.equals(other.algorithmConstraintSet)) return false;
        if (signPolExtensions == null ? other.signPolExtensions != null : !signPolExtensions.equals(other.signPolExtensions)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in a field with the 31 multiplier only when it is present, so objects equal under
        // equals get the same hash.
        int result = 1;
        if (selCommitmentTypes != null) result = result * 31 + selCommitmentTypes.hashCode();
        if (signerAndVeriferRules != null) result = result * 31 + signerAndVeriferRules.hashCode();
        if (signingCertTrustCondition != null) result = result * 31 + signingCertTrustCondition.hashCode();
        if (timeStampTrustCondition != null) result = result * 31 + timeStampTrustCondition.hashCode();
        if (attributeTrustCondition != null) result = result * 31 + attributeTrustCondition.hashCode();
        if (algorithmConstraintSet != null) result = result * 31 + algorithmConstraintSet.hashCode();
        if (signPolExtensions != null) result = result * 31 + signPolExtensions.hashCode();
        return result;
    }
}
