/*
 * Holds an algorithm identifier, two octet strings and a big integer as a four-field SEQUENCE and
 * converts it to and from BER. decode reads the fields in order, accepts each by its tag, and
 * requires all four. encode checks each field for null, writes the fields back to front and adds
 * the SEQUENCE header. equals, hashCode and print work over the same four public fields, and init
 * clears them before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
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
 * CertID ::= SEQUENCE { hashAlgorithm, issuerNameHash, issuerKeyHash, serialNumber } (RFC 6960)
 */
public class CertID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspCodecKeys.DepoKeys);
    }

    /**
     * Each field is required; encode throws Asn1MissingRequiredException naming the first null
     * field it meets, and it checks serialNumber first.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString issuerNameHash;
    public Asn1OctetString issuerKeyHash;
    public Asn1BigInteger serialNumber;

    public CertID() {
        init();
    }

    /**
     * Stores the four arguments as given; none may be left null if the object is to be encoded.
     */
    public CertID(AlgorithmIdentifier p_hashAlgorithm, Asn1OctetString p_issuerNameHash, Asn1OctetString p_issuerKeyHash, Asn1BigInteger p_serialNumber) {
        init();
        hashAlgorithm = p_hashAlgorithm;
        issuerNameHash = p_issuerNameHash;
        issuerKeyHash = p_issuerKeyHash;
        serialNumber = p_serialNumber;
    }

    public void init() {
        hashAlgorithm = null;
        issuerNameHash = null;
        issuerKeyHash = null;
        serialNumber = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Cleared first, so a decode that throws leaves only the fields read before the failure.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "hashAlgorithm");
        _tag = _context.expired() ? null : _buf.peekTag();
        // issuerNameHash and issuerKeyHash share the OCTET STRING tag, primitive or constructed,
        // so order alone assigns them: the first OCTET STRING after the algorithm becomes the name
        // hash.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            issuerNameHash = new Asn1OctetString();
            issuerNameHash.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "issuerNameHash");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            issuerKeyHash = new Asn1OctetString();
            issuerKeyHash.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "issuerKeyHash");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Tag 2 is INTEGER; a serial number that is absent or carries another tag throws
        // Asn1MissingRequiredException.
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "serialNumber");
        // A fifth element, or any leftover bytes, raises Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // With the -9999 outer length, an EOC marker ends the SEQUENCE and is consumed here.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Writes serialNumber first and hashAlgorithm last, the reverse of the type's order, so
        // the SEQUENCE header can be prefixed once _len holds the total content length.
        if (serialNumber != null) {
            _len += serialNumber.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("serialNumber");
        if (issuerKeyHash != null) {
            _len += issuerKeyHash.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("issuerKeyHash");
        if (issuerNameHash != null) {
            _len += issuerNameHash.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("issuerNameHash");
        if (hashAlgorithm != null) {
            _len += hashAlgorithm.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("hashAlgorithm");
        // With _explicit false only the fields' bytes are written and counted, with no SEQUENCE
        // tag or length.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // An exact class match is required, and each field is compared with Objects.equals, so a
        // null field matches only a null field.
        if (_o == null || _o.getClass() != getClass()) return false;
        CertID _other = (CertID) _o;
        if (!java.util.Objects.equals(hashAlgorithm, _other.hashAlgorithm)) return false;
        if (!java.util.Objects.equals(issuerNameHash, _other.issuerNameHash)) return false;
        if (!java.util.Objects.equals(issuerKeyHash, _other.issuerKeyHash)) return false;
        if (!java.util.Objects.equals(serialNumber, _other.serialNumber)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (hashAlgorithm == null ? 0 : hashAlgorithm.hashCode());
        _result = 31 * _result + (issuerNameHash == null ? 0 : issuerNameHash.hashCode());
        _result = 31 * _result + (issuerKeyHash == null ? 0 : issuerKeyHash.hashCode());
        _result = 31 * _result + (serialNumber == null ? 0 : serialNumber.hashCode());
        // Example: with all four fields null the result is 31^4 = 923521.
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (hashAlgorithm != null) hashAlgorithm.print(_out, "hashAlgorithm", _level + 1);
        if (issuerNameHash != null) issuerNameHash.print(_out, "issuerNameHash", _level + 1);
        if (issuerKeyHash != null) issuerKeyHash.print(_out, "issuerKeyHash", _level + 1);
        if (serialNumber != null) serialNumber.print(_out, "serialNumber", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
