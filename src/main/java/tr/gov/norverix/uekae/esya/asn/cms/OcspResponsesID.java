/*
 * Pairs an OCSP response identifier with an optional hash of that response as an ASN.1 SEQUENCE
 * and converts it to and from BER. decode requires the OcspIdentifier first and reads OtherHash
 * only if the next tag fits one of its forms. encode writes the hash when present, then the
 * identifier, then the SEQUENCE header.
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
 * OcspResponsesID ::= SEQUENCE { ocspIdentifier OcspIdentifier, ocspRepHash OtherHash OPTIONAL } (RFC 5126)
 */
public class OcspResponsesID extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public OcspIdentifier ocspIdentifier;
    /**
     * This field is optional: null means the hash was absent from the input or is to be left out
     * on encode.
     */
    public OtherHash ocspRepHash;

    public OcspResponsesID() {
        init();
    }

    public OcspResponsesID(OcspIdentifier p_ocspIdentifier, OtherHash p_ocspRepHash) {
        init();
        ocspIdentifier = p_ocspIdentifier;
        ocspRepHash = p_ocspRepHash;
    }

    public void init() {
        ocspIdentifier = null;
        ocspRepHash = null;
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
        // OcspIdentifier starts with a universal SEQUENCE tag; without it, the required field is
        // reported as missing.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            ocspIdentifier = new OcspIdentifier();
            ocspIdentifier.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "ocspIdentifier");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The optional hash is recognized by an OCTET STRING tag in either form or by a SEQUENCE
        // tag. If none matches, ocspRepHash stays null and the check below decides whether the
        // remaining bytes are an error.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4) || _tag.equals((short)0, (short)32, 16))) {
            ocspRepHash = new OtherHash();
            ocspRepHash.decode(_buf, true, 0);
        }
        // Nothing may remain after the optional field, so an unrecognized trailing element fails
        // here instead of being skipped.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // A null ocspRepHash is simply left out, while a null ocspIdentifier throws.
        if (ocspRepHash != null) {
            _len += ocspRepHash.encode(_buf, true);
        }
        if (ocspIdentifier != null) {
            _len += ocspIdentifier.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("ocspIdentifier");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        OcspResponsesID _other = (OcspResponsesID) _o;
        if (!java.util.Objects.equals(ocspIdentifier, _other.ocspIdentifier)) return false;
        if (!java.util.Objects.equals(ocspRepHash, _other.ocspRepHash)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (ocspIdentifier == null ? 0 : ocspIdentifier.hashCode());
        // With both fields null, the result is 31*31 = 961.
        _result = 31 * _result + (ocspRepHash == null ? 0 : ocspRepHash.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (ocspIdentifier != null) ocspIdentifier.print(_out, "ocspIdentifier", _level + 1);
        if (ocspRepHash != null) ocspRepHash.print(_out, "ocspRepHash", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
