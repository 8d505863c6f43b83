/*
 * Maps a SEQUENCE onto three public fields: a required key identifier, an optional time and an
 * optional attribute. decode clears the fields with init, then reads them in declaration order.
 * Each optional field is taken only when the next tag matches it and otherwise stays null;
 * leftover content raises Asn1SeqOrderException. encode writes the present fields from last to
 * first into the back-filled buffer and stops with an exception if the key identifier is missing.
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
import tr.gov.norverix.uekae.esya.asn.x509.SubjectKeyIdentifier;

import java.io.IOException;
import java.io.PrintStream;

/**
 * RecipientKeyIdentifier ::= SEQUENCE { subjectKeyIdentifier, date GeneralizedTime OPTIONAL, other OtherKeyAttribute OPTIONAL } (RFC 5652)
 */
public class RecipientKeyIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required: both decode and encode raise Asn1MissingRequiredException when it is absent.
     */
    public SubjectKeyIdentifier subjectKeyIdentifier;
    /**
     * Null means absent; both decode and encode then skip it.
     */
    public Asn1GeneralizedTime date;
    public OtherKeyAttribute other;

    public RecipientKeyIdentifier() {
        init();
    }

    public RecipientKeyIdentifier(SubjectKeyIdentifier p_subjectKeyIdentifier, Asn1GeneralizedTime p_date, OtherKeyAttribute p_other) {
        init();
        subjectKeyIdentifier = p_subjectKeyIdentifier;
        date = p_date;
        other = p_other;
    }

    public void init() {
        subjectKeyIdentifier = null;
        date = null;
        other = null;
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
        // The key identifier is read as an OCTET STRING in either primitive or constructed form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            subjectKeyIdentifier = new SubjectKeyIdentifier();
            subjectKeyIdentifier.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "subjectKeyIdentifier");
        _tag = _context.expired() ? null : _buf.peekTag();
        // GeneralizedTime is universal tag 24. If the next tag is anything else, date stays null
        // and that same tag is then tried for other.
        if (_tag != null && (_tag.equals((short)0, (short)0, 24) || _tag.equals((short)0, (short)32, 24))) {
            date = new Asn1GeneralizedTime();
            date.decode(_buf, true, 0);
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // other is recognised only by a universal SEQUENCE tag, so a SEQUENCE found after the key
        // identifier or after date is always taken as other.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            other = new OtherKeyAttribute();
            other.decode(_buf, true, 0);
        }
        // Example: content holding the key identifier and then an INTEGER leaves the INTEGER
        // unread, since neither optional check matches it, so this throws.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Written last-first so the output order is subjectKeyIdentifier, date, other.
        if (other != null) {
            _len += other.encode(_buf, true);
        }
        if (date != null) {
            _len += date.encode(_buf, true);
        }
        if (subjectKeyIdentifier != null) {
            _len += subjectKeyIdentifier.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("subjectKeyIdentifier");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Compares classes exactly, so a subclass instance never equals an instance of this type.
        if (_o == null || _o.getClass() != getClass()) return false;
        RecipientKeyIdentifier _other = (RecipientKeyIdentifier) _o;
        if (!java.util.Objects.equals(subjectKeyIdentifier, _other.subjectKeyIdentifier)) return false;
        if (!java.util.Objects.equals(date, _other.date)) return false;
        if (!java.util.Objects.equals(other, _other.other)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (subjectKeyIdentifier == null ? 0 : subjectKeyIdentifier.hashCode());
        _result = 31 * _result + (date == null ? 0 : date.hashCode());
        _result = 31 * _result + (other == null ? 0 : other.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (subjectKeyIdentifier != null) subjectKeyIdentifier.print(_out, "subjectKeyIdentifier", _level + 1);
        if (date != null) date.print(_out, "date", _level + 1);
        if (other != null) other.print(_out, "other", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
