/*
 * Identifies an OCSP response by its responder and production time as a two-field ASN.1 SEQUENCE,
 * converted to and from BER. decode reads ocspResponderID and then producedAt, both required, and
 * rejects leftover content. encode writes producedAt first and ocspResponderID second, then
 * prepends the SEQUENCE header. OcspResponsesID decodes this type as its first field.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

import java.io.IOException;
import java.io.PrintStream;

/**
 * OcspIdentifier ::= SEQUENCE { ocspResponderID ResponderID, producedAt GeneralizedTime } (RFC 5126)
 */
public class OcspIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public ResponderID ocspResponderID;
    public Asn1GeneralizedTime producedAt;

    public OcspIdentifier() {
        init();
    }

    public OcspIdentifier(ResponderID p_ocspResponderID, Asn1GeneralizedTime p_producedAt) {
        init();
        ocspResponderID = p_ocspResponderID;
        producedAt = p_producedAt;
    }

    public void init() {
        ocspResponderID = null;
        producedAt = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // When _explicit is false, the caller has already consumed the header and _implicitLength
        // bounds the content.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // ResponderID is recognized by context class 128 in constructed form, with tag number 1 or
        // 2. Any other first tag fails with a missing-field error naming ocspResponderID.
        if (_tag != null && (_tag.equals((short)128, (short)32, 1) || _tag.equals((short)128, (short)32, 2))) {
            ocspResponderID = new ResponderID();
            ocspResponderID.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "ocspResponderID");
        _tag = _context.expired() ? null : _buf.peekTag();
        // GeneralizedTime is universal tag 24, accepted in primitive or constructed form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 24) || _tag.equals((short)0, (short)32, 24))) {
            producedAt = new Asn1GeneralizedTime();
            producedAt.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "producedAt");
        // Content left after producedAt signals an extra or out-of-order element.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // A -9999 length requires its end-of-contents tag to be read after the fields.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Encoding order is the reverse of decode order, so the header, written last, can use the
        // summed length. A null field throws Asn1MissingRequiredException.
        if (producedAt != null) {
            _len += producedAt.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("producedAt");
        if (ocspResponderID != null) {
            _len += ocspResponderID.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("ocspResponderID");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        OcspIdentifier _other = (OcspIdentifier) _o;
        if (!java.util.Objects.equals(ocspResponderID, _other.ocspResponderID)) return false;
        if (!java.util.Objects.equals(producedAt, _other.producedAt)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // The hash combines the fields in declaration order with multiplier 31, treating null as
        // 0.
        _result = 31 * _result + (ocspResponderID == null ? 0 : ocspResponderID.hashCode());
        _result = 31 * _result + (producedAt == null ? 0 : producedAt.hashCode());
        return _result;
    }

    /**
     * Prints a brace block with each non-null field one indent level deeper, under its field name.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (ocspResponderID != null) ocspResponderID.print(_out, "ocspResponderID", _level + 1);
        if (producedAt != null) producedAt.print(_out, "producedAt", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
