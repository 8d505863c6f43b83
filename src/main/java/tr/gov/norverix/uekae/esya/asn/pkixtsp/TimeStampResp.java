/*
 * Represents a time-stamp response, a required status plus an optional token held as a
 * ContentInfo, and maps it to and from BER. decode reads the status and then the token, telling
 * them apart only by position because both start with the SEQUENCE tag, and rejects leftover
 * content. encode writes the token, if any, before the status since the buffer is filled from the
 * end.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.cmp.PKIStatusInfo;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

import java.io.IOException;
import java.io.PrintStream;

/**
 * TimeStampResp ::= SEQUENCE { status PKIStatusInfo, timeStampToken TimeStampToken OPTIONAL } (RFC 3161)
 */
public class TimeStampResp extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(RuntimeKey.KEY);
    }

    public PKIStatusInfo status;
    /**
     * Null when the response carries no token; encode then writes only the status.
     */
    public ContentInfo timeStampToken;

    public TimeStampResp() {
        init();
    }

    public TimeStampResp(PKIStatusInfo p_status, ContentInfo p_timeStampToken) {
        init();
        status = p_status;
        timeStampToken = p_timeStampToken;
    }

    public void init() {
        status = null;
        timeStampToken = null;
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
        // Both fields use the SEQUENCE tag, so the first SEQUENCE is always taken as the status,
        // whatever it holds.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            status = new PKIStatusInfo();
            status.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "status");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Optional: a second SEQUENCE, if present, is read as the token.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            timeStampToken = new ContentInfo();
            timeStampToken.decode(_buf, true, 0);
        }
        // Any element after the token, or a third SEQUENCE, is rejected.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (timeStampToken != null) {
            _len += timeStampToken.encode(_buf, true);
        }
        // Throws when status is null, even though the token, if any, has already been written to
        // the buffer.
        if (status != null) {
            _len += status.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("status");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        TimeStampResp _other = (TimeStampResp) _o;
        if (!java.util.Objects.equals(status, _other.status)) return false;
        if (!java.util.Objects.equals(timeStampToken, _other.timeStampToken)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (status == null ? 0 : status.hashCode());
        _result = 31 * _result + (timeStampToken == null ? 0 : timeStampToken.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (status != null) status.print(_out, "status", _level + 1);
        if (timeStampToken != null) timeStampToken.print(_out, "timeStampToken", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
