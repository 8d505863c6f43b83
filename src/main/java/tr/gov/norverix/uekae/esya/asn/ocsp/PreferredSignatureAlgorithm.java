/*
 * Holds a preferred signature algorithm: a required signature AlgorithmIdentifier and an optional
 * certificate AlgorithmIdentifier, with BER decoding and encoding, field-wise equality, hashing
 * and printing. Both fields are untagged SEQUENCEs, so only their position tells them apart. The
 * first SEQUENCE is sigIdentifier, and a second one, if present, is certIdentifier.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PreferredSignatureAlgorithm ::= SEQUENCE { sigIdentifier AlgorithmIdentifier, certIdentifier AlgorithmIdentifier OPTIONAL } (RFC 6960)
 */
public class PreferredSignatureAlgorithm extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspCodecKeys.DepoKeys);
    }

    public AlgorithmIdentifier sigIdentifier;
    public AlgorithmIdentifier certIdentifier;

    public PreferredSignatureAlgorithm() {
        init();
    }

    public PreferredSignatureAlgorithm(AlgorithmIdentifier p_sigIdentifier, AlgorithmIdentifier p_certIdentifier) {
        init();
        sigIdentifier = p_sigIdentifier;
        certIdentifier = p_certIdentifier;
    }

    public void init() {
        sigIdentifier = null;
        certIdentifier = null;
    }

    /**
     * The SEQUENCE header is consumed only when _explicit is true. In either case the resulting
     * length bounds the decode context, which reports when the content has been used up.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal constructed tag 16 is SEQUENCE, the outer tag of an AlgorithmIdentifier. If
        // the content is empty or starts with any other tag, the required field is reported as
        // missing.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            sigIdentifier = new AlgorithmIdentifier();
            sigIdentifier.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "sigIdentifier");
        _tag = _context.expired() ? null : _buf.peekTag();
        // A second SEQUENCE becomes certIdentifier. Any other tag leaves it null and falls through
        // to the leftover check below, which then throws Asn1SeqOrderException.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            certIdentifier = new AlgorithmIdentifier();
            certIdentifier.decode(_buf, true, 0);
        }
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // When the header read above gave a length of -9999, the end-of-contents tag that follows
        // the fields is consumed here.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Fields are written in reverse order, certIdentifier and then sigIdentifier, before the
     * SEQUENCE header, because each write lands in front of the previous one. A null sigIdentifier
     * throws after certIdentifier has already been written.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (certIdentifier != null) {
            _len += certIdentifier.encode(_buf, true);
        }
        if (sigIdentifier != null) {
            _len += sigIdentifier.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("sigIdentifier");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        PreferredSignatureAlgorithm _other = (PreferredSignatureAlgorithm) _o;
        if (!java.util.Objects.equals(sigIdentifier, _other.sigIdentifier)) return false;
        if (!java.util.Objects.equals(certIdentifier, _other.certIdentifier)) return false;
        return true;
    }

    /**
     * Combines the fields with multiplier 31, using 0 for null fields; an instance with both
     * fields null hashes to 961 (31 × 31).
     */
    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (sigIdentifier == null ? 0 : sigIdentifier.hashCode());
        _result = 31 * _result + (certIdentifier == null ? 0 : certIdentifier.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (sigIdentifier != null) sigIdentifier.print(_out, "sigIdentifier", _level + 1);
        if (certIdentifier != null) certIdentifier.print(_out, "certIdentifier", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
