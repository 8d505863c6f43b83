/*
 * Models a SEQUENCE of six optional fields, four of them booleans that default to false, and
 * converts it to and from BER. init sets those defaults and runs in every constructor and at the
 * start of decode, so a decode never keeps values from an earlier one. decode tries the fields in
 * tag order [0] to [5], takes each one only when its tag comes next, and rejects leftover bytes.
 * encode writes from [5] down to [0] because the buffer fills backward, and leaves out null
 * references and any boolean that is null or false.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * IssuingDistributionPoint ::= SEQUENCE { distributionPoint [0], onlyContainsUserCerts [1], onlyContainsCACerts [2], onlySomeReasons [3], indirectCRL [4], onlyContainsAttributeCerts [5] } (RFC 5280)
 */
public class IssuingDistributionPoint extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Optional; null means the field is absent and nothing is written for it.
     */
    public DistributionPointName distributionPoint;
    /**
     * After init the four boolean fields are non-null, but the Asn1Boolean constructor can set
     * them to null; encode treats null the same as false.
     */
    public Asn1Boolean onlyContainsUserCerts;
    public Asn1Boolean onlyContainsCACerts;
    public ReasonFlags onlySomeReasons;
    public Asn1Boolean indirectCRL;
    public Asn1Boolean onlyContainsAttributeCerts;

    public IssuingDistributionPoint() {
        init();
    }

    /**
     * Stores the arguments as given, null included.
     */
    public IssuingDistributionPoint(DistributionPointName p_distributionPoint, Asn1Boolean p_onlyContainsUserCerts, Asn1Boolean p_onlyContainsCACerts, ReasonFlags p_onlySomeReasons, Asn1Boolean p_indirectCRL, Asn1Boolean p_onlyContainsAttributeCerts) {
        init();
        distributionPoint = p_distributionPoint;
        onlyContainsUserCerts = p_onlyContainsUserCerts;
        onlyContainsCACerts = p_onlyContainsCACerts;
        onlySomeReasons = p_onlySomeReasons;
        indirectCRL = p_indirectCRL;
        onlyContainsAttributeCerts = p_onlyContainsAttributeCerts;
    }

    public IssuingDistributionPoint(DistributionPointName p_distributionPoint, boolean p_onlyContainsUserCerts, boolean p_onlyContainsCACerts, ReasonFlags p_onlySomeReasons, boolean p_indirectCRL, boolean p_onlyContainsAttributeCerts) {
        init();
        distributionPoint = p_distributionPoint;
        onlyContainsUserCerts = new Asn1Boolean(p_onlyContainsUserCerts);
        onlyContainsCACerts = new Asn1Boolean(p_onlyContainsCACerts);
        onlySomeReasons = p_onlySomeReasons;
        indirectCRL = new Asn1Boolean(p_indirectCRL);
        onlyContainsAttributeCerts = new Asn1Boolean(p_onlyContainsAttributeCerts);
    }

    /**
     * Public, so a caller can reset an instance. It replaces the boolean objects rather than
     * changing their values, so references held elsewhere keep their old values.
     */
    public void init() {
        distributionPoint = null;
        onlyContainsUserCerts = new Asn1Boolean(false);
        onlyContainsCACerts = new Asn1Boolean(false);
        onlySomeReasons = null;
        indirectCRL = new Asn1Boolean(false);
        onlyContainsAttributeCerts = new Asn1Boolean(false);
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Resets the fields before reading, so any field missing from the input holds its default
        // instead of a value from an earlier decode.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        // Peeks only while the sequence still has bytes; at the end _tag is null and every
        // remaining field is skipped.
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            distributionPoint = new DistributionPointName();
            // Passed true, the same as in encode, so the content inside [0] is read with explicit
            // handling, the way encode writes it.
            distributionPoint.decode(_buf, true, _elemLen);
            // Every field follows the same length rule: -9999 means the content ends with an
            // end-of-contents tag; otherwise the bytes consumed must equal the declared length.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // The booleans are implicitly tagged and primitive, so the context tag replaces the
        // BOOLEAN tag. A constructed [1] is not recognized here and leads to Asn1SeqOrderException
        // below.
        if (_tag != null && (_tag.equals((short)128, (short)0, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            onlyContainsUserCerts = new Asn1Boolean();
            onlyContainsUserCerts.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)0, 2))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            onlyContainsCACerts = new Asn1Boolean();
            onlyContainsCACerts.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // Both the primitive and the constructed form of [3] are accepted, though encode always
        // writes the primitive one.
        if (_tag != null && (_tag.equals((short)128, (short)0, 3) || _tag.equals((short)128, (short)32, 3))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            onlySomeReasons = new ReasonFlags();
            onlySomeReasons.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)0, 4))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            indirectCRL = new Asn1Boolean();
            indirectCRL.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)0, 5))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            onlyContainsAttributeCerts = new Asn1Boolean();
            onlyContainsAttributeCerts.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Leftover bytes mean a field was out of order, repeated or unknown. For input [2] then
        // [1]: [0] and [1] do not match, [2] is taken, [3] to [5] do not match [1], the bytes
        // remain and the exception is thrown.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // !(!x.value) is just x.value: a false boolean equals the default and is left out. With
        // only indirectCRL true, just [4] and then the SEQUENCE header are written.
        if (onlyContainsAttributeCerts != null && !(!onlyContainsAttributeCerts.value)) {
            {
                int _l = onlyContainsAttributeCerts.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 5, _l);
            }
        }
        if (indirectCRL != null && !(!indirectCRL.value)) {
            {
                int _l = indirectCRL.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 4, _l);
            }
        }
        // onlySomeReasons is written whenever it is non-null, with primitive [3].
        if (onlySomeReasons != null) {
            {
                int _l = onlySomeReasons.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 3, _l);
            }
        }
        if (onlyContainsCACerts != null && !(!onlyContainsCACerts.value)) {
            {
                int _l = onlyContainsCACerts.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 2, _l);
            }
        }
        if (onlyContainsUserCerts != null && !(!onlyContainsUserCerts.value)) {
            {
                int _l = onlyContainsUserCerts.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 1, _l);
            }
        }
        // Written last so that it comes first in the content, right after the SEQUENCE header.
        if (distributionPoint != null) {
            {
                int _l = distributionPoint.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Uses getClass instead of instanceof, so a subclass instance never equals a plain one.
        if (_o == null || _o.getClass() != getClass()) return false;
        IssuingDistributionPoint _other = (IssuingDistributionPoint) _o;
        // A null flag and a false one encode the same way but compare unequal here, because
        // Objects.equals matches null only with null.
        if (!java.util.Objects.equals(distributionPoint, _other.distributionPoint)) return false;
        if (!java.util.Objects.equals(onlyContainsUserCerts, _other.onlyContainsUserCerts)) return false;
        if (!java.util.Objects.equals(onlyContainsCACerts, _other.onlyContainsCACerts)) return false;
        if (!java.util.Objects.equals(onlySomeReasons, _other.onlySomeReasons)) return false;
        if (!java.util.Objects.equals(indirectCRL, _other.indirectCRL)) return false;
        if (!java.util.Objects.equals(onlyContainsAttributeCerts, _other.onlyContainsAttributeCerts)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Combines the same six fields that equals compares, with 31 as multiplier and 0 for null,
        // so equal objects get equal hash codes.
        _result = 31 * _result + (distributionPoint == null ? 0 : distributionPoint.hashCode());
        _result = 31 * _result + (onlyContainsUserCerts == null ? 0 : onlyContainsUserCerts.hashCode());
        _result = 31 * _result + (onlyContainsCACerts == null ? 0 : onlyContainsCACerts.hashCode());
        _result = 31 * _result + (onlySomeReasons == null ? 0 : onlySomeReasons.hashCode());
        _result = 31 * _result + (indirectCRL == null ? 0 : indirectCRL.hashCode());
        _result = 31 * _result + (onlyContainsAttributeCerts == null ? 0 : onlyContainsAttributeCerts.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // False flags are printed too, since init leaves them non-null.
        if (distributionPoint != null) distributionPoint.print(_out, "distributionPoint", _level + 1);
        if (onlyContainsUserCerts != null) onlyContainsUserCerts.print(_out, "onlyContainsUserCerts", _level + 1);
        if (onlyContainsCACerts != null) onlyContainsCACerts.print(_out, "onlyContainsCACerts", _level + 1);
        if (onlySomeReasons != null) onlySomeReasons.print(_out, "onlySomeReasons", _level + 1);
        if (indirectCRL != null) indirectCRL.print(_out, "indirectCRL", _level + 1);
        if (onlyContainsAttributeCerts != null) onlyContainsAttributeCerts.print(_out, "onlyContainsAttributeCerts", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
