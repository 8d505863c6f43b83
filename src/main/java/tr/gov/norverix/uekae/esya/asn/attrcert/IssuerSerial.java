/*
 * Decodes and encodes the issuer-and-serial identifier of a certificate: a BER SEQUENCE of a
 * GeneralNames, an integer serial and an optional bit string. All three are untagged, so decode
 * tells them apart by universal tags 16, 2 and 3, in that order. It throws when either required
 * field is missing and when a field tag reappears afterwards. encode writes the fields last to
 * first and refuses to write without issuer and serial. Holder and V2Form decode it with explicit
 * false after consuming their own [0] tag.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

import java.io.IOException;
import java.io.PrintStream;

/**
 * IssuerSerial ::= SEQUENCE {
 *     issuer     GeneralNames,
 *     serial     CertificateSerialNumber,
 *     issuerUID  UniqueIdentifier OPTIONAL }
 * (RFC 5755)
 */
public class IssuerSerial extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public GeneralNames issuer;
    public Asn1BigInteger serial;
    /**
     * The only optional field; null means absent on both decode and encode.
     */
    public Asn1BitString issuerUID;  // optional

    public IssuerSerial() {
        init();
    }

    public IssuerSerial(GeneralNames issuer_, Asn1BigInteger serial_, Asn1BitString issuerUID_) {
        issuer = issuer_;
        serial = serial_;
        issuerUID = issuerUID_;
    }

    public void init() {
        issuer = null;
        serial = null;
        issuerUID = null;
    }

    // Flags read by the other attribute-certificate types: with these values they decode and
    // encode every element.

    public static boolean getDecodeSwitch() {
        return true;
    }

    public static boolean getEncodeSwitch() {
        return false;
    }

    public static boolean controlFlag() {
        return false;
    }

    public static boolean continueLoops() {
        return true;
    }

    public static boolean breakLoops() {
        return false;
    }

    public static boolean getContinueFlag() {
        return true;
    }

    public static boolean getStopFlag() {
        return false;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        int length = implicitLength;
        // When explicit is false, no SEQUENCE tag is read and implicitLength is taken as the
        // content length.
        if (explicit) length = matchTag(buffer, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        Asn1Tag tag;
        boolean matched;

        // issuer
        matched = context.matchElemTag((short) 0, (short) 32, 16, elemLength, false);
        if (matched) {
            issuer = new GeneralNames();
            // The last argument false leaves the tag in the buffer, so GeneralNames decodes with
            // explicit true and reads its own SEQUENCE tag (class 0, form 32, number 16).
            issuer.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "issuer");

        // serial
        matched = context.matchElemTag((short) 0, (short) 0, 2, elemLength, false);
        if (matched) {
            serial = new Asn1BigInteger();
            // serial is matched on the primitive universal INTEGER tag 2. As with issuer, a miss
            // throws with the field's name.
            serial.decode(buffer, true, elemLength.value);
        }
        else throw new Asn1MissingRequiredException(buffer, "serial");

        // issuerUID
        matched = context.matchElemTag((short) 0, (short) 0, 3, elemLength, false);
        if (matched) {
            issuerUID = new Asn1BitString();
            issuerUID.decode(buffer, true, elemLength.value);
        }

        // Catches misordered or repeated fields: after issuer, serial and an absent issuerUID, a
        // second INTEGER tag would throw here.
        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) ||
                    tag.equals((short) 0, (short) 0, 2) ||
                    tag.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
        // For the -9999 length the sequence is closed by an end-of-contents marker, which must be
        // consumed so the caller resumes after it.
        if (explicit && length == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0;

        // Written first because the buffer grows from the end. Required fields are checked in this
        // same order, so serial is reported missing before issuer.
        if (issuerUID != null) {
            totalLength += issuerUID.encode(buffer, true);
        }

        if (serial != null) {
            totalLength += serial.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("serial");

        if (issuer != null) {
            totalLength += issuer.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException("issuer");

        // The SEQUENCE header is added last, around the summed content length, and only when
        // explicit; callers with an implicit tag add their own.
        if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (issuer != null) issuer.print(out, "issuer", level + 1);
        if (serial != null) serial.print(out, "serial", level + 1);
        if (issuerUID != null) issuerUID.print(out, "issuerUID", level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IssuerSerial)) return false;
        IssuerSerial other = (IssuerSerial) o;
        if (issuer == null ? other.issuer != null : !issuer.equals(other.issuer)) return false;
        if (serial == null ? other.serial != null : !serial.equals(other.serial)) return false;
        if (issuerUID == null ? other.issuerUID != null : !issuerUID.equals(other.issuerUID)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and mixes in each present field with the factor 31. Null fields are skipped,
        // matching equals, which treats two nulls as equal.
        int result = 1;
        if (issuer != null) result = result * 31 + issuer.hashCode();
        if (serial != null) result = result * 31 + serial.hashCode();
        if (issuerUID != null) result = result * 31 + issuerUID.hashCode();
        return result;
    }
}
