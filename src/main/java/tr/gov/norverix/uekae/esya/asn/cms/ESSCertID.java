/*
 * Holds a certificate hash with an optional issuer-and-serial reference and converts it to and
 * from BER. decode requires an OCTET STRING first and accepts an optional SEQUENCE after it,
 * rejecting any other trailing bytes. encode writes issuerSerial before certHash onto the
 * back-to-front buffer, so the output keeps schema order, and it throws if certHash is null. The
 * byte-array constructors wrap raw hash bytes for the caller.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESSCertID ::= SEQUENCE { certHash Hash, issuerSerial IssuerSerial OPTIONAL } (RFC 2634)
 */
public class ESSCertID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required field; both decode and encode throw Asn1MissingRequiredException when it is absent.
     */
    public Asn1OctetString certHash;
    /**
     * Optional field; null means it is not encoded.
     */
    public IssuerSerial issuerSerial;

    public ESSCertID() {
        init();
    }

    public ESSCertID(Asn1OctetString p_certHash, IssuerSerial p_issuerSerial) {
        init();
        certHash = p_certHash;
        issuerSerial = p_issuerSerial;
    }

    /**
     * Wraps the raw hash bytes in an Asn1OctetString; the one-argument form below leaves
     * issuerSerial null.
     */
    public ESSCertID(byte[] p_certHash, IssuerSerial p_issuerSerial) {
        init();
        certHash = new Asn1OctetString(p_certHash);
        issuerSerial = p_issuerSerial;
    }

    public ESSCertID(byte[] p_certHash) {
        init();
        certHash = new Asn1OctetString(p_certHash);
    }

    public void init() {
        certHash = null;
        issuerSerial = null;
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
        // The OCTET STRING tag (number 4) is accepted in primitive or constructed form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            certHash = new Asn1OctetString();
            certHash.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "certHash");
        _tag = _context.expired() ? null : _buf.peekTag();
        // issuerSerial is recognised only by a constructed SEQUENCE tag after the hash.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(_buf, true, 0);
        }
        // Any bytes left after the known fields fail the decode.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // issuerSerial is encoded first so that it ends up after certHash in the output.
        if (issuerSerial != null) {
            _len += issuerSerial.encode(_buf, true);
        }
        if (certHash != null) {
            _len += certHash.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("certHash");
        // The SEQUENCE header is written after its content, once the content length is known.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        ESSCertID _other = (ESSCertID) _o;
        if (!java.util.Objects.equals(certHash, _other.certHash)) return false;
        if (!java.util.Objects.equals(issuerSerial, _other.issuerSerial)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (certHash == null ? 0 : certHash.hashCode());
        _result = 31 * _result + (issuerSerial == null ? 0 : issuerSerial.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // Nested values are printed one indent level deeper, and null fields are skipped.
        if (certHash != null) certHash.print(_out, "certHash", _level + 1);
        if (issuerSerial != null) issuerSerial.print(_out, "issuerSerial", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
