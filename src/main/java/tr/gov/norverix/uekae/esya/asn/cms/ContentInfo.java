/*
 * Models a CMS ContentInfo: an object identifier naming the content type, plus the content itself
 * kept as an unparsed open type inside an explicit [0] tag. decode requires the OID, accepts the
 * [0] wrapper only when present, checks its length, and rejects trailing data. encode writes the
 * content and its [0] header first, then the OID, then the SEQUENCE header. Interpreting content
 * according to contentType is left to the caller.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ContentInfo ::= SEQUENCE { contentType ContentType, content [0] EXPLICIT ANY DEFINED BY contentType } (RFC 5652)
 */
public class ContentInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier contentType;
    /**
     * Null when no [0] element follows the type; encode then omits it.
     */
    public Asn1OpenType content;

    public ContentInfo() {
        init();
    }

    public ContentInfo(Asn1ObjectIdentifier p_contentType, Asn1OpenType p_content) {
        init();
        contentType = p_contentType;
        content = p_content;
    }

    public ContentInfo(int[] p_contentType, Asn1OpenType p_content) {
        init();
        contentType = new Asn1ObjectIdentifier(p_contentType);
        content = p_content;
    }

    public void init() {
        contentType = null;
        content = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Resets both fields so that no value from a previous decode survives.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "contentType");
        _tag = _context.expired() ? null : _buf.peekTag();
        // A context-specific constructed tag 0 marks the explicit content wrapper. Without it,
        // content stays null.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            // Consumes the [0] tag and length here; the open type then reads the inner element,
            // including its own tag.
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            content = new Asn1OpenType();
            content.decode(_buf, true, _elemLen);
            // An indefinite [0] needs its own end-of-contents marker. A definite [0] must hold
            // exactly the declared bytes; for example, declaring 10 but consuming 12 throws.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Content and its [0] header go in before the type because the buffer is built from the
        // end, so the type comes first in the output.
        if (content != null) {
            {
                int _l = content.encode(_buf, true);
                // _l counts only the inner encoding; the [0] header bytes are added to it to form
                // the total.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (contentType != null) {
            _len += contentType.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("contentType");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        ContentInfo _other = (ContentInfo) _o;
        if (!java.util.Objects.equals(contentType, _other.contentType)) return false;
        if (!java.util.Objects.equals(content, _other.content)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (contentType == null ? 0 : contentType.hashCode());
        _result = 31 * _result + (content == null ? 0 : content.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (contentType != null) contentType.print(_out, "contentType", _level + 1);
        if (content != null) content.print(_out, "content", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
