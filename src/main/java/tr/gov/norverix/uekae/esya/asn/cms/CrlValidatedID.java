/*
 * Pairs a required CRL hash with an optional CrlIdentifier and converts the pair to and from BER.
 * decode reads crlHash and then crlIdentifier, and throws if crlHash is absent or if bytes remain
 * after the known fields. encode writes the two fields in reverse order onto the back-to-front
 * buffer and throws when crlHash is null. equals, hashCode and print follow the same two fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CrlValidatedID ::= SEQUENCE { crlHash OtherHash, crlIdentifier CrlIdentifier OPTIONAL } (RFC 5126)
 */
public class CrlValidatedID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required field; encode throws Asn1MissingRequiredException when it is null.
     */
    public OtherHash crlHash;
    public CrlIdentifier crlIdentifier;

    public CrlValidatedID() {
        init();
    }

    public CrlValidatedID(OtherHash p_crlHash, CrlIdentifier p_crlIdentifier) {
        init();
        crlHash = p_crlHash;
        crlIdentifier = p_crlIdentifier;
    }

    public void init() {
        crlHash = null;
        crlIdentifier = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // crlHash may begin with an OCTET STRING in primitive or constructed form (tag 4) or with
        // a SEQUENCE (tag 16). Any of these tags is handed to OtherHash to decode.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4) || _tag.equals((short)0, (short)32, 16))) {
            crlHash = new OtherHash();
            crlHash.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "crlHash");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The optional identifier is recognised only by a constructed SEQUENCE tag. Anything else
        // left after crlHash reaches the order check below.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            crlIdentifier = new CrlIdentifier();
            crlIdentifier.decode(_buf, true, 0);
        }
        // Trailing content that matched no field makes the whole SEQUENCE invalid.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // crlIdentifier goes first because the buffer fills from the end, so it lands after
        // crlHash in the output.
        if (crlIdentifier != null) {
            _len += crlIdentifier.encode(_buf, true);
        }
        if (crlHash != null) {
            _len += crlHash.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("crlHash");
        // The header is added only when explicit. With explicit false, the caller supplies its own
        // tag around the returned content length.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        CrlValidatedID _other = (CrlValidatedID) _o;
        if (!java.util.Objects.equals(crlHash, _other.crlHash)) return false;
        if (!java.util.Objects.equals(crlIdentifier, _other.crlIdentifier)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (crlHash == null ? 0 : crlHash.hashCode());
        _result = 31 * _result + (crlIdentifier == null ? 0 : crlIdentifier.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (crlHash != null) crlHash.print(_out, "crlHash", _level + 1);
        if (crlIdentifier != null) crlIdentifier.print(_out, "crlIdentifier", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
