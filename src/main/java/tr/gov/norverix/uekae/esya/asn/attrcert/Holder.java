/*
 * Decodes and encodes the holder of an attribute certificate: a BER SEQUENCE of three optional
 * context-tagged fields, [0], [1] and [2], in that order. decode reads each field in turn within
 * the sequence length, then rejects any of the three tags still left. encode writes the present
 * fields last to first. The third field is kept as raw tagged bytes, so it round-trips unchanged.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Holder ::= SEQUENCE {
 *     baseCertificateID  [0] IssuerSerial     OPTIONAL,
 *     entityName         [1] GeneralNames     OPTIONAL,
 *     objectDigestInfo   [2] ObjectDigestInfo OPTIONAL }
 * (RFC 5755, IMPLICIT tags; objectDigestInfo is kept as its encoded [2] element)
 */
public class Holder extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public IssuerSerial baseCertificateID;  // optional
    public GeneralNames entityName;  // optional
    /**
     * Holds the whole [2] element, tag included, as undecoded bytes; decode and encode never look
     * inside it.
     */
    public Asn1OpenType objectDigestInfo;  // optional

    public Holder() {
        init();
    }

    public Holder(IssuerSerial baseCertificateID_, GeneralNames entityName_, Asn1OpenType objectDigestInfo_) {
        baseCertificateID = baseCertificateID_;
        entityName = entityName_;
        objectDigestInfo = objectDigestInfo_;
    }

    public void init() {
        baseCertificateID = null;
        entityName = null;
        objectDigestInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        // With explicit false, the caller has already consumed the outer tag and passes the
        // content length. Otherwise the universal SEQUENCE tag is matched here and its length is
        // used.
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // baseCertificateID
        matched = context.matchElemTag((short) 128, (short) 32, 0, elemLength, true);
        if (matched) {
            baseCertificateID = new IssuerSerial();
            // The last argument true makes the context consume the constructed [0] tag (class 128,
            // form 32), so the content is decoded as implicitly tagged with the length just read.
            baseCertificateID.decode(buffer, false, elemLength.value);
        }

        // entityName
        matched = context.matchElemTag((short) 128, (short) 32, 1, elemLength, true);
        if (matched) {
            entityName = new GeneralNames();
            entityName.decode(buffer, false, elemLength.value);
        }

        // objectDigestInfo
        matched = false;
        // Only peek, not consume: the open type reads the full element itself, tag and length
        // included, so the tag must still be in the buffer.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 2);
        }
        if (matched) {
            objectDigestInfo = new Asn1OpenType();
            objectDigestInfo.decode(buffer, true, 0);
        }

        // Rejects fields that are out of order or repeated. For input [1] then [0], the [0] probe
        // finds [1] and skips it, [1] is decoded, and the leftover [0] tag throws here.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) ||
                    tag.equals((short) 128, (short) 32, 1) ||
                    tag.equals((short) 128, (short) 32, 2))
                throw new Asn1SeqOrderException();
        }
        // For the -9999 length the sequence is closed by an end-of-contents marker instead of a
        // byte count, so that marker is read here.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;
        int length;

        // Present fields are written in reverse of their wire order, because the buffer grows from
        // the end. Each context tag is added after its content, since its length must be known
        // first.
        if (objectDigestInfo != null) {
            totalLength += objectDigestInfo.encode(buffer, true);
        }

        if (entityName != null) {
            length = entityName.encode(buffer, false);
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 32, 1, length);
        }

        if (baseCertificateID != null) {
            length = baseCertificateID.encode(buffer, false);
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
        }

        // totalLength counts only content up to here; the header adds its own bytes, so an
        // all-absent Holder returns just the size of an empty SEQUENCE header.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (baseCertificateID != null) baseCertificateID.print(out, "baseCertificateID", level + 1);
        if (entityName != null) entityName.print(out, "entityName", level + 1);
        if (objectDigestInfo != null) objectDigestInfo.print(out, "objectDigestInfo", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Holder)) return false;
        Holder other = (Holder) o;
        if (baseCertificateID == null ? other.baseCertificateID != null : !baseCertificateID.equals(other.baseCertificateID)) return false;
        if (entityName == null ? other.entityName != null : !entityName.equals(other.entityName)) return false;
        if (objectDigestInfo == null ? other.objectDigestInfo != null : !objectDigestInfo.equals(other.objectDigestInfo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Absent fields leave the running value unchanged, so a Holder with no fields hashes to 1.
        int result = 1;
        if (baseCertificateID != null) result = result * 31 + baseCertificateID.hashCode();
        if (entityName != null) result = result * 31 + entityName.hashCode();
        if (objectDigestInfo != null) result = result * 31 + objectDigestInfo.hashCode();
        return result;
    }
}
