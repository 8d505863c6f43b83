/*
 * Models one OCSP certificate status entry and converts it to and from BER. decode reads certID,
 * certStatus and thisUpdate as required fields, then the optional explicit [0] nextUpdate and [1]
 * singleExtensions, and fails if anything remains. encode writes the same fields in reverse, so
 * each lands in front of the ones after it, and finishes with the SEQUENCE header.
 * ResponseData_responses decodes and encodes one instance per array element.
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
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SingleResponse ::= SEQUENCE { certID, certStatus, thisUpdate, nextUpdate [0] OPTIONAL, singleExtensions [1] OPTIONAL } (RFC 6960)
 */
public class SingleResponse extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        // Runs once at class load, passing the key array to the inherited setKey before any decode
        // or encode.
        setKey(OcspCodecKeys.DepoKeys);
    }

    public CertID certID;
    public CertStatus certStatus;
    public Asn1GeneralizedTime thisUpdate;
    /**
     * nextUpdate and singleExtensions are optional; they stay null when absent and are then
     * neither encoded nor printed.
     */
    public Asn1GeneralizedTime nextUpdate;
    public Extensions singleExtensions;

    public SingleResponse() {
        init();
    }

    public SingleResponse(CertID p_certID, CertStatus p_certStatus, Asn1GeneralizedTime p_thisUpdate, Asn1GeneralizedTime p_nextUpdate, Extensions p_singleExtensions) {
        init();
        certID = p_certID;
        certStatus = p_certStatus;
        thisUpdate = p_thisUpdate;
        nextUpdate = p_nextUpdate;
        singleExtensions = p_singleExtensions;
    }

    public void init() {
        certID = null;
        certStatus = null;
        thisUpdate = null;
        nextUpdate = null;
        singleExtensions = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Resets all five fields so that optional ones absent from this input do not survive from
        // an earlier decode.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // certID must start with a universal constructed SEQUENCE tag (16), which CertID.decode
        // then reads itself.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            certID = new CertID();
            certID.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "certID");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Three tags are accepted: context [0] primitive, [1] constructed and [2] primitive, the
        // forms a CertStatus choice can begin with. CertStatus.decode then reads its own tag. [1]
        // constructed is also the singleExtensions tag, but position decides, and here it is
        // always taken as the status.
        if (_tag != null && (_tag.equals((short)128, (short)0, 0) || _tag.equals((short)128, (short)32, 1) || _tag.equals((short)128, (short)0, 2))) {
            certStatus = new CertStatus();
            certStatus.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "certStatus");
        _tag = _context.expired() ? null : _buf.peekTag();
        // thisUpdate accepts GeneralizedTime in primitive or constructed form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 24) || _tag.equals((short)0, (short)32, 24))) {
            thisUpdate = new Asn1GeneralizedTime();
            thisUpdate.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "thisUpdate");
        _tag = _context.expired() ? null : _buf.peekTag();
        // nextUpdate is an explicit [0] wrapper around a GeneralizedTime. The wrapper header is
        // consumed here and the inner value is decoded with its own tag. Its consumed byte count
        // is then checked against the wrapper length, unless that length is -9999.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            nextUpdate = new Asn1GeneralizedTime();
            nextUpdate.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // Same wrapper handling as nextUpdate, with context tag [1].
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            singleExtensions = new Extensions();
            singleExtensions.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Fields out of order end here. If [1] extensions come before [0] nextUpdate, the [0]
        // check is skipped and the extensions are decoded, so the leftover [0] element raises
        // Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (singleExtensions != null) {
            {
                int _l = singleExtensions.encode(_buf, true);
                // The header A1 and a length are prepended around the extensions; for example, a
                // 20-byte inner encoding gets A1 14, adding 22.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        if (nextUpdate != null) {
            {
                int _l = nextUpdate.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        // Required fields are checked only as encoding reaches them, so a null thisUpdate throws
        // after the optional wrappers are already in the buffer.
        if (thisUpdate != null) {
            _len += thisUpdate.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("thisUpdate");
        if (certStatus != null) {
            _len += certStatus.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("certStatus");
        if (certID != null) {
            _len += certID.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("certID");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Compares the class exactly, so a subclass instance never equals a SingleResponse, and
        // treats two null fields as equal.
        if (_o == null || _o.getClass() != getClass()) return false;
        SingleResponse _other = (SingleResponse) _o;
        if (!java.util.Objects.equals(certID, _other.certID)) return false;
        if (!java.util.Objects.equals(certStatus, _other.certStatus)) return false;
        if (!java.util.Objects.equals(thisUpdate, _other.thisUpdate)) return false;
        if (!java.util.Objects.equals(nextUpdate, _other.nextUpdate)) return false;
        if (!java.util.Objects.equals(singleExtensions, _other.singleExtensions)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (certID == null ? 0 : certID.hashCode());
        _result = 31 * _result + (certStatus == null ? 0 : certStatus.hashCode());
        _result = 31 * _result + (thisUpdate == null ? 0 : thisUpdate.hashCode());
        _result = 31 * _result + (nextUpdate == null ? 0 : nextUpdate.hashCode());
        _result = 31 * _result + (singleExtensions == null ? 0 : singleExtensions.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (certID != null) certID.print(_out, "certID", _level + 1);
        if (certStatus != null) certStatus.print(_out, "certStatus", _level + 1);
        if (thisUpdate != null) thisUpdate.print(_out, "thisUpdate", _level + 1);
        if (nextUpdate != null) nextUpdate.print(_out, "nextUpdate", _level + 1);
        if (singleExtensions != null) singleExtensions.print(_out, "singleExtensions", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
