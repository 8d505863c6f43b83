/*
 * Holds a certificate hash, the algorithm that produced it and an optional issuer-and-serial
 * reference, and converts them to and from BER. hashAlgorithm has a default: init sets it, decode
 * keeps it when the field is absent, and encode leaves it out when it matches. decode requires
 * certHash and rejects any trailing bytes. encode writes the fields in reverse order onto the
 * back-to-front buffer.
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
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESSCertIDv2 ::= SEQUENCE { hashAlgorithm AlgorithmIdentifier DEFAULT {algorithm id-sha256}, certHash Hash, issuerSerial IssuerSerial OPTIONAL } (RFC 5035)
 */
public class ESSCertIDv2 extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * After init this holds the default identifier from the class comment's DEFAULT clause, not
     * null.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString certHash;
    public IssuerSerial issuerSerial;

    public ESSCertIDv2() {
        init();
    }

    public ESSCertIDv2(AlgorithmIdentifier p_hashAlgorithm, Asn1OctetString p_certHash, IssuerSerial p_issuerSerial) {
        init();
        hashAlgorithm = p_hashAlgorithm;
        certHash = p_certHash;
        issuerSerial = p_issuerSerial;
    }

    public ESSCertIDv2(AlgorithmIdentifier p_hashAlgorithm, byte[] p_certHash, IssuerSerial p_issuerSerial) {
        init();
        hashAlgorithm = p_hashAlgorithm;
        certHash = new Asn1OctetString(p_certHash);
        issuerSerial = p_issuerSerial;
    }

    public ESSCertIDv2(AlgorithmIdentifier p_hashAlgorithm, byte[] p_certHash) {
        init();
        hashAlgorithm = p_hashAlgorithm;
        certHash = new Asn1OctetString(p_certHash);
    }

    public void init() {
        // The default is set in init, so every constructor and decode start from it. decode
        // replaces it only when a SEQUENCE tag comes first.
        hashAlgorithm = new AlgorithmIdentifier(new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1});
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
        // hashAlgorithm and issuerSerial share the SEQUENCE tag, so a SEQUENCE before certHash is
        // taken as hashAlgorithm. issuerSerial is matched only after certHash.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(_buf, true, 0);
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // certHash is required whether or not hashAlgorithm was present. The tag must be OCTET
        // STRING (4), primitive or constructed.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            certHash = new Asn1OctetString();
            certHash.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "certHash");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(_buf, true, 0);
        }
        // Anything left after issuerSerial, or any field out of order, is rejected.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // issuerSerial is written first so that it appears last in the output.
        if (issuerSerial != null) {
            _len += issuerSerial.encode(_buf, true);
        }
        if (certHash != null) {
            _len += certHash.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("certHash");
        // hashAlgorithm is omitted when it equals the default, meaning no parameters and the
        // default OID. The same OID with parameters, or any other OID, is written out. A null
        // hashAlgorithm is also omitted, and decoding that output gives back the default.
        if (hashAlgorithm != null && !(hashAlgorithm.parameters == null && hashAlgorithm.algorithm != null && java.util.Arrays.equals(hashAlgorithm.algorithm.value, new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1}))) {
            _len += hashAlgorithm.encode(_buf, true);
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        ESSCertIDv2 _other = (ESSCertIDv2) _o;
        // Compares hashAlgorithm as stored. An object holding the default and one holding null
        // differ here, even though both encode the same bytes.
        if (!java.util.Objects.equals(hashAlgorithm, _other.hashAlgorithm)) return false;
        if (!java.util.Objects.equals(certHash, _other.certHash)) return false;
        if (!java.util.Objects.equals(issuerSerial, _other.issuerSerial)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (hashAlgorithm == null ? 0 : hashAlgorithm.hashCode());
        _result = 31 * _result + (certHash == null ? 0 : certHash.hashCode());
        _result = 31 * _result + (issuerSerial == null ? 0 : issuerSerial.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (hashAlgorithm != null) hashAlgorithm.print(_out, "hashAlgorithm", _level + 1);
        if (certHash != null) certHash.print(_out, "certHash", _level + 1);
        if (issuerSerial != null) issuerSerial.print(_out, "issuerSerial", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
