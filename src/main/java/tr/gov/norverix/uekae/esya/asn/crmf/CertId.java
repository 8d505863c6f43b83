/*
 * Models a CRMF certificate identifier, an issuer GeneralName plus an INTEGER serial number, and
 * moves it to and from BER through the ASN.1 runtime. decode clears both fields with init, then
 * requires issuer and serialNumber in that order and rejects any later element that carries either
 * field's tag. encode requires both fields to be non-null and writes them in reverse. equals and
 * hashCode compare the two fields, with null treated as a value of its own.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertId ::= SEQUENCE {
 *     issuer        GeneralName,
 *     serialNumber  INTEGER }
 * (RFC 4211)
 */
public class CertId extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public GeneralName issuer;
    public Asn1BigInteger serialNumber;

    /**
     * Leaves both fields null; they must be filled before encode, which throws on either null.
     */
    public CertId() {
        init();
    }

    public CertId(GeneralName issuer_, Asn1BigInteger serialNumber_) {
        issuer = issuer_;
        serialNumber = serialNumber_;
    }

    public void init() {
        issuer = null;
        serialNumber = null;
    }

    // Read by CertTemplate.decode; null means there is no state to hand on after a decode.
    public static String getState() {
        return null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        // Fields are cleared first, so after a failed decode no field still holds a value from an
        // earlier decode.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // issuer
        matched = false;
        // issuer is a CHOICE with no tag of its own, so its presence is judged by peeking for any
        // of the nine context-specific tags [0] to [8] of the GeneralName alternatives. These are
        // constructed for [0], [3], [4] and [5] and primitive for the rest.
        if (!context.expired()) {
            tag = buffer.peekTag();
            matched = tag.equals((short) 128, (short) 32, 0) ||
                    tag.equals((short) 128, (short) 0, 1) ||
                    tag.equals((short) 128, (short) 0, 2) ||
                    tag.equals((short) 128, (short) 32, 3) ||
                    tag.equals((short) 128, (short) 32, 4) ||
                    tag.equals((short) 128, (short) 32, 5) ||
                    tag.equals((short) 128, (short) 0, 6) ||
                    tag.equals((short) 128, (short) 0, 7) ||
                    tag.equals((short) 128, (short) 0, 8);
        }
        if (matched) {
            issuer = new GeneralName();
            issuer.decode(buffer, true, 0);
        }
        else throw new Asn1MissingRequiredException(buffer, "issuer");

        // serialNumber
        matched = context.matchElemTag((short) 0, (short) 0, 2, elemLength, false);
        if (matched) {
            serialNumber = new Asn1BigInteger();
            // serialNumber is decoded with explicit true, so it reads its own universal INTEGER
            // tag (class 0, number 2).
            serialNumber.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "serialNumber");

        // A leftover element with an issuer or INTEGER tag means a field appeared twice or out of
        // order, so Asn1SeqOrderException is thrown; other trailing tags are left as they are.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 128, (short) 32, 0) ||
                    tag.equals((short) 128, (short) 0, 1) ||
                    tag.equals((short) 128, (short) 0, 2) ||
                    tag.equals((short) 128, (short) 32, 3) ||
                    tag.equals((short) 128, (short) 32, 4) ||
                    tag.equals((short) 128, (short) 32, 5) ||
                    tag.equals((short) 128, (short) 0, 6) ||
                    tag.equals((short) 128, (short) 0, 7) ||
                    tag.equals((short) 128, (short) 0, 8) ||
                    tag.equals((short) 0, (short) 0, 2))
                throw new Asn1SeqOrderException();
        }
        // For the -9999 length this code expects a closing end-of-contents tag, but consumes it
        // only when this method matched the SEQUENCE tag itself.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;

        // serialNumber is written first because the buffer is filled back to front; the issuer
        // written after it ends up before it, matching SEQUENCE order.
        if (serialNumber != null) {
            totalLength += serialNumber.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("serialNumber");

        if (issuer != null) {
            totalLength += issuer.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("issuer");

        // The returned count includes the header only when explicit is true, so a caller that
        // supplies its own tag gets the contents length alone.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (issuer != null) issuer.print(out, "issuer", level + 1);
        if (serialNumber != null) serialNumber.print(out, "serialNumber", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CertId)) return false;
        CertId other = (CertId) o;
        if (issuer == null ? other.issuer != null : !issuer.equals(other.issuer)) return false;
        if (serialNumber == null ? other.serialNumber != null : !serialNumber.equals(other.serialNumber)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Each non-null field is folded in as result * 31 + hash, so an instance with only
        // serialNumber set hashes to 31 + that field's hash.
        if (issuer != null) result = result * 31 + issuer.hashCode();
        if (serialNumber != null) result = result * 31 + serialNumber.hashCode();
        return result;
    }
}
