/*
 * Models a PKCS #12 bag: an identifier, a value of any type wrapped in explicit [0], and an
 * optional attribute set, converted to and from BER. decode reads them in that order, requiring
 * the first two and rejecting leftovers. encode writes them in reverse, each in front of the last:
 * the attributes first when present, then the wrapped value and the identifier, and finally the
 * SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SafeBag ::= SEQUENCE { bagId, bagValue [0] EXPLICIT ANY, bagAttributes SET OF PKCS12Attribute OPTIONAL } (RFC 7292)
 */
public class SafeBag extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        // Runs once at class load, passing the key array to the inherited setKey before any
        // instance is used.
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier bagId;
    public Asn1OpenType bagValue;
    public SafeBag_bagAttributes bagAttributes;

    public SafeBag() {
        init();
    }

    public SafeBag(Asn1ObjectIdentifier p_bagId, Asn1OpenType p_bagValue, SafeBag_bagAttributes p_bagAttributes) {
        init();
        bagId = p_bagId;
        bagValue = p_bagValue;
        bagAttributes = p_bagAttributes;
    }

    public void init() {
        bagId = null;
        bagValue = null;
        bagAttributes = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears all fields so that an absent bagAttributes does not keep a value from an earlier
        // decode.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            bagId = new Asn1ObjectIdentifier();
            bagId.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "bagId");
        _tag = _context.expired() ? null : _buf.peekTag();
        // bagValue is required, so a missing context [0] constructed tag throws here rather than
        // leaving the field null.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            bagValue = new Asn1OpenType();
            // The value inside the wrapper is read as an open type with its own tag, and the
            // wrapper length is passed through.
            bagValue.decode(_buf, true, _elemLen);
            // The consumed bytes must equal the wrapper length: a [0] of length 10 whose inner
            // value uses 10 bytes passes, while 9 raises Asn1InvalidLengthException. With length
            // -9999 the wrapper's end-of-contents marker is read instead.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        else throw new Asn1MissingRequiredException(_buf, "bagValue");
        _tag = _context.expired() ? null : _buf.peekTag();
        // bagAttributes is present only when the next tag is a universal constructed SET (17);
        // otherwise it stays null.
        if (_tag != null && (_tag.equals((short)0, (short)32, 17))) {
            bagAttributes = new SafeBag_bagAttributes();
            bagAttributes.decode(_buf, true, 0);
        }
        // Any other trailing element, or a second SET, ends decoding with Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (bagAttributes != null) {
            _len += bagAttributes.encode(_buf, true);
        }
        if (bagValue != null) {
            {
                int _l = bagValue.encode(_buf, true);
                // Adds the inner length plus the [0] header A0 and its length; a 10-byte inner
                // value gets A0 0A, adding 12.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        else throw new Asn1MissingRequiredException("bagValue");
        if (bagId != null) {
            _len += bagId.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("bagId");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Requires the exact same class and compares the three fields null-safely.
        if (_o == null || _o.getClass() != getClass()) return false;
        SafeBag _other = (SafeBag) _o;
        if (!java.util.Objects.equals(bagId, _other.bagId)) return false;
        if (!java.util.Objects.equals(bagValue, _other.bagValue)) return false;
        if (!java.util.Objects.equals(bagAttributes, _other.bagAttributes)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (bagId == null ? 0 : bagId.hashCode());
        _result = 31 * _result + (bagValue == null ? 0 : bagValue.hashCode());
        _result = 31 * _result + (bagAttributes == null ? 0 : bagAttributes.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (bagId != null) bagId.print(_out, "bagId", _level + 1);
        if (bagValue != null) bagValue.print(_out, "bagValue", _level + 1);
        if (bagAttributes != null) bagAttributes.print(_out, "bagAttributes", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
