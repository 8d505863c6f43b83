/*
 * Holds a distribution point as three optional, context-tagged fields and converts it to and from
 * BER. decode looks for the fields in tag order [0], [1], [2], skips any whose tag is absent, and
 * rejects bytes left over. encode writes the fields back in reverse order into a buffer filled
 * from the end, so each length is known before its tag and length are written. equals, hashCode
 * and print all treat a null field as absent, so a decoded value with no fields equals a newly
 * constructed one.
 */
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
 * DistributionPoint ::= SEQUENCE { distributionPoint [0] DistributionPointName OPTIONAL, reasons [1] ReasonFlags OPTIONAL, cRLIssuer [2] GeneralNames OPTIONAL } (RFC 5280)
 */
public class DistributionPoint extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * All three fields are optional, and null marks a field as absent for init, decode, encode and
     * print alike.
     */
    public DistributionPointName distributionPoint;
    public ReasonFlags reasons;
    public GeneralNames cRLIssuer;

    public DistributionPoint() {
        init();
    }

    public DistributionPoint(DistributionPointName p_distributionPoint, ReasonFlags p_reasons, GeneralNames p_cRLIssuer) {
        init();
        distributionPoint = p_distributionPoint;
        reasons = p_reasons;
        cRLIssuer = p_cRLIssuer;
    }

    /**
     * Clears every field, so an object reused for a second decode keeps nothing from the first.
     */
    public void init() {
        distributionPoint = null;
        reasons = null;
        cRLIssuer = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        // With _explicit false, the caller has already read the SEQUENCE tag and passes its length
        // in. With true, matchTag reads the tag here and returns the length.
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        // The context marks the end of this SEQUENCE, so each optional field is looked for only
        // while its bytes remain.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Class 128 is context-specific and 32 is constructed form, so this matches [0]
        // constructed. The choice inside keeps its own tag, hence the decode with explicit true.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            distributionPoint = new DistributionPointName();
            distributionPoint.decode(_buf, true, _elemLen);
            // A length of -9999 is BER indefinite-length form, closed by an end-of-contents tag.
            // Otherwise the bytes consumed must equal the declared length exactly.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // [1] is accepted in primitive (0) or constructed (32) form, while encode writes only the
        // primitive form.
        if (_tag != null && (_tag.equals((short)128, (short)0, 1) || _tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            reasons = new ReasonFlags();
            // Implicit tagging: [1] replaces the inner type's own tag, so decode is told not to
            // expect one and receives the length just read instead.
            reasons.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)32, 2))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            cRLIssuer = new GeneralNames();
            cRLIssuer.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Each tag is tried only once, so trailing bytes or a field out of order leave the context
        // unexpired and fail here.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // An indefinite-length outer SEQUENCE ends with its own end-of-contents marker. It is
        // consumed only when this method also read the outer tag.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Returns the bytes written. Each inner value goes in first and its header after it, so _l is
     * known when the tag and length are made.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (cRLIssuer != null) {
            {
                int _l = cRLIssuer.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 2, _l);
            }
        }
        if (reasons != null) {
            {
                int _l = reasons.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 1, _l);
            }
        }
        if (distributionPoint != null) {
            {
                // Written with its own tag inside the [0] wrapper, matching the explicit decode
                // above.
                int _l = distributionPoint.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        DistributionPoint _other = (DistributionPoint) _o;
        if (!java.util.Objects.equals(distributionPoint, _other.distributionPoint)) return false;
        if (!java.util.Objects.equals(reasons, _other.reasons)) return false;
        if (!java.util.Objects.equals(cRLIssuer, _other.cRLIssuer)) return false;
        return true;
    }

    /**
     * Starts at 1 and folds in each field with multiplier 31. With all fields null the steps are
     * 1, 31, 961, 29791.
     */
    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (distributionPoint == null ? 0 : distributionPoint.hashCode());
        _result = 31 * _result + (reasons == null ? 0 : reasons.hashCode());
        _result = 31 * _result + (cRLIssuer == null ? 0 : cRLIssuer.hashCode());
        return _result;
    }

    /**
     * Prints each present field one indent level deeper between braces, and null fields are left
     * out.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (distributionPoint != null) distributionPoint.print(_out, "distributionPoint", _level + 1);
        if (reasons != null) reasons.print(_out, "reasons", _level + 1);
        if (cRLIssuer != null) cRLIssuer.print(_out, "cRLIssuer", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
