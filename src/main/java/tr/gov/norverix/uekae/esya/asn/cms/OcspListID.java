/*
 * Wraps a single required list of OCSP response identifiers in an outer ASN.1 SEQUENCE and
 * converts it to and from BER. decode expects exactly one inner SEQUENCE, hands it to
 * OcspListID_ocspResponses, and fails if anything follows. encode writes the list and then the
 * outer header.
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
 * OcspListID ::= SEQUENCE { ocspResponses SEQUENCE OF OcspResponsesID } (RFC 5126)
 */
public class OcspListID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public OcspListID_ocspResponses ocspResponses;

    public OcspListID() {
        init();
    }

    public OcspListID(OcspListID_ocspResponses p_ocspResponses) {
        init();
        ocspResponses = p_ocspResponses;
    }

    public void init() {
        ocspResponses = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // Two SEQUENCE headers are read in turn: the outer one here, and the list's own one inside
        // ocspResponses.decode.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // The list itself starts with a universal SEQUENCE tag, so an empty outer SEQUENCE fails
        // as a missing ocspResponses.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            ocspResponses = new OcspListID_ocspResponses();
            ocspResponses.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "ocspResponses");
        // Only one element is allowed, so any further content throws.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // A null list throws. A list object holding a zero-length array encodes as an empty inner
        // SEQUENCE inside the outer one.
        if (ocspResponses != null) {
            _len += ocspResponses.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("ocspResponses");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        OcspListID _other = (OcspListID) _o;
        if (!java.util.Objects.equals(ocspResponses, _other.ocspResponses)) return false;
        return true;
    }

    /**
     * With a null list the hash is 31; otherwise it is 31 plus the list's hash.
     */
    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (ocspResponses == null ? 0 : ocspResponses.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (ocspResponses != null) ocspResponses.print(_out, "ocspResponses", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
