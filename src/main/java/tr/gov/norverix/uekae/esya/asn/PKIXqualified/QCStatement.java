/*
 * Holds one RFC 3739 QCStatement and converts it to and from BER through the ASN.1 runtime. decode
 * fills the fields from a buffer. encode writes them into a buffer that grows from its end toward
 * its start. print, equals and hashCode treat a null statementInfo as absent.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * QCStatement ::= SEQUENCE {
 *     statementId    OBJECT IDENTIFIER,
 *     statementInfo  ANY DEFINED BY statementId OPTIONAL }
 * (RFC 3739)
 */
public class QCStatement extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier statementId;
    public Asn1OpenType statementInfo;  // optional

    /**
     * Clears both fields through init so decode can fill them; the other constructors set both
     * fields directly, where a null statementInfo means the statement carries no info.
     */
    public QCStatement() {
        init();
    }

    public QCStatement(Asn1ObjectIdentifier statementId_, Asn1OpenType statementInfo_) {
        statementId = statementId_;
        statementInfo = statementInfo_;
    }

    /**
     * The int array holds the OID arcs, for example {1, 2, 3} for the identifier 1.2.3.
     */
    public QCStatement(int[] statementId_) {
        statementId = new Asn1ObjectIdentifier(statementId_);
        statementInfo = null;
    }

    public QCStatement(int[] statementId_, Asn1OpenType statementInfo_) {
        statementId = new Asn1ObjectIdentifier(statementId_);
        statementInfo = statementInfo_;
    }

    public void init() {
        statementId = null;
        statementInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        // When explicit is true, the SEQUENCE tag is read here and its length bounds the context;
        // otherwise the caller has already consumed the tag and passes the content length.
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        boolean matched;

        // statementId
        matched = context.matchElemTag((short) 0, (short) 0, 6, elemLength, false);
        // statementId must be the first element, with universal tag number 6 (OBJECT IDENTIFIER);
        // anything else there raises a missing-required error.
        if (matched) {
            statementId = new Asn1ObjectIdentifier();
            statementId.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "statementId");

        // statementInfo
        if (!context.expired()) {
            // Any bytes left in the sequence are taken as statementInfo whatever their tag,
            // because its type depends on statementId, so it is kept as an undecoded open type.
            statementInfo = new Asn1OpenType();
            statementInfo.decode(buffer, true, 0);
        }

        // A length of -9999 marks an indefinite-length sequence, whose contents end with an
        // end-of-contents marker that must be consumed here.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;

        // Because the buffer fills from its end, the optional info is encoded before statementId,
        // and the SEQUENCE header is added last, once totalLength is known.
        if (statementInfo != null) {
            totalLength += statementInfo.encode(buffer, true);
        }

        if (statementId != null) {
            totalLength += statementId.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("statementId");

        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (statementId != null) statementId.print(out, "statementId", level + 1);
        if (statementInfo != null) statementInfo.print(out, "statementInfo", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QCStatement)) return false;
        QCStatement other = (QCStatement) o;
        if (statementId == null ? other.statementId != null : !statementId.equals(other.statementId)) return false;
        if (statementInfo == null ? other.statementInfo != null : !statementInfo.equals(other.statementInfo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields add nothing. A statement with only a statementId hashing to h gives 31 + h;
        // with info hashing to i as well, it gives (31 + h) * 31 + i.
        int result = 1;
        if (statementId != null) result = result * 31 + statementId.hashCode();
        if (statementInfo != null) result = result * 31 + statementInfo.hashCode();
        return result;
    }
}
