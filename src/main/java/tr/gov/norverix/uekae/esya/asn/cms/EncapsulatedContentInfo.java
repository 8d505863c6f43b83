/*
 * Holds a content-type identifier and optional content bytes, and converts them to and from BER.
 * The content sits inside an explicit [0] wrapper: decode consumes the wrapper header, decodes the
 * OCTET STRING with its own tag, then checks the wrapper length. encode writes the content and its
 * wrapper before the type identifier on the back-to-front buffer, so the identifier comes first in
 * the output. decode and encode both throw when eContentType is absent.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * EncapsulatedContentInfo ::= SEQUENCE { eContentType ContentType, eContent [0] EXPLICIT OCTET STRING OPTIONAL } (RFC 5652)
 */
public class EncapsulatedContentInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required field; both decode and encode throw Asn1MissingRequiredException when it is absent.
     */
    public Asn1ObjectIdentifier eContentType;
    /**
     * Optional field; when set, it is carried inside a [0] wrapper.
     */
    public Asn1OctetString eContent;

    public EncapsulatedContentInfo() {
        init();
    }

    public EncapsulatedContentInfo(Asn1ObjectIdentifier p_eContentType, Asn1OctetString p_eContent) {
        init();
        eContentType = p_eContentType;
        eContent = p_eContent;
    }

    /**
     * Builds the identifier from its arc values; the single-argument form below leaves eContent
     * null.
     */
    public EncapsulatedContentInfo(int[] p_eContentType, Asn1OctetString p_eContent) {
        init();
        eContentType = new Asn1ObjectIdentifier(p_eContentType);
        eContent = p_eContent;
    }

    public EncapsulatedContentInfo(int[] p_eContentType) {
        init();
        eContentType = new Asn1ObjectIdentifier(p_eContentType);
    }

    public void init() {
        eContentType = null;
        eContent = null;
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
        // Only a primitive universal tag 6 (OBJECT IDENTIFIER) is accepted for the type.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            eContentType = new Asn1ObjectIdentifier();
            eContentType.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "eContentType");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The [0] tag is constructed because it explicitly wraps another tagged value. The wrapper
        // header is consumed here, and eContent.decode then matches the OCTET STRING's own tag.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            eContent = new Asn1OctetString();
            eContent.decode(_buf, true, _elemLen);
            // With an indefinite wrapper (-9999), the end-of-contents octets are consumed.
            // Otherwise the inner value must use exactly the wrapper length, or
            // Asn1InvalidLengthException is thrown.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Content after eContent, or before it in place of the type, fails here.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (eContent != null) {
            {
                // _l is the whole OCTET STRING encoding, including its tag. The [0] header is
                // written in front of it, with _l as the wrapper length.
                int _l = eContent.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        // eContentType is written after eContent so that it comes first in the output.
        if (eContentType != null) {
            _len += eContentType.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("eContentType");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        EncapsulatedContentInfo _other = (EncapsulatedContentInfo) _o;
        if (!java.util.Objects.equals(eContentType, _other.eContentType)) return false;
        if (!java.util.Objects.equals(eContent, _other.eContent)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (eContentType == null ? 0 : eContentType.hashCode());
        _result = 31 * _result + (eContent == null ? 0 : eContent.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (eContentType != null) eContentType.print(_out, "eContentType", _level + 1);
        if (eContent != null) eContent.print(_out, "eContent", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
