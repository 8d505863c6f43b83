/*
 * Represents the top-level OCSP response: a required status enumeration, optionally followed by
 * response bytes wrapped in an explicit [0] tag. Decoding walks the fields in order inside a
 * decode context bounded by the sequence length, and fails on a missing status or on leftover
 * content. Encoding runs in reverse field order so the sequence header can be put in front once
 * the content length is known. equals and hashCode compare both fields and treat null as a value.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * OCSPResponse ::= SEQUENCE { responseStatus OCSPResponseStatus, responseBytes [0] EXPLICIT ResponseBytes OPTIONAL } (RFC 6960)
 */
public class OCSPResponse extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspCodecKeys.DepoKeys);
    }

    public OCSPResponseStatus responseStatus;
    public ResponseBytes responseBytes;

    public OCSPResponse() {
        init();
    }

    public OCSPResponse(OCSPResponseStatus p_responseStatus, ResponseBytes p_responseBytes) {
        init();
        responseStatus = p_responseStatus;
        responseBytes = p_responseBytes;
    }

    public void init() {
        responseStatus = null;
        responseBytes = null;
    }

    /**
     * The SEQUENCE header is read here only when _explicit is true; otherwise the caller's
     * implicit length bounds the context. init clears both fields first, so if decoding fails
     * partway, the fields already decoded stay set and the later ones stay null.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal tag 10 is ENUMERATED. The status is decoded with its own tag (true), so its
        // length comes from its own header rather than from the 0 passed here.
        if (_tag != null && (_tag.equals((short)0, (short)0, 10))) {
            responseStatus = new OCSPResponseStatus();
            responseStatus.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "responseStatus");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The optional bytes are recognised only by a constructed context [0]. The outer header is
        // consumed here, and ResponseBytes then reads its own SEQUENCE header inside it; that
        // nesting is what makes the tagging explicit.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            responseBytes = new ResponseBytes();
            responseBytes.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Any bytes left in the sequence after the known fields raise Asn1SeqOrderException, so
        // extra trailing elements are rejected rather than skipped.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // If this method read the outer header itself and its length was -9999, the closing
        // end-of-contents tag is consumed here.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * responseBytes is written first, wrapped in [0], then the status, and the SEQUENCE header
     * comes last when _explicit is true. A null status throws Asn1MissingRequiredException even
     * after responseBytes has already been written into the buffer.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (responseBytes != null) {
            {
                int _l = responseBytes.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (responseStatus != null) {
            _len += responseStatus.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("responseStatus");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        OCSPResponse _other = (OCSPResponse) _o;
        if (!java.util.Objects.equals(responseStatus, _other.responseStatus)) return false;
        if (!java.util.Objects.equals(responseBytes, _other.responseBytes)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (responseStatus == null ? 0 : responseStatus.hashCode());
        _result = 31 * _result + (responseBytes == null ? 0 : responseBytes.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (responseStatus != null) responseStatus.print(_out, "responseStatus", _level + 1);
        if (responseBytes != null) responseBytes.print(_out, "responseBytes", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
