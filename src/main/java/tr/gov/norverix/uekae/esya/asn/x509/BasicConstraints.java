package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * BasicConstraints ::= SEQUENCE { cA BOOLEAN DEFAULT FALSE, pathLenConstraint INTEGER (0..MAX) OPTIONAL } (RFC 5280)
 */
public class BasicConstraints extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1Boolean cA;
    public Asn1Integer pathLenConstraint;

    public BasicConstraints() {
        init();
    }

    public BasicConstraints(Asn1Boolean p_cA, Asn1Integer p_pathLenConstraint) {
        init();
        cA = p_cA;
        pathLenConstraint = p_pathLenConstraint;
    }

    public void init() {
        cA = new Asn1Boolean(false);
        pathLenConstraint = null;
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
        if (_tag != null && (_tag.equals((short)0, (short)0, 1))) {
            cA = new Asn1Boolean();
            cA.decode(_buf, true, 0);
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            pathLenConstraint = new Asn1Integer();
            pathLenConstraint.decode(_buf, true, 0);
        }
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (pathLenConstraint != null) {
            _len += pathLenConstraint.encode(_buf, true);
        }
        if (cA != null && !(!cA.value)) {
            _len += cA.encode(_buf, true);
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        BasicConstraints _other = (BasicConstraints) _o;
        if (!java.util.Objects.equals(cA, _other.cA)) return false;
        if (!java.util.Objects.equals(pathLenConstraint, _other.pathLenConstraint)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (cA == null ? 0 : cA.hashCode());
        _result = 31 * _result + (pathLenConstraint == null ? 0 : pathLenConstraint.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (cA != null) cA.print(_out, "cA", _level + 1);
        if (pathLenConstraint != null) pathLenConstraint.print(_out, "pathLenConstraint", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
