/*
 * Maps the CMS OriginatorInfo sequence to two optional fields and converts it between BER bytes
 * and objects. decode reads an optional [0] certificate set, then an optional [1] revocation set,
 * each with its own tag and length, and rejects any bytes left inside the sequence. encode writes
 * the same fields back to front and then adds the SEQUENCE header when asked. equals, hashCode and
 * print treat a null field as an absent element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * OriginatorInfo ::= SEQUENCE { certs [0] IMPLICIT CertificateSet OPTIONAL, crls [1] IMPLICIT RevocationInfoChoices OPTIONAL } (RFC 5652)
 */
public class OriginatorInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Null when absent: encode then omits the [0] element, and decode leaves it null when the next
     * tag is not [0].
     */
    public CertificateSet certs;
    public RevocationInfoChoices crls;

    public OriginatorInfo() {
        init();
    }

    public OriginatorInfo(CertificateSet p_certs, RevocationInfoChoices p_crls) {
        init();
        certs = p_certs;
        crls = p_crls;
    }

    public void init() {
        certs = null;
        crls = null;
    }

    /**
     * _explicit says whether a SEQUENCE tag and length come before the contents; otherwise
     * _implicitLength gives the contents length passed down by an enclosing implicit tag.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears both fields so a reused object keeps nothing from an earlier decode.
        init();
        // The context tracks whether the sequence's length has been used up, which is how an
        // absent trailing optional is told apart from a present one.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Class 128 with form 32 is a context-specific constructed tag, and number 0 is certs. The
        // tag and length are consumed here, and the set is decoded with _explicit false because
        // the [0] tag replaces its own SET tag.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            certs = new CertificateSet();
            certs.decode(_buf, false, _elemLen);
            // -9999 marks an indefinite length, so the element must close with an end-of-contents
            // tag. For a definite length the bytes consumed must equal the stated length; for
            // example, a [0] length of 120 must leave getByteCount exactly 120 past _start.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            crls = new RevocationInfoChoices();
            crls.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Anything still unread after both optional fields is an unknown or out-of-order element.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // An explicit, indefinite-length sequence needs its own end-of-contents tag after the
        // fields.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Returns the number of bytes written. Fields go in reverse order because the buffer is filled
     * from the end: crls first, then certs, then the SEQUENCE header, whose length is the sum so
     * far.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (crls != null) {
            {
                int _l = crls.encode(_buf, false);
                // The [1] tag and length are written after the body, since the length _l is known
                // only once the body is encoded.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        if (certs != null) {
            {
                int _l = certs.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        OriginatorInfo _other = (OriginatorInfo) _o;
        if (!java.util.Objects.equals(certs, _other.certs)) return false;
        if (!java.util.Objects.equals(crls, _other.crls)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (certs == null ? 0 : certs.hashCode());
        _result = 31 * _result + (crls == null ? 0 : crls.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (certs != null) certs.print(_out, "certs", _level + 1);
        if (crls != null) crls.print(_out, "crls", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
