/*
 * Models a signed response body as a SEQUENCE of response data, a signature algorithm, a signature
 * BIT STRING and an optional certificate list, and converts it to and from BER. decode walks the
 * fields in order, accepts each by its tag, and unwraps the optional list from its [0] wrapper.
 * encode builds the same bytes back to front and adds that wrapper only when certs is set. The
 * first three fields are required in both directions, while a null certs simply means no list.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;

/**
 * BasicOCSPResponse ::= SEQUENCE { tbsResponseData, signatureAlgorithm, signature BIT STRING, certs [0] EXPLICIT OPTIONAL } (RFC 6960)
 */
public class BasicOCSPResponse extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspCodecKeys.DepoKeys);
    }

    public ResponseData tbsResponseData;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    /**
     * Optional: null means the [0] element is absent, both after decode and for encode.
     */
    public BasicOCSPResponse_certs certs;

    public BasicOCSPResponse() {
        init();
    }

    public BasicOCSPResponse(ResponseData p_tbsResponseData, AlgorithmIdentifier p_signatureAlgorithm, Asn1BitString p_signature, BasicOCSPResponse_certs p_certs) {
        init();
        tbsResponseData = p_tbsResponseData;
        signatureAlgorithm = p_signatureAlgorithm;
        signature = p_signature;
        certs = p_certs;
    }

    public void init() {
        tbsResponseData = null;
        signatureAlgorithm = null;
        signature = null;
        certs = null;
    }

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
        // tbsResponseData and signatureAlgorithm both start with the constructed SEQUENCE tag, so
        // order alone tells them apart and these blocks must stay in this sequence.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            tbsResponseData = new ResponseData();
            tbsResponseData.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "tbsResponseData");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "signatureAlgorithm");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The BIT STRING is accepted in primitive or constructed form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 3) || _tag.equals((short)0, (short)32, 3))) {
            signature = new Asn1BitString();
            signature.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "signature");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Tag [0] here is context class and constructed; if the next element has any other tag,
        // certs stays null and the check below decides whether leftover bytes are an error.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            // Reads the outer [0] tag and length, then records the byte count so the bytes that
            // certs consumes can be checked against that length.
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            certs = new BasicOCSPResponse_certs();
            // Passing true makes certs match its own SEQUENCE tag inside the wrapper, as the
            // explicit tag requires.
            certs.decode(_buf, true, _elemLen);
            // For a -9999 wrapper length the EOC marker closes the wrapper; otherwise a length
            // mismatch, for example a 300-byte wrapper whose contents decode in 290 bytes, throws
            // Asn1InvalidLengthException.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Anything still unread in the SEQUENCE, such as an element after signature with an
        // unexpected tag, raises Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // certs is last in the type, so it is written first; nothing is written and nothing is
        // thrown when it is null.
        if (certs != null) {
            {
                int _l = certs.encode(_buf, true);
                // _l is the full length of the inner SEQUENCE; the [0] tag and length go in front
                // of it, and both sizes count toward _len. Example: a 1200-byte list gets a 4-byte
                // header with minimal BER lengths (one tag byte, three length bytes), which adds
                // 1204.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (signature != null) {
            _len += signature.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("signature");
        if (signatureAlgorithm != null) {
            _len += signatureAlgorithm.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("signatureAlgorithm");
        if (tbsResponseData != null) {
            _len += tbsResponseData.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("tbsResponseData");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        BasicOCSPResponse _other = (BasicOCSPResponse) _o;
        if (!java.util.Objects.equals(tbsResponseData, _other.tbsResponseData)) return false;
        if (!java.util.Objects.equals(signatureAlgorithm, _other.signatureAlgorithm)) return false;
        if (!java.util.Objects.equals(signature, _other.signature)) return false;
        if (!java.util.Objects.equals(certs, _other.certs)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (tbsResponseData == null ? 0 : tbsResponseData.hashCode());
        _result = 31 * _result + (signatureAlgorithm == null ? 0 : signatureAlgorithm.hashCode());
        _result = 31 * _result + (signature == null ? 0 : signature.hashCode());
        _result = 31 * _result + (certs == null ? 0 : certs.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (tbsResponseData != null) tbsResponseData.print(_out, "tbsResponseData", _level + 1);
        if (signatureAlgorithm != null) signatureAlgorithm.print(_out, "signatureAlgorithm", _level + 1);
        if (signature != null) signature.print(_out, "signature", _level + 1);
        if (certs != null) certs.print(_out, "certs", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
