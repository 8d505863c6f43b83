/*
 * Decodes and encodes the version-2 issuer form of an attribute certificate. It is a BER SEQUENCE
 * of three optional fields: an untagged GeneralNames, an implicitly tagged [0] IssuerSerial and a
 * [1] element kept as raw bytes. decode tries each field in order within the sequence length, then
 * rejects any of the three tags still left. encode writes the present fields last to first, so an
 * all-null form yields an empty SEQUENCE.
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
 * V2Form ::= SEQUENCE {
 *     issuerName         GeneralNames          OPTIONAL,
 *     baseCertificateID  [0] IssuerSerial      OPTIONAL,
 *     objectDigestInfo   [1] ObjectDigestInfo  OPTIONAL }
 * (RFC 5755, IMPLICIT tags; objectDigestInfo is kept as its encoded [1] element)
 */
public class V2Form extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public GeneralNames issuerName;  // optional
    public IssuerSerial baseCertificateID;  // optional
    /**
     * Whole [1] element, tag included, as undecoded bytes; it is written back exactly as read.
     */
    public Asn1OpenType objectDigestInfo;  // optional

    public V2Form() {
        init();
    }

    public V2Form(GeneralNames issuerName_, IssuerSerial baseCertificateID_, Asn1OpenType objectDigestInfo_) {
        issuerName = issuerName_;
        baseCertificateID = baseCertificateID_;
        objectDigestInfo = objectDigestInfo_;
    }

    public void init() {
        issuerName = null;
        baseCertificateID = null;
        objectDigestInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        // With explicit false, implicitLength is taken as the content length and no SEQUENCE tag
        // is read.
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // issuerName
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        if (matched) {
            issuerName = new GeneralNames();
            // Matched without consuming the tag (last argument false), so GeneralNames reads its
            // own universal SEQUENCE tag. An absent issuerName leaves the field null.
            issuerName.decode(buffer, true, elemLength.value);
        }

        // baseCertificateID
        matched = context.matchElemTag((short) 128, (short) 32, 0, elemLength, true);
        if (matched) {
            baseCertificateID = new IssuerSerial();
            // The constructed [0] tag is consumed by the match, so IssuerSerial is decoded with
            // explicit false over the length just read.
            baseCertificateID.decode(buffer, false, elemLength.value);
        }

        // objectDigestInfo
        matched = false;
        // The tag is peeked, not consumed, because the open type decodes the full [1] element
        // itself. An expired context means the sequence has no bytes left.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 1);
        }
        if (matched) {
            objectDigestInfo = new Asn1OpenType();
            objectDigestInfo.decode(buffer, true, 0);
        }

        // For input [0] followed by a GeneralNames, issuerName is skipped, [0] is decoded and [1]
        // is absent, so the leftover SEQUENCE tag throws here as out of order.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 128, (short) 32, 0) ||
                    tag.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        }
        // For the -9999 length the content is closed by an end-of-contents marker, which is
        // consumed so the caller resumes after it.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;
        int length;

        // Fields go out in reverse order because the buffer grows from the end. The raw [1]
        // element needs no added tag, since it carries its own.
        if (objectDigestInfo != null) {
            totalLength += objectDigestInfo.encode(buffer, true);
        }

        if (baseCertificateID != null) {
            length = baseCertificateID.encode(buffer, false);
            totalLength += length + buffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
        }

        if (issuerName != null) {
            totalLength += issuerName.encode(buffer, true);
        }

        // Added only when explicit; a caller using an implicit tag writes its own tag and length
        // around the returned content length.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (issuerName != null) issuerName.print(out, "issuerName", level + 1);
        if (baseCertificateID != null) baseCertificateID.print(out, "baseCertificateID", level + 1);
        if (objectDigestInfo != null) objectDigestInfo.print(out, "objectDigestInfo", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof V2Form)) return false;
        V2Form other = (V2Form) o;
        if (issuerName == null ? other.issuerName != null : !issuerName.equals(other.issuerName)) return false;
        if (baseCertificateID == null ? other.baseCertificateID != null : !baseCertificateID.equals(other.baseCertificateID)) return false;
        if (objectDigestInfo == null ? other.objectDigestInfo != null : !objectDigestInfo.equals(other.objectDigestInfo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Absent fields are skipped, so two forms with every field null both hash to 1, consistent
        // with equals.
        if (issuerName != null) result = result * 31 + issuerName.hashCode();
        if (baseCertificateID != null) result = result * 31 + baseCertificateID.hashCode();
        if (objectDigestInfo != null) result = result * 31 + objectDigestInfo.hashCode();
        return result;
    }
}
