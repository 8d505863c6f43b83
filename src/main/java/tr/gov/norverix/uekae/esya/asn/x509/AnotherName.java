/*
 * Holds an OID-typed name whose value sits inside an explicit [0] tag, and moves it to and from
 * BER. decode reads the OID, then unwraps the [0] header by hand and decodes its contents as an
 * open type, checking that exactly the declared number of bytes was used. encode reverses this and
 * wraps the value in the [0] header itself.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * AnotherName ::= SEQUENCE { type-id OBJECT IDENTIFIER, value [0] EXPLICIT ANY DEFINED BY type-id } (RFC 5280)
 */
public class AnotherName extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier type_id;
    public Asn1OpenType value;

    public AnotherName() {
        init();
    }

    public AnotherName(Asn1ObjectIdentifier p_type_id, Asn1OpenType p_value) {
        init();
        type_id = p_type_id;
        value = p_value;
    }

    /**
     * Resets both fields; decode calls it first, so a failed decode keeps no field from an earlier
     * value.
     */
    public void init() {
        type_id = null;
        value = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        // _start and _elemLen let decode check the [0] wrapper's declared length against the bytes
        // actually consumed.
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            type_id = new Asn1ObjectIdentifier();
            type_id.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "type_id");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Context-specific, constructed, number 0: the explicit [0] wrapper around the value.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            // Consumes the [0] header and returns its content length, leaving the buffer at the
            // wrapped value.
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            value = new Asn1OpenType();
            value.decode(_buf, true, _elemLen);
            // A length of -9999 needs a closing end-of-contents marker. Otherwise the value must
            // use exactly the declared length; for example, a wrapper declaring 5 bytes around a
            // 4-byte value throws.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        else throw new Asn1MissingRequiredException(_buf, "value");
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (value != null) {
            {
                // The value's own length _l is known only after it is encoded, so the [0] header
                // is added afterwards, and both count toward _len.
                int _l = value.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        else throw new Asn1MissingRequiredException("value");
        // type_id goes in after the value because fields are written last to first.
        if (type_id != null) {
            _len += type_id.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("type_id");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        AnotherName _other = (AnotherName) _o;
        if (!java.util.Objects.equals(type_id, _other.type_id)) return false;
        if (!java.util.Objects.equals(value, _other.value)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (type_id == null ? 0 : type_id.hashCode());
        // Null fields count as 0, just as equals treats two nulls as equal.
        _result = 31 * _result + (value == null ? 0 : value.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (type_id != null) type_id.print(_out, "type_id", _level + 1);
        if (value != null) value.print(_out, "value", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
