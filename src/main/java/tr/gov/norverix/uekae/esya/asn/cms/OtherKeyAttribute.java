/*
 * Holds a key attribute as a required object identifier and an optional value of any type, and
 * converts it to and from BER. decode throws if the identifier is missing; after it, any element
 * present is taken as keyAttr, and bytes still left after that raise a sequence-order error.
 * encode leaves out keyAttr when it is null but throws when keyAttrId is null.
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
 * OtherKeyAttribute ::= SEQUENCE { keyAttrId OBJECT IDENTIFIER, keyAttr ANY OPTIONAL } (RFC 5652)
 */
public class OtherKeyAttribute extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier keyAttrId;
    public Asn1OpenType keyAttr;

    public OtherKeyAttribute() {
        init();
    }

    public OtherKeyAttribute(Asn1ObjectIdentifier p_keyAttrId, Asn1OpenType p_keyAttr) {
        init();
        keyAttrId = p_keyAttrId;
        keyAttr = p_keyAttr;
    }

    public void init() {
        keyAttrId = null;
        keyAttr = null;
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
        // Tag 6, universal and primitive, is OBJECT IDENTIFIER.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            keyAttrId = new Asn1ObjectIdentifier();
            keyAttrId.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "keyAttrId");
        _tag = _context.expired() ? null : _buf.peekTag();
        // keyAttr is optional, so no error is raised when the sequence is already used up. If any
        // element remains, it is taken here whatever its tag.
        if (_tag != null && (true)) {
            keyAttr = new Asn1OpenType();
            keyAttr.decode(_buf, true, 0);
        }
        // Since keyAttr can take one element of any tag, this check fails only when a second
        // element follows it.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * keyAttr, when set, is written before keyAttrId because the buffer fills from the end, which
     * puts the identifier first in the output.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (keyAttr != null) {
            _len += keyAttr.encode(_buf, true);
        }
        if (keyAttrId != null) {
            _len += keyAttrId.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("keyAttrId");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        OtherKeyAttribute _other = (OtherKeyAttribute) _o;
        if (!java.util.Objects.equals(keyAttrId, _other.keyAttrId)) return false;
        if (!java.util.Objects.equals(keyAttr, _other.keyAttr)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (keyAttrId == null ? 0 : keyAttrId.hashCode());
        _result = 31 * _result + (keyAttr == null ? 0 : keyAttr.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (keyAttrId != null) keyAttrId.print(_out, "keyAttrId", _level + 1);
        if (keyAttr != null) keyAttr.print(_out, "keyAttr", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
