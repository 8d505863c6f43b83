package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * NameConstraints ::= SEQUENCE { permittedSubtrees [0] GeneralSubtrees OPTIONAL, excludedSubtrees [1] GeneralSubtrees OPTIONAL } (RFC 5280)
 */
public class NameConstraints extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public GeneralSubtrees permittedSubtrees;
    public GeneralSubtrees excludedSubtrees;

    public NameConstraints() {
        init();
    }

    public NameConstraints(GeneralSubtrees p_permittedSubtrees, GeneralSubtrees p_excludedSubtrees) {
        init();
        permittedSubtrees = p_permittedSubtrees;
        excludedSubtrees = p_excludedSubtrees;
    }

    public void init() {
        permittedSubtrees = null;
        excludedSubtrees = null;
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
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            permittedSubtrees = new GeneralSubtrees();
            permittedSubtrees.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            excludedSubtrees = new GeneralSubtrees();
            excludedSubtrees.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (excludedSubtrees != null) {
            {
                int _l = excludedSubtrees.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        if (permittedSubtrees != null) {
            {
                int _l = permittedSubtrees.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        NameConstraints _other = (NameConstraints) _o;
        if (!java.util.Objects.equals(permittedSubtrees, _other.permittedSubtrees)) return false;
        if (!java.util.Objects.equals(excludedSubtrees, _other.excludedSubtrees)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (permittedSubtrees == null ? 0 : permittedSubtrees.hashCode());
        _result = 31 * _result + (excludedSubtrees == null ? 0 : excludedSubtrees.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (permittedSubtrees != null) permittedSubtrees.print(_out, "permittedSubtrees", _level + 1);
        if (excludedSubtrees != null) excludedSubtrees.print(_out, "excludedSubtrees", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
