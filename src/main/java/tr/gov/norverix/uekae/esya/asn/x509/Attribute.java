/*
 * Holds an attribute type OID with its SET OF values and moves them to and from BER. decode
 * requires the OID and then a constructed SET, hands the set to _SetOfAttributeValue, and rejects
 * anything left over. encode writes the set first and the OID after, since fields go last to
 * first, and then adds the SEQUENCE header in front.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Attribute ::= SEQUENCE { type AttributeType, values SET OF AttributeValue } (X.501, RFC 5280)
 */
public class Attribute extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier type;
    public _SetOfAttributeValue values;

    public Attribute() {
        init();
    }

    public Attribute(Asn1ObjectIdentifier p_type, _SetOfAttributeValue p_values) {
        init();
        type = p_type;
        values = p_values;
    }

    /**
     * Convenience form that wraps the raw OID arcs in an Asn1ObjectIdentifier.
     */
    public Attribute(int[] p_type, _SetOfAttributeValue p_values) {
        init();
        type = new Asn1ObjectIdentifier(p_type);
        values = p_values;
    }

    public void init() {
        type = null;
        values = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears the fields before reading, so a reused object starts from nulls.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal primitive tag 6 is the OBJECT IDENTIFIER.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            type = new Asn1ObjectIdentifier();
            type.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "type");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal tag 17 with the constructed bit 32 is the SET header; a primitive or other tag
        // means values is missing.
        if (_tag != null && (_tag.equals((short)0, (short)32, 17))) {
            values = new _SetOfAttributeValue();
            values.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "values");
        // Leftover bytes inside the SEQUENCE after values throw rather than being skipped.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // A header length of -9999 means the SEQUENCE closes with an end-of-contents marker,
        // matched here.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Both fields are required; a null one throws before the SEQUENCE header is written.
        if (values != null) {
            _len += values.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("values");
        if (type != null) {
            _len += type.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("type");
        // With _explicit false, the caller supplies its own tag, for example an implicit one, and
        // only the content length is returned.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        Attribute _other = (Attribute) _o;
        if (!java.util.Objects.equals(type, _other.type)) return false;
        // The set comparison is delegated to values' own equals.
        if (!java.util.Objects.equals(values, _other.values)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (type == null ? 0 : type.hashCode());
        _result = 31 * _result + (values == null ? 0 : values.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (type != null) type.print(_out, "type", _level + 1);
        if (values != null) values.print(_out, "values", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
