/*
 * Holds up to three optional revocation references, each under its own context-specific tag [0],
 * [1] or [2], and converts them to and from BER. Each field is wrapped: decode reads the wrapper
 * tag and length, decodes the inner value with its own tag, then checks that the inner value used
 * exactly the wrapper's length. encode does the reverse, writing the inner value and then the
 * wrapper header, and goes from the last field to the first because the buffer fills from the end.
 * Any field may be null, and with all three null encode produces an empty SEQUENCE.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * CrlOcspRef ::= SEQUENCE { crlids [0] CRLListID OPTIONAL, ocspids [1] OcspListID OPTIONAL, otherRev [2] OtherRevRefs OPTIONAL } (RFC 5126)
 */
public class CrlOcspRef extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * All three fields are optional; a null field is neither encoded nor printed.
     */
    public CRLListID crlids;
    public OcspListID ocspids;
    public OtherRevRefs otherRev;

    public CrlOcspRef() {
        init();
    }

    public CrlOcspRef(CRLListID p_crlids, OcspListID p_ocspids, OtherRevRefs p_otherRev) {
        init();
        crlids = p_crlids;
        ocspids = p_ocspids;
        otherRev = p_otherRev;
    }

    public void init() {
        crlids = null;
        ocspids = null;
        otherRev = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        // The context bounds the field checks to this SEQUENCE's length, so an expired context
        // means no further optional fields.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Matches context-specific class (128), constructed form (32), number 0. The wrapper
        // header is then consumed with decodeTagAndLength, so CRLListID decodes with its own tag.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            // Records the byte position before the inner value, so the bytes actually consumed can
            // be compared with the wrapper length.
            _start = _buf.getByteCount();
            crlids = new CRLListID();
            crlids.decode(_buf, true, _elemLen);
            // With an indefinite wrapper length (-9999), the wrapper's end-of-contents octets must
            // be consumed. Otherwise a mismatch throws Asn1InvalidLengthException, for example a
            // wrapper of 20 bytes around an inner value that used 18.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Fields are tested only in the order 0, 1, 2. A [0] that appears after [1] is not matched
        // and is caught by the order check below.
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            ocspids = new OcspListID();
            ocspids.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)32, 2))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            otherRev = new OtherRevRefs();
            otherRev.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Unmatched bytes, whether an unknown tag or a repeated or out-of-order field, are
        // rejected here.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // otherRev is written first so that it appears last in the output.
        if (otherRev != null) {
            {
                int _l = otherRev.encode(_buf, true);
                // The wrapper length is the inner encoding's length _l. _len adds both the inner
                // bytes and the [2] header bytes.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 2, _l);
            }
        }
        if (ocspids != null) {
            {
                int _l = ocspids.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        if (crlids != null) {
            {
                int _l = crlids.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        // The outer SEQUENCE header covers the wrapped fields, and its length is the sum of their
        // wrapper and inner bytes.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        CrlOcspRef _other = (CrlOcspRef) _o;
        if (!java.util.Objects.equals(crlids, _other.crlids)) return false;
        if (!java.util.Objects.equals(ocspids, _other.ocspids)) return false;
        if (!java.util.Objects.equals(otherRev, _other.otherRev)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (crlids == null ? 0 : crlids.hashCode());
        _result = 31 * _result + (ocspids == null ? 0 : ocspids.hashCode());
        _result = 31 * _result + (otherRev == null ? 0 : otherRev.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (crlids != null) crlids.print(_out, "crlids", _level + 1);
        if (ocspids != null) ocspids.print(_out, "ocspids", _level + 1);
        if (otherRev != null) otherRev.print(_out, "otherRev", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
