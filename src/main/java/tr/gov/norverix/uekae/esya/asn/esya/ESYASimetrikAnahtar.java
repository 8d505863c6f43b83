/*
 * Converts a two-element SEQUENCE, an algorithm identifier followed by the key octets, to and from
 * BER. decode peeks at each tag within the SEQUENCE bounds and lets the element read its own tag.
 * Both elements are required and nothing may follow them. encode writes them in reverse into the
 * back-filling buffer and throws for a null field.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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
 * ESYASimetrikAnahtar ::= SEQUENCE { algorithm AlgorithmIdentifier, simetrikAnahtar OCTET STRING }
 */
public class ESYASimetrikAnahtar extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public AlgorithmIdentifier algorithm;
    public Asn1OctetString simetrikAnahtar;

    public ESYASimetrikAnahtar() {
        init();
    }

    public ESYASimetrikAnahtar(AlgorithmIdentifier p_algorithm, Asn1OctetString p_simetrikAnahtar) {
        init();
        algorithm = p_algorithm;
        simetrikAnahtar = p_simetrikAnahtar;
    }

    /**
     * Wraps the raw byte array in a new Asn1OctetString; a null algorithm is accepted here but
     * fails at encode.
     */
    public ESYASimetrikAnahtar(AlgorithmIdentifier p_algorithm, byte[] p_simetrikAnahtar) {
        init();
        algorithm = p_algorithm;
        simetrikAnahtar = new Asn1OctetString(p_simetrikAnahtar);
    }

    public void init() {
        algorithm = null;
        simetrikAnahtar = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears both fields so that a failed decode leaves no value from an earlier one.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        // When the contents are used up the tag is null, so an empty SEQUENCE reports algorithm as
        // missing.
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            algorithm = new AlgorithmIdentifier();
            algorithm.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "algorithm");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Both the primitive (04) and the constructed (24) OCTET STRING tags are accepted, and the
        // element reads its own tag with explicit true.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            simetrikAnahtar = new Asn1OctetString();
            simetrikAnahtar.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "simetrikAnahtar");
        // Any element after simetrikAnahtar raises Asn1SeqOrderException, whatever its tag.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // A -9999 length pairs with a closing end-of-contents marker, consumed after both
        // elements.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // The key goes in first because the buffer fills from the back, so algorithm comes before
        // it in the output. Example: 32 key octets add 32 + 2 (04 20) = 34.
        if (simetrikAnahtar != null) {
            _len += simetrikAnahtar.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("simetrikAnahtar");
        if (algorithm != null) {
            _len += algorithm.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("algorithm");
        // Example: an algorithm element of 13 octets plus those 34 makes 47 (2F), which needs one
        // length octet, so 49 is returned with tag 30.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // getClass equality keeps subclass instances unequal; Objects.equals lets two null fields
        // match.
        if (_o == null || _o.getClass() != getClass()) return false;
        ESYASimetrikAnahtar _other = (ESYASimetrikAnahtar) _o;
        if (!java.util.Objects.equals(algorithm, _other.algorithm)) return false;
        if (!java.util.Objects.equals(simetrikAnahtar, _other.simetrikAnahtar)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Nulls add 0 but still shift the result, so both null gives 1 × 31 × 31 = 961.
        _result = 31 * _result + (algorithm == null ? 0 : algorithm.hashCode());
        _result = 31 * _result + (simetrikAnahtar == null ? 0 : simetrikAnahtar.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (algorithm != null) algorithm.print(_out, "algorithm", _level + 1);
        if (simetrikAnahtar != null) simetrikAnahtar.print(_out, "simetrikAnahtar", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
