/*
 * Models content hints as a SEQUENCE of an optional UTF-8 description followed by a required
 * object-identifier content type, with BER decode and encode. decode resets both fields and takes
 * the description only if the next tag is a UTF8String. It then requires an OID and rejects
 * anything after it. encode writes the type first and the description second, because the buffer
 * is filled from the end. equals, hashCode and print cover both fields and allow null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ContentHints ::= SEQUENCE { contentDescription UTF8String OPTIONAL, contentType ContentType } (RFC 2634)
 */
public class ContentHints extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Optional: when null, the description is left out of the encoding.
     */
    public Asn1UTF8String contentDescription;
    /**
     * Required: encode throws when it is null.
     */
    public Asn1ObjectIdentifier contentType;

    public ContentHints() {
        init();
    }

    public ContentHints(Asn1UTF8String p_contentDescription, Asn1ObjectIdentifier p_contentType) {
        init();
        contentDescription = p_contentDescription;
        contentType = p_contentType;
    }

    /**
     * Convenience form that builds the ASN.1 wrappers from a Java string and an array of OID arcs.
     */
    public ContentHints(String p_contentDescription, int[] p_contentType) {
        init();
        contentDescription = new Asn1UTF8String(p_contentDescription);
        contentType = new Asn1ObjectIdentifier(p_contentType);
    }

    public void init() {
        contentDescription = null;
        contentType = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears both fields so that a reused instance keeps nothing from a previous decode.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Accepts the UTF8String tag in either primitive or constructed form (constructed flag
        // 32), as BER allows for string types. Any other tag means the optional field is skipped.
        if (_tag != null && (_tag.equals((short)0, (short)0, 12) || _tag.equals((short)0, (short)32, 12))) {
            contentDescription = new Asn1UTF8String();
            contentDescription.decode(_buf, true, 0);
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal tag 6 is OBJECT IDENTIFIER. If the body has ended or another tag follows, the
        // required type is missing.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            contentType = new Asn1ObjectIdentifier();
            contentType.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "contentType");
        // Trailing elements after the content type are rejected, not skipped.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Writing the later field first means the description, added next, lands before the type
        // in the output, matching the schema order.
        if (contentType != null) {
            _len += contentType.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("contentType");
        if (contentDescription != null) {
            _len += contentDescription.encode(_buf, true);
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        ContentHints _other = (ContentHints) _o;
        if (!java.util.Objects.equals(contentDescription, _other.contentDescription)) return false;
        if (!java.util.Objects.equals(contentType, _other.contentType)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (contentDescription == null ? 0 : contentDescription.hashCode());
        _result = 31 * _result + (contentType == null ? 0 : contentType.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (contentDescription != null) contentDescription.print(_out, "contentDescription", _level + 1);
        if (contentType != null) contentType.print(_out, "contentType", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
