package tr.gov.norverix.uekae.esya.asn.cms;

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
 * SignaturePolicyId ::= SEQUENCE { sigPolicyId, sigPolicyHash, sigPolicyQualifiers OPTIONAL } (RFC 5126)
 */
public class SignaturePolicyId extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier sigPolicyId;
    public OtherHashAlgAndValue sigPolicyHash;
    public SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers;

    public SignaturePolicyId() {
        init();
    }

    public SignaturePolicyId(Asn1ObjectIdentifier p_sigPolicyId, OtherHashAlgAndValue p_sigPolicyHash, SignaturePolicyId_sigPolicyQualifiers p_sigPolicyQualifiers) {
        init();
        sigPolicyId = p_sigPolicyId;
        sigPolicyHash = p_sigPolicyHash;
        sigPolicyQualifiers = p_sigPolicyQualifiers;
    }

    public SignaturePolicyId(int[] p_sigPolicyId, OtherHashAlgAndValue p_sigPolicyHash, SignaturePolicyId_sigPolicyQualifiers p_sigPolicyQualifiers) {
        init();
        sigPolicyId = new Asn1ObjectIdentifier(p_sigPolicyId);
        sigPolicyHash = p_sigPolicyHash;
        sigPolicyQualifiers = p_sigPolicyQualifiers;
    }

    public SignaturePolicyId(int[] p_sigPolicyId, OtherHashAlgAndValue p_sigPolicyHash) {
        init();
        sigPolicyId = new Asn1ObjectIdentifier(p_sigPolicyId);
        sigPolicyHash = p_sigPolicyHash;
    }

    public void init() {
        sigPolicyId = null;
        sigPolicyHash = null;
        sigPolicyQualifiers = null;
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
            sigPolicyId = new Asn1ObjectIdentifier();
            sigPolicyId.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "sigPolicyId");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            sigPolicyHash = new OtherHashAlgAndValue();
            sigPolicyHash.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "sigPolicyHash");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            sigPolicyQualifiers = new SignaturePolicyId_sigPolicyQualifiers();
            sigPolicyQualifiers.decode(_buf, true, 0);
        }
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (sigPolicyQualifiers != null) {
            _len += sigPolicyQualifiers.encode(_buf, true);
        }
        if (sigPolicyHash != null) {
            _len += sigPolicyHash.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("sigPolicyHash");
        if (sigPolicyId != null) {
            _len += sigPolicyId.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("sigPolicyId");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        SignaturePolicyId _other = (SignaturePolicyId) _o;
        if (!java.util.Objects.equals(sigPolicyId, _other.sigPolicyId)) return false;
        if (!java.util.Objects.equals(sigPolicyHash, _other.sigPolicyHash)) return false;
        if (!java.util.Objects.equals(sigPolicyQualifiers, _other.sigPolicyQualifiers)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (sigPolicyId == null ? 0 : sigPolicyId.hashCode());
        _result = 31 * _result + (sigPolicyHash == null ? 0 : sigPolicyHash.hashCode());
        _result = 31 * _result + (sigPolicyQualifiers == null ? 0 : sigPolicyQualifiers.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (sigPolicyId != null) sigPolicyId.print(_out, "sigPolicyId", _level + 1);
        if (sigPolicyHash != null) sigPolicyHash.print(_out, "sigPolicyHash", _level + 1);
        if (sigPolicyQualifiers != null) sigPolicyQualifiers.print(_out, "sigPolicyQualifiers", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
