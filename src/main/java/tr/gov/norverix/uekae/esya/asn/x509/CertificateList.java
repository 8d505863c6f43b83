/*
 * Holds a signed revocation list as the signed list data, the signature algorithm, and the
 * signature bits, and maps it to and from a three-field BER SEQUENCE. The fields must appear in
 * that order when decoding, and anything after the signature is an error. Encoding writes the
 * fields last-first into a buffer that fills from the end and then puts the outer header in front.
 * equals, hashCode and print cover all three fields.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertificateList ::= SEQUENCE { tbsCertList, signatureAlgorithm, signatureValue BIT STRING } (RFC 5280)
 */
public class CertificateList extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Must decode from a constructed SEQUENCE tag and must be set before encode.
     */
    public TBSCertList tbsCertList;
    public AlgorithmIdentifier signatureAlgorithm;
    /**
     * Required; accepted in primitive or constructed form on decode.
     */
    public Asn1BitString signature;

    public CertificateList() {
        init();
    }

    public CertificateList(TBSCertList p_tbsCertList, AlgorithmIdentifier p_signatureAlgorithm, Asn1BitString p_signature) {
        init();
        tbsCertList = p_tbsCertList;
        signatureAlgorithm = p_signatureAlgorithm;
        signature = p_signature;
    }

    /**
     * Called by the constructors and by decode so that no field carries over from an earlier use.
     */
    public void init() {
        tbsCertList = null;
        signatureAlgorithm = null;
        signature = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        // Every field check below first asks whether this context has run out, so a list that ends
        // early fails as a missing field instead of reading past its end.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Both of the first two fields are SEQUENCEs, so only their position tells them apart.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            tbsCertList = new TBSCertList();
            tbsCertList.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "tbsCertList");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "signatureAlgorithm");
        _tag = _context.expired() ? null : _buf.peekTag();
        // A BIT STRING has universal tag 3 in either form.
        if (_tag != null && (_tag.equals((short)0, (short)0, 3) || _tag.equals((short)0, (short)32, 3))) {
            signature = new Asn1BitString();
            signature.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "signature");
        // Extra elements inside the list make decode fail.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // Indefinite length, signalled by -9999, needs its end-of-contents tag read after the last
        // field.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Fields go in reverse order, signature first, because each write lands before the
        // previous one.
        if (signature != null) {
            _len += signature.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("signature");
        if (signatureAlgorithm != null) {
            _len += signatureAlgorithm.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("signatureAlgorithm");
        if (tbsCertList != null) {
            _len += tbsCertList.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("tbsCertList");
        // When _explicit is false only the contents are written, and the caller supplies the tag.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        CertificateList _other = (CertificateList) _o;
        if (!java.util.Objects.equals(tbsCertList, _other.tbsCertList)) return false;
        if (!java.util.Objects.equals(signatureAlgorithm, _other.signatureAlgorithm)) return false;
        if (!java.util.Objects.equals(signature, _other.signature)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Each null field adds 0; the order of the fields affects the result.
        _result = 31 * _result + (tbsCertList == null ? 0 : tbsCertList.hashCode());
        _result = 31 * _result + (signatureAlgorithm == null ? 0 : signatureAlgorithm.hashCode());
        _result = 31 * _result + (signature == null ? 0 : signature.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (tbsCertList != null) tbsCertList.print(_out, "tbsCertList", _level + 1);
        if (signatureAlgorithm != null) signatureAlgorithm.print(_out, "signatureAlgorithm", _level + 1);
        if (signature != null) signature.print(_out, "signature", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
