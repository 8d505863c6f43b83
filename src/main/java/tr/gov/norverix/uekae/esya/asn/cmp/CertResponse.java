/*
 * Holds one CMP certificate response and converts it to and from BER. decode reads certReqId and
 * status as required elements, then an optional SEQUENCE kept whole as certifiedKeyPair and an
 * optional OCTET STRING as rspInfo, and rejects any leftover element that carries a field's tag.
 * encode writes the fields last to first and then the SEQUENCE header. Null marks an absent field
 * throughout, and print, equals and hashCode all treat it that way.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertResponse ::= SEQUENCE {
 *     certReqId         INTEGER,
 *     status            PKIStatusInfo,
 *     certifiedKeyPair  CertifiedKeyPair  OPTIONAL,
 *     rspInfo           OCTET STRING      OPTIONAL }
 * (RFC 4210; certifiedKeyPair is kept as its encoded element)
 */
public class CertResponse extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CmpKeys.DepoKeys);
    }

    public Asn1BigInteger certReqId;
    public PKIStatusInfo status;
    public Asn1OpenType certifiedKeyPair;  // optional
    public Asn1OctetString rspInfo;  // optional

    public CertResponse() {
        init();
    }

    /**
     * Stores the arguments unchecked; encode throws Asn1MissingRequiredException later if status
     * or certReqId is still null.
     */
    public CertResponse(Asn1BigInteger certReqId_, PKIStatusInfo status_, Asn1OpenType certifiedKeyPair_, Asn1OctetString rspInfo_) {
        certReqId = certReqId_;
        status = status_;
        certifiedKeyPair = certifiedKeyPair_;
        rspInfo = rspInfo_;
    }

    public void init() {
        certReqId = null;
        status = null;
        certifiedKeyPair = null;
        rspInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        // Clearing first means decoding into a reused instance never keeps an optional field from
        // an earlier message.
        init();

        // Field matching is limited to this SEQUENCE's length bytes, so expired() turns true once
        // its contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // certReqId
        matched = context.matchElemTag((short) 0, (short) 0, 2, elemLength, false);
        // matchElemTag looked for a universal primitive tag number 2 (INTEGER) and left its
        // content length in elemLength, which the field decode receives.
        if (matched) {
            certReqId = new Asn1BigInteger();
            certReqId.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "certReqId");

        // status
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        if (matched) {
            status = new PKIStatusInfo();
            status.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "status");

        // certifiedKeyPair
        matched = false;
        // Only the next tag is peeked here. Because status is also a SEQUENCE, a second SEQUENCE
        // right after status is taken as certifiedKeyPair.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 0, (short) 32, 16);
        }
        if (matched) {
            certifiedKeyPair = new Asn1OpenType();
            certifiedKeyPair.decode(buffer, true, 0);
        }

        // rspInfo
        matched = context.matchElemTag((short) 0, (short) 0, 4, elemLength, false);
        // rspInfo is taken only as a universal primitive OCTET STRING (number 4); if it is absent
        // nothing is read and it stays null.
        if (matched) {
            rspInfo = new Asn1OctetString();
            rspInfo.decode(buffer, true, elemLength.value);
        }

        // A leftover element with any field's tag, such as a second INTEGER after rspInfo, throws
        // Asn1SeqOrderException; leftovers with other tags are not checked.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) ||
                    tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }
        // When length is -9999 the SEQUENCE ends with an end-of-contents marker instead of a byte
        // count, and it is consumed so the buffer lands after this SEQUENCE.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;

        // Fields go in last to first, and the header that needs totalLength comes after them; this
        // reverse order is what puts certReqId first in the output.
        if (rspInfo != null) {
            totalLength += rspInfo.encode(buffer, true);
        }

        if (certifiedKeyPair != null) {
            totalLength += certifiedKeyPair.encode(buffer, true);
        }

        if (status != null) {
            totalLength += status.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("status");

        if (certReqId != null) {
            totalLength += certReqId.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("certReqId");

        // With 40 content bytes the header adds 2 (one tag byte, one short-form length byte) and
        // 42 is returned; with explicit false only 40 comes back.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (certReqId != null) certReqId.print(out, "certReqId", level + 1);
        if (status != null) status.print(out, "status", level + 1);
        if (certifiedKeyPair != null) certifiedKeyPair.print(out, "certifiedKeyPair", level + 1);
        if (rspInfo != null) rspInfo.print(out, "rspInfo", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CertResponse)) return false;
        CertResponse other = (CertResponse) o;
        // Null counts as a value: two responses both lacking rspInfo match, while one with it and
        // one without do not.
        if (certReqId == null ? other.certReqId != null : !certReqId.equals(other.certReqId)) return false;
        if (status == null ? other.status != null : !status.equals(other.status)) return false;
        if (certifiedKeyPair == null ? other.certifiedKeyPair != null : !certifiedKeyPair.equals(other.certifiedKeyPair)) return false;
        if (rspInfo == null ? other.rspInfo != null : !rspInfo.equals(other.rspInfo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null fields are skipped, not hashed as zero; with only certReqId set the result is 31 +
        // certReqId.hashCode().
        if (certReqId != null) result = result * 31 + certReqId.hashCode();
        if (status != null) result = result * 31 + status.hashCode();
        if (certifiedKeyPair != null) result = result * 31 + certifiedKeyPair.hashCode();
        if (rspInfo != null) result = result * 31 + rspInfo.hashCode();
        return result;
    }
}
