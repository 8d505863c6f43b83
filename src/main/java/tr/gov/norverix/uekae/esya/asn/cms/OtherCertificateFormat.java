/*
 * Represents a certificate in another format as an object identifier naming the format plus an
 * untyped value, and converts it to and from BER. Both fields are required: decode throws when
 * either is missing, and encode throws on a null field. The value is held as an open type, so any
 * element is accepted as the value without checking its tag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * OtherCertificateFormat ::= SEQUENCE { otherCertFormat OBJECT IDENTIFIER, otherCert ANY } (RFC 5652)
 */
public class OtherCertificateFormat extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier otherCertFormat;
    public Asn1OpenType otherCert;

    public OtherCertificateFormat() {
        init();
    }

    /**
     * Stores the given objects as they are; a null here leaves a field that encode will reject.
     */
    public OtherCertificateFormat(Asn1ObjectIdentifier p_otherCertFormat, Asn1OpenType p_otherCert) {
        init();
        otherCertFormat = p_otherCertFormat;
        otherCert = p_otherCert;
    }

    public void init() {
        otherCertFormat = null;
        otherCert = null;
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
        // Universal primitive tag 6 is OBJECT IDENTIFIER, and the format id must come first.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            otherCertFormat = new Asn1ObjectIdentifier();
            otherCertFormat.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "otherCertFormat");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The condition is true whenever a tag is present, so whatever element follows the
        // identifier becomes otherCert. Only a sequence with nothing left raises the missing-field
        // error.
        if (_tag != null && (true)) {
            otherCert = new Asn1OpenType();
            otherCert.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "otherCert");
        // The open type takes one element, so a second element after it fails here.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * otherCert is written before otherCertFormat because the buffer is filled from the end, which
     * gives identifier-then-value order in the output. A null in either field throws.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (otherCert != null) {
            _len += otherCert.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("otherCert");
        if (otherCertFormat != null) {
            _len += otherCertFormat.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("otherCertFormat");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        OtherCertificateFormat _other = (OtherCertificateFormat) _o;
        if (!java.util.Objects.equals(otherCertFormat, _other.otherCertFormat)) return false;
        if (!java.util.Objects.equals(otherCert, _other.otherCert)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (otherCertFormat == null ? 0 : otherCertFormat.hashCode());
        _result = 31 * _result + (otherCert == null ? 0 : otherCert.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (otherCertFormat != null) otherCertFormat.print(_out, "otherCertFormat", _level + 1);
        if (otherCert != null) otherCert.print(_out, "otherCert", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
