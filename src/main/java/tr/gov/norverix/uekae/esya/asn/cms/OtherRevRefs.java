/*
 * Holds other revocation references as an identifier of their type and an untyped value, both
 * required, and converts them between BER and objects. decode reads the identifier, then takes the
 * next element of any tag as the value, and throws on a missing field or leftover bytes. encode
 * writes the value and then the identifier, back to front, and throws on a null field.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * OtherRevRefs ::= SEQUENCE { otherRevRefType OtherRevRefType, otherRevRefs ANY } (RFC 5126)
 */
public class OtherRevRefs extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier otherRevRefType;
    public Asn1OpenType otherRevRefs;

    public OtherRevRefs() {
        init();
    }

    public OtherRevRefs(Asn1ObjectIdentifier p_otherRevRefType, Asn1OpenType p_otherRevRefs) {
        init();
        otherRevRefType = p_otherRevRefType;
        otherRevRefs = p_otherRevRefs;
    }

    public void init() {
        otherRevRefType = null;
        otherRevRefs = null;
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
        // Only a universal primitive tag 6, an OBJECT IDENTIFIER, is accepted as the type.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            otherRevRefType = new Asn1ObjectIdentifier();
            otherRevRefType.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "otherRevRefType");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The value is an open type, so any tag is accepted. Only a sequence with nothing left,
        // such as one holding just the identifier, throws the missing-field error.
        if (_tag != null && (true)) {
            otherRevRefs = new Asn1OpenType();
            otherRevRefs.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "otherRevRefs");
        // A second element after the value fails here.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Returns the total bytes written. The header is added only when _explicit is true, so an
     * enclosing implicit tag can supply its own.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (otherRevRefs != null) {
            _len += otherRevRefs.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("otherRevRefs");
        if (otherRevRefType != null) {
            _len += otherRevRefType.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("otherRevRefType");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    /**
     * Requires exactly the same class, so a subclass instance never equals this one, even with
     * equal fields.
     */
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        OtherRevRefs _other = (OtherRevRefs) _o;
        if (!java.util.Objects.equals(otherRevRefType, _other.otherRevRefType)) return false;
        if (!java.util.Objects.equals(otherRevRefs, _other.otherRevRefs)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (otherRevRefType == null ? 0 : otherRevRefType.hashCode());
        _result = 31 * _result + (otherRevRefs == null ? 0 : otherRevRefs.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (otherRevRefType != null) otherRevRefType.print(_out, "otherRevRefType", _level + 1);
        if (otherRevRefs != null) otherRevRefs.print(_out, "otherRevRefs", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
