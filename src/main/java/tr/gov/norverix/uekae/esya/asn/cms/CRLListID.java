/*
 * Models a CRL list identifier as a one-field SEQUENCE wrapping a CRLListID_crls list, and
 * converts it to and from BER. decode reads the outer SEQUENCE header when explicit, requires the
 * inner list, and then rejects any trailing bytes. encode writes the inner list first and then
 * prefixes the outer header. equals and hashCode compare by the wrapped list, and print writes an
 * indented nested dump.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CRLListID ::= SEQUENCE { crls SEQUENCE OF CrlValidatedID } (RFC 5126)
 */
public class CRLListID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required field: encode throws if it is null, and decode either sets it or throws.
     */
    public CRLListID_crls crls;

    public CRLListID() {
        init();
    }

    public CRLListID(CRLListID_crls p_crls) {
        init();
        crls = p_crls;
    }

    public void init() {
        crls = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // In explicit mode this method consumes the SEQUENCE tag itself and takes its length;
        // otherwise the caller supplies the already-read length.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Only a universal constructed SEQUENCE tag can start the list. An exhausted body or any
        // other tag means the required field is missing.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            crls = new CRLListID_crls();
            crls.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "crls");
        // Any bytes left inside the outer length after the single field are an error.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // -9999 marks an indefinite length, so the end-of-contents marker must also be consumed.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (crls != null) {
            _len += crls.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("crls");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        CRLListID _other = (CRLListID) _o;
        if (!java.util.Objects.equals(crls, _other.crls)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (crls == null ? 0 : crls.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (crls != null) crls.print(_out, "crls", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
