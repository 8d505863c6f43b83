/*
 * Holds one extension attribute, an integer type code paired with a value of any type, and
 * converts it to and from BER. The type travels as implicit [0], and the value travels inside an
 * explicit [1] as an open type. Both are required, so decode and encode throw if either is
 * missing. encode writes the value before the type because the buffer fills from the end.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ExtensionAttribute ::= SEQUENCE { extension-attribute-type [0] IMPLICIT INTEGER, extension-attribute-value [1] ANY } (RFC 5280)
 */
public class ExtensionAttribute extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Both fields are required; null means not yet set and makes encode throw.
     */
    public Asn1Integer extension_attribute_type;
    public Asn1OpenType extension_attribute_value;

    public ExtensionAttribute() {
        init();
    }

    public ExtensionAttribute(Asn1Integer p_extension_attribute_type, Asn1OpenType p_extension_attribute_value) {
        init();
        extension_attribute_type = p_extension_attribute_type;
        extension_attribute_value = p_extension_attribute_value;
    }

    public void init() {
        extension_attribute_type = null;
        extension_attribute_value = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // [0] primitive (class 128, form 0). The tag replaces INTEGER's own, so the integer is
        // decoded implicitly with the length just read.
        if (_tag != null && (_tag.equals((short)128, (short)0, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            extension_attribute_type = new Asn1Integer();
            extension_attribute_type.decode(_buf, false, _elemLen);
            // -9999 is indefinite length, closed by an end-of-contents tag; otherwise the consumed
            // bytes must match the declared length.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        else throw new Asn1MissingRequiredException(_buf, "extension_attribute_type");
        _tag = _context.expired() ? null : _buf.peekTag();
        // [1] constructed wraps a value that carries its own tag, so the open type is decoded with
        // explicit true inside the wrapper's length.
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            extension_attribute_value = new Asn1OpenType();
            extension_attribute_value.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        else throw new Asn1MissingRequiredException(_buf, "extension_attribute_value");
        // Any bytes after the value fail here.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Returns the bytes written. The value is checked and written first, so a missing value throws
     * at once, while a missing type throws only after the value is already in the buffer.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (extension_attribute_value != null) {
            {
                int _l = extension_attribute_value.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        else throw new Asn1MissingRequiredException("extension_attribute_value");
        if (extension_attribute_type != null) {
            {
                // Written with explicit false so that only the [0] header written next tags it,
                // mirroring the implicit decode.
                int _l = extension_attribute_type.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 0, _l);
            }
        }
        else throw new Asn1MissingRequiredException("extension_attribute_type");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        ExtensionAttribute _other = (ExtensionAttribute) _o;
        if (!java.util.Objects.equals(extension_attribute_type, _other.extension_attribute_type)) return false;
        if (!java.util.Objects.equals(extension_attribute_value, _other.extension_attribute_value)) return false;
        return true;
    }

    /**
     * Two null fields hash to 961, through 1, then 31, then 961.
     */
    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (extension_attribute_type == null ? 0 : extension_attribute_type.hashCode());
        _result = 31 * _result + (extension_attribute_value == null ? 0 : extension_attribute_value.hashCode());
        return _result;
    }

    /**
     * Prints each present field one level deeper between braces.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (extension_attribute_type != null) extension_attribute_type.print(_out, "extension_attribute_type", _level + 1);
        if (extension_attribute_value != null) extension_attribute_value.print(_out, "extension_attribute_value", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
