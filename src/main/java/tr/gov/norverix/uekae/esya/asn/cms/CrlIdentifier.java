/*
 * Holds a CRL identifier made of issuer name, issue time and optional CRL number, and converts it
 * to and from BER. decode reads the three fields in schema order and throws when a required field
 * is missing or when bytes remain inside the SEQUENCE. encode writes the fields in reverse order
 * because the encode buffer is filled from the end, and it throws if a required field is null.
 * equals, hashCode and print all work field by field over the same three public fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CrlIdentifier ::= SEQUENCE { crlissuer Name, crlIssuedTime UTCTime, crlNumber INTEGER OPTIONAL } (RFC 5126)
 */
public class CrlIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required field; decode accepts it only under a constructed universal SEQUENCE tag (class 0,
     * form 32, number 16).
     */
    public Name crlissuer;
    /**
     * Required field; decode accepts the UTCTime tag (number 23) in either primitive (0) or
     * constructed (32) form.
     */
    public Asn1UTCTime crlIssuedTime;
    /**
     * Optional field; null means absent, and encode then writes nothing for it.
     */
    public Asn1BigInteger crlNumber;

    public CrlIdentifier() {
        init();
    }

    public CrlIdentifier(Name p_crlissuer, Asn1UTCTime p_crlIssuedTime, Asn1BigInteger p_crlNumber) {
        init();
        crlissuer = p_crlissuer;
        crlIssuedTime = p_crlIssuedTime;
        crlNumber = p_crlNumber;
    }

    /**
     * Resets every field to null, so a reused object keeps nothing from an earlier decode.
     */
    public void init() {
        crlissuer = null;
        crlIssuedTime = null;
        crlNumber = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // When explicit, the outer SEQUENCE tag is consumed here, and its length replaces the
        // caller's implicit length.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        // peekTag does not consume the tag, so the field's own decode can match it again. Once the
        // context has used up its bytes the tag is null, and the required-field check below
        // throws.
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            crlissuer = new Name();
            crlissuer.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "crlissuer");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 23) || _tag.equals((short)0, (short)32, 23))) {
            crlIssuedTime = new Asn1UTCTime();
            crlIssuedTime.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "crlIssuedTime");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The optional number is recognised only by a primitive INTEGER tag (number 2); any other
        // tag is left for the order check.
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            crlNumber = new Asn1BigInteger();
            crlNumber.decode(_buf, true, 0);
        }
        // Bytes left in the SEQUENCE after the last known field, such as a field out of order or
        // an unknown tag, are rejected.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // A length of -9999 marks an indefinite-length encoding, which ends with end-of-contents
        // octets that must be consumed here.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Writing starts with the last field. The buffer grows back to front, so crlNumber ends up
        // after crlIssuedTime in the output.
        if (crlNumber != null) {
            _len += crlNumber.encode(_buf, true);
        }
        if (crlIssuedTime != null) {
            _len += crlIssuedTime.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("crlIssuedTime");
        if (crlissuer != null) {
            _len += crlissuer.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("crlissuer");
        // The SEQUENCE header is written last, once _len holds the total content length. The
        // return value counts header plus content.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        CrlIdentifier _other = (CrlIdentifier) _o;
        if (!java.util.Objects.equals(crlissuer, _other.crlissuer)) return false;
        if (!java.util.Objects.equals(crlIssuedTime, _other.crlIssuedTime)) return false;
        if (!java.util.Objects.equals(crlNumber, _other.crlNumber)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Null fields add 0 to the hash, which matches equals treating two nulls as equal.
        _result = 31 * _result + (crlissuer == null ? 0 : crlissuer.hashCode());
        _result = 31 * _result + (crlIssuedTime == null ? 0 : crlIssuedTime.hashCode());
        _result = 31 * _result + (crlNumber == null ? 0 : crlNumber.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (crlissuer != null) crlissuer.print(_out, "crlissuer", _level + 1);
        if (crlIssuedTime != null) crlIssuedTime.print(_out, "crlIssuedTime", _level + 1);
        if (crlNumber != null) crlNumber.print(_out, "crlNumber", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
