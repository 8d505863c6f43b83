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
 * SigPolicyQualifierInfo ::= SEQUENCE { sigPolicyQualifierId, sigQualifier ANY } (RFC 5126)
 */
public class SigPolicyQualifierInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier sigPolicyQualifierId;
    public Asn1OpenType sigQualifier;

    public SigPolicyQualifierInfo() {
        init();
    }

    public SigPolicyQualifierInfo(Asn1ObjectIdentifier p_sigPolicyQualifierId, Asn1OpenType p_sigQualifier) {
        init();
        sigPolicyQualifierId = p_sigPolicyQualifierId;
        sigQualifier = p_sigQualifier;
    }

    public SigPolicyQualifierInfo(int[] p_sigPolicyQualifierId, Asn1OpenType p_sigQualifier) {
        init();
        sigPolicyQualifierId = new Asn1ObjectIdentifier(p_sigPolicyQualifierId);
        sigQualifier = p_sigQualifier;
    }

    public void init() {
        sigPolicyQualifierId = null;
        sigQualifier = null;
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
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            sigPolicyQualifierId = new Asn1ObjectIdentifier();
            sigPolicyQualifierId.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "sigPolicyQualifierId");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (true)) {
            sigQualifier = new Asn1OpenType();
            sigQualifier.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "sigQualifier");
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (sigQualifier != null) {
            _len += sigQualifier.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("sigQualifier");
        if (sigPolicyQualifierId != null) {
            _len += sigPolicyQualifierId.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("sigPolicyQualifierId");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        SigPolicyQualifierInfo _other = (SigPolicyQualifierInfo) _o;
        if (!java.util.Objects.equals(sigPolicyQualifierId, _other.sigPolicyQualifierId)) return false;
        if (!java.util.Objects.equals(sigQualifier, _other.sigQualifier)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (sigPolicyQualifierId == null ? 0 : sigPolicyQualifierId.hashCode());
        _result = 31 * _result + (sigQualifier == null ? 0 : sigQualifier.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (sigPolicyQualifierId != null) sigPolicyQualifierId.print(_out, "sigPolicyQualifierId", _level + 1);
        if (sigQualifier != null) sigQualifier.print(_out, "sigQualifier", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
