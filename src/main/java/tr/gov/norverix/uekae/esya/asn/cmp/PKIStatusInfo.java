/*
 * Holds the status part of a CMP response and converts it to and from BER: a required integer
 * status, an optional list of free-text strings, and an optional bit string of failure reasons.
 * Decode matches the three fields in fixed order by their universal tags, fails when status is
 * missing, and rejects a field that repeats or comes out of place. Encode writes the present
 * fields last to first so they come out in order. Each decode starts with init, so values from an
 * earlier decode never remain.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKIStatusInfo ::= SEQUENCE {
 *     status        PKIStatus,
 *     statusString  PKIFreeText     OPTIONAL,
 *     failInfo      PKIFailureInfo  OPTIONAL }
 * (RFC 4210; PKIStatus is an INTEGER, PKIFailureInfo a BIT STRING)
 */
public class PKIStatusInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CmpKeys.DepoKeys);
    }

    /**
     * Required. Encode throws when it is null, and decode throws when the first element is not an
     * INTEGER.
     */
    public Asn1Integer status;
    public PKIFreeText statusString;  // optional
    public Asn1BitString failInfo;  // optional

    public PKIStatusInfo() {
        init();
    }

    /**
     * Stores the three references as given, with no init call and no null check.
     */
    public PKIStatusInfo(Asn1Integer status_, PKIFreeText statusString_, Asn1BitString failInfo_) {
        status = status_;
        statusString = statusString_;
        failInfo = failInfo_;
    }

    public void init() {
        status = null;
        statusString = null;
        failInfo = null;
    }

    // Flags read by the other CMP types before they decode or encode: with these values they
    // read and write every element of their sequences.

    public static boolean isFlagSet() {
        return true;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean checkState() {
        return true;
    }

    public static boolean isLoopEnabled() {
        return true;
    }

    public static boolean isLoopBroken() {
        return false;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        // Clears all fields before matching, so an absent optional element leaves null rather than
        // an older value.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // status
        matched = context.matchElemTag((short) 0, (short) 0, 2, elemLength, false);
        if (matched) {
            status = new Asn1Integer();
            status.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "status");

        // statusString
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        if (matched) {
            statusString = new PKIFreeText();
            statusString.decode(buffer, true, elemLength.value);
        }

        // failInfo
        matched = context.matchElemTag((short) 0, (short) 0, 3, elemLength, false);
        if (matched) {
            failInfo = new Asn1BitString();
            failInfo.decode(buffer, true, elemLength.value);
        }

        // If bytes remain and the next tag is one of the three field tags, a field came twice or
        // out of order, for example an INTEGER after failInfo, and Asn1SeqOrderException is
        // thrown. Other tags are not checked here.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 2) ||
                    tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;

        // Reverse order because the buffer is filled from the back: failInfo, then statusString,
        // then status gives output that reads status, statusString, failInfo.
        if (failInfo != null) {
            totalLength += failInfo.encode(buffer, true);
        }

        if (statusString != null) {
            totalLength += statusString.encode(buffer, true);
        }

        // Status is the one field that must be present; a null status ends encode with
        // Asn1MissingRequiredException.
        if (status != null) {
            totalLength += status.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("status");

        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (status != null) status.print(out, "status", level + 1);
        if (statusString != null) statusString.print(out, "statusString", level + 1);
        if (failInfo != null) failInfo.print(out, "failInfo", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PKIStatusInfo)) return false;
        PKIStatusInfo other = (PKIStatusInfo) o;
        // Each field is compared null-safely, and two nulls count as equal.
        if (status == null ? other.status != null : !status.equals(other.status)) return false;
        if (statusString == null ? other.statusString != null : !statusString.equals(other.statusString)) return false;
        if (failInfo == null ? other.failInfo != null : !failInfo.equals(other.failInfo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null field is skipped instead of mixing in 0, so only the present fields shape the
        // hash.
        if (status != null) result = result * 31 + status.hashCode();
        if (statusString != null) result = result * 31 + statusString.hashCode();
        if (failInfo != null) result = result * 31 + failInfo.hashCode();
        return result;
    }
}
