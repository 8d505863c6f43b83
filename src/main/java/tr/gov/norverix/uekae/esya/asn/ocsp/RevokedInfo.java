/*
 * Models an OCSP revocation record, a required revocation time and an optional reason, and
 * converts it to and from BER. decode walks the fields in order, rejecting a missing time and any
 * bytes left after the optional [0] reason. encode writes the reason first and the time second
 * because each write is placed in front of the previous one. equals, hashCode and print all read
 * the same two public fields.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

import java.io.IOException;
import java.io.PrintStream;

/**
 * RevokedInfo ::= SEQUENCE { revocationTime GeneralizedTime, revocationReason [0] EXPLICIT CRLReason OPTIONAL } (RFC 6960)
 */
public class RevokedInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        // Runs once when the class loads, passing the package key array to the inherited setKey
        // before any instance is used.
        setKey(OcspCodecKeys.DepoKeys);
    }

    public Asn1GeneralizedTime revocationTime;
    public CRLReason revocationReason;

    public RevokedInfo() {
        init();
    }

    public RevokedInfo(Asn1GeneralizedTime p_revocationTime, CRLReason p_revocationReason) {
        init();
        revocationTime = p_revocationTime;
        revocationReason = p_revocationReason;
    }

    public void init() {
        revocationTime = null;
        revocationReason = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears both fields so that a reused instance keeps no reason from an earlier decode when
        // the new input has none.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // GeneralizedTime is accepted with universal tag 24 in either primitive or constructed
        // form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 24) || _tag.equals((short)0, (short)32, 24))) {
            revocationTime = new Asn1GeneralizedTime();
            revocationTime.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "revocationTime");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The reason is present only when the next tag is context [0] constructed; any other tag
        // leaves it null and falls through to the leftover check below.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            revocationReason = new CRLReason();
            revocationReason.decode(_buf, true, _elemLen);
            // For a definite wrapper length, the bytes consumed by CRLReason must equal it: a [0]
            // wrapper of length 3 holding a 3-byte inner encoding passes, while a mismatch raises
            // Asn1InvalidLengthException. With length -9999 the wrapper's end-of-contents marker
            // is read instead.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Anything still unread inside the SEQUENCE, such as a second reason or an unknown
        // element, is an order error.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (revocationReason != null) {
            {
                int _l = revocationReason.encode(_buf, true);
                // Adds the inner length plus the [0] header: a 3-byte inner encoding gets the
                // header A0 03, so 5 bytes are added.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (revocationTime != null) {
            _len += revocationTime.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("revocationTime");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Requires the exact same class and compares both fields null-safely.
        if (_o == null || _o.getClass() != getClass()) return false;
        RevokedInfo _other = (RevokedInfo) _o;
        if (!java.util.Objects.equals(revocationTime, _other.revocationTime)) return false;
        if (!java.util.Objects.equals(revocationReason, _other.revocationReason)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (revocationTime == null ? 0 : revocationTime.hashCode());
        _result = 31 * _result + (revocationReason == null ? 0 : revocationReason.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (revocationTime != null) revocationTime.print(_out, "revocationTime", _level + 1);
        if (revocationReason != null) revocationReason.print(_out, "revocationReason", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
