/*
 * Carries the typed payload of an OCSP response: an object identifier naming the response type and
 * an octet string holding its encoded body. Both fields are required in both directions. decode
 * throws Asn1MissingRequiredException when either field is absent or out of order, and encode
 * throws when either is null. The body is kept as raw octets and is not parsed here.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ResponseBytes ::= SEQUENCE { responseType OBJECT IDENTIFIER, response OCTET STRING } (RFC 6960)
 */
public class ResponseBytes extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspCodecKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier responseType;
    public Asn1OctetString response;

    public ResponseBytes() {
        init();
    }

    public ResponseBytes(Asn1ObjectIdentifier p_responseType, Asn1OctetString p_response) {
        init();
        responseType = p_responseType;
        response = p_response;
    }

    /**
     * Builds the identifier from its arc numbers and wraps the byte array as the octet string.
     */
    public ResponseBytes(int[] p_responseType, byte[] p_response) {
        init();
        responseType = new Asn1ObjectIdentifier(p_responseType);
        response = new Asn1OctetString(p_response);
    }

    public void init() {
        responseType = null;
        response = null;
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
        // Universal tag 6 is OBJECT IDENTIFIER. The type must come first, and an empty sequence is
        // reported as a missing responseType.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            responseType = new Asn1ObjectIdentifier();
            responseType.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "responseType");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal tag 4 is OCTET STRING. Both primitive and constructed forms are accepted,
        // since BER allows the value to be split into segments inside a constructed string.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            response = new Asn1OctetString();
            response.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "response");
        // Any bytes left after the two fields throw Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * response is written before responseType because the buffer fills from back to front. The
     * SEQUENCE header is added last, and only when _explicit is true. A null response throws
     * before anything is written.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (response != null) {
            _len += response.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("response");
        if (responseType != null) {
            _len += responseType.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("responseType");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        ResponseBytes _other = (ResponseBytes) _o;
        if (!java.util.Objects.equals(responseType, _other.responseType)) return false;
        if (!java.util.Objects.equals(response, _other.response)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (responseType == null ? 0 : responseType.hashCode());
        _result = 31 * _result + (response == null ? 0 : response.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (responseType != null) responseType.print(_out, "responseType", _level + 1);
        if (response != null) response.print(_out, "response", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
