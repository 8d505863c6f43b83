/*
 * Holds one attribute as an object identifier paired with a value of any type, and converts it to
 * and from BER. decode reads the SEQUENCE header only when asked to, then the identifier, then
 * whatever single element follows, and rejects leftover content. encode writes the two fields in
 * reverse and adds the SEQUENCE header last. equals and hashCode compare both fields and treat
 * null as an ordinary value, and print writes an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AttributeTypeAndValue ::= SEQUENCE { type AttributeType, value AttributeValue } (RFC 5280)
 */
public class AttributeTypeAndValue extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required: decode throws unless the first element carries the primitive universal tag 6, and
     * encode throws while this is null.
     */
    public Asn1ObjectIdentifier type;
    /**
     * Holds one complete encoded element of any type; decode takes whatever element comes second.
     */
    public Asn1OpenType value;

    public AttributeTypeAndValue() {
        init();
    }

    public AttributeTypeAndValue(Asn1ObjectIdentifier p_type, Asn1OpenType p_value) {
        init();
        type = p_type;
        value = p_value;
    }

    public AttributeTypeAndValue(int[] p_type, Asn1OpenType p_value) {
        init();
        type = new Asn1ObjectIdentifier(p_type);
        value = p_value;
    }

    /**
     * decode calls this before reading, so a reused object does not keep fields from an earlier
     * decode.
     */
    public void init() {
        type = null;
        value = null;
    }

    /**
     * With _explicit true the SEQUENCE tag and length are read here; otherwise the caller has
     * already consumed them and passes the content length in _implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        // The context counts the bytes of this sequence, so expired() reports when every content
        // byte has been read.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            type = new Asn1ObjectIdentifier();
            type.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "type");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Once a tag exists this test passes for any tag, so only running out of content makes the
        // value missing.
        if (_tag != null && (true)) {
            value = new Asn1OpenType();
            value.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "value");
        // Bytes left after both fields mean extra elements, and they are reported as an ordering
        // error.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // A length of -9999 makes the decoder require and consume an end-of-contents tag after the
        // fields.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // value is encoded before type because the buffer is filled from the end, so the output
        // reads type then value.
        if (value != null) {
            _len += value.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("value");
        if (type != null) {
            _len += type.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("type");
        // The header is written last so that it lands in front of the contents it measures.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        AttributeTypeAndValue _other = (AttributeTypeAndValue) _o;
        if (!java.util.Objects.equals(type, _other.type)) return false;
        if (!java.util.Objects.equals(value, _other.value)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (type == null ? 0 : type.hashCode());
        _result = 31 * _result + (value == null ? 0 : value.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (type != null) type.print(_out, "type", _level + 1);
        if (value != null) value.print(_out, "value", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
