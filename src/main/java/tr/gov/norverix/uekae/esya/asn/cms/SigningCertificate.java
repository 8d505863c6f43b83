/*
 * Holds a required list of ESSCertID entries and an optional list of PolicyInformation entries,
 * and converts them to and from a BER SEQUENCE. decode reads certs and then policies. encode
 * writes them in the opposite order into a buffer that fills from the end. equals, hashCode and
 * print cover both fields.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SigningCertificate ::= SEQUENCE { certs SEQUENCE OF ESSCertID, policies SEQUENCE OF PolicyInformation OPTIONAL } (RFC 2634)
 */
public class SigningCertificate extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public _SeqOfESSCertID certs;
    public _SeqOfPolicyInformation policies;

    public SigningCertificate() {
        init();
    }

    public SigningCertificate(_SeqOfESSCertID p_certs, _SeqOfPolicyInformation p_policies) {
        init();
        certs = p_certs;
        policies = p_policies;
    }

    /**
     * decode calls this first, so a reused object drops any policies from an earlier decode.
     */
    public void init() {
        certs = null;
        policies = null;
    }

    /**
     * With _explicit true, the SEQUENCE tag and length are read here. Otherwise _implicitLength
     * gives the content length.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // certs must come first and carry the universal SEQUENCE tag (16); an empty or differently
        // tagged start throws Asn1MissingRequiredException.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            certs = new _SeqOfESSCertID();
            certs.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "certs");
        _tag = _context.expired() ? null : _buf.peekTag();
        // policies also uses the SEQUENCE tag, so only its position separates it from certs. When
        // nothing follows certs, policies stays null.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            policies = new _SeqOfPolicyInformation();
            policies.decode(_buf, true, 0);
        }
        // Any content after policies, such as a third SEQUENCE, throws Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // An outer length of -9999 must be closed by an EOC tag.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Writes policies before certs because the buffer builds output back to front. The return
     * value counts the outer header only when _explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (policies != null) {
            _len += policies.encode(_buf, true);
        }
        if (certs != null) {
            _len += certs.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("certs");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    /**
     * Requires the exact same class and compares both fields with Objects.equals, so two nulls
     * match.
     */
    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        SigningCertificate _other = (SigningCertificate) _o;
        if (!java.util.Objects.equals(certs, _other.certs)) return false;
        if (!java.util.Objects.equals(policies, _other.policies)) return false;
        return true;
    }

    /**
     * Uses the same two fields as equals, with null counting as 0.
     */
    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (certs == null ? 0 : certs.hashCode());
        _result = 31 * _result + (policies == null ? 0 : policies.hashCode());
        return _result;
    }

    /**
     * Prints each non-null field one level deeper. A null policies prints nothing.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (certs != null) certs.print(_out, "certs", _level + 1);
        if (policies != null) policies.print(_out, "policies", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
