/*
 * Holds a certificate's issuer names and serial number as a two-field ASN.1 SEQUENCE and converts
 * it to and from BER. decode reads issuer and then serialNumber, rejecting any missing field or
 * leftover content. encode writes serialNumber first and issuer second, then adds the SEQUENCE
 * header. equals, hashCode and print look only at the two public fields, which init resets to
 * null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

import java.io.IOException;
import java.io.PrintStream;

/**
 * IssuerSerial ::= SEQUENCE { issuer GeneralNames, serialNumber CertificateSerialNumber } (RFC 5035)
 */
public class IssuerSerial extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        // Runs once when the class loads and passes SequenceKeys.DepoKeys to the inherited setKey
        // before any instance exists.
        setKey(SequenceKeys.DepoKeys);
    }

    public GeneralNames issuer;
    public Asn1BigInteger serialNumber;

    public IssuerSerial() {
        init();
    }

    public IssuerSerial(GeneralNames p_issuer, Asn1BigInteger p_serialNumber) {
        init();
        issuer = p_issuer;
        serialNumber = p_serialNumber;
    }

    public IssuerSerial(GeneralNames p_issuer, java.math.BigInteger p_serialNumber) {
        init();
        issuer = p_issuer;
        serialNumber = new Asn1BigInteger(p_serialNumber);
    }

    public void init() {
        issuer = null;
        serialNumber = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // With _explicit set, the SEQUENCE tag is consumed here and its length replaces
        // _implicitLength. Otherwise the caller has already read the header.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Tag class 0, constructed form 32, number 16 is a universal SEQUENCE, which is how
        // GeneralNames starts. Any other tag, or an exhausted context, means the required issuer
        // is absent.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            issuer = new GeneralNames();
            issuer.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "issuer");
        _tag = _context.expired() ? null : _buf.peekTag();
        // A universal INTEGER (number 2, primitive form) marks the serial number.
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "serialNumber");
        // Bytes left inside the SEQUENCE after both fields mean an extra or misordered element, so
        // decoding fails rather than skipping them.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // When the length is -9999, the marker this runtime pairs with an end-of-contents tag,
        // that closing tag must also be read.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Fields are encoded last to first because the SEQUENCE header, written at the end, needs
        // the summed content length. A null field throws before any header is written.
        if (serialNumber != null) {
            _len += serialNumber.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("serialNumber");
        if (issuer != null) {
            _len += issuer.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("issuer");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        IssuerSerial _other = (IssuerSerial) _o;
        if (!java.util.Objects.equals(issuer, _other.issuer)) return false;
        if (!java.util.Objects.equals(serialNumber, _other.serialNumber)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Uses the usual multiplier-31 combine with null fields counted as 0, so an instance with
        // both fields null hashes to 31*31 = 961.
        _result = 31 * _result + (issuer == null ? 0 : issuer.hashCode());
        _result = 31 * _result + (serialNumber == null ? 0 : serialNumber.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (issuer != null) issuer.print(_out, "issuer", _level + 1);
        if (serialNumber != null) serialNumber.print(_out, "serialNumber", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
