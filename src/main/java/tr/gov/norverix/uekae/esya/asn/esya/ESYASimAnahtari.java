/*
 * Converts a four-element SEQUENCE, a key number, two algorithm identifiers and the key octets, to
 * and from BER. decode peeks at each element's tag within the SEQUENCE bounds and lets the element
 * read its own tag. Every element is required and nothing may follow the last one. encode writes
 * the elements back to front. The two AlgorithmIdentifier fields share one tag, so only their
 * order tells them apart.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESYASimAnahtari ::= SEQUENCE { anahNo INTEGER, simetrikAlgorithm AlgorithmIdentifier, simetrikAlg AlgorithmIdentifier, anahtarBytes OCTET STRING }
 */
public class ESYASimAnahtari extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1Integer anahNo;
    public AlgorithmIdentifier simetrikAlgorithm;
    public AlgorithmIdentifier simetrikAlg;
    public Asn1OctetString anahtarBytes;

    public ESYASimAnahtari() {
        init();
    }

    /**
     * Stores the given objects as they are; nulls are accepted here, but encode throws for any
     * null field.
     */
    public ESYASimAnahtari(Asn1Integer p_anahNo, AlgorithmIdentifier p_simetrikAlgorithm, AlgorithmIdentifier p_simetrikAlg, Asn1OctetString p_anahtarBytes) {
        init();
        anahNo = p_anahNo;
        simetrikAlgorithm = p_simetrikAlgorithm;
        simetrikAlg = p_simetrikAlg;
        anahtarBytes = p_anahtarBytes;
    }

    /**
     * Wraps a primitive number and a byte array in Asn1Integer and Asn1OctetString; the algorithm
     * identifiers are stored as given.
     */
    public ESYASimAnahtari(long p_anahNo, AlgorithmIdentifier p_simetrikAlgorithm, AlgorithmIdentifier p_simetrikAlg, byte[] p_anahtarBytes) {
        init();
        anahNo = new Asn1Integer(p_anahNo);
        simetrikAlgorithm = p_simetrikAlgorithm;
        simetrikAlg = p_simetrikAlg;
        anahtarBytes = new Asn1OctetString(p_anahtarBytes);
    }

    public void init() {
        anahNo = null;
        simetrikAlgorithm = null;
        simetrikAlg = null;
        anahtarBytes = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears all four fields before reading, so an exception partway leaves only the elements
        // decoded so far.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        // expired() is checked before peeking, so a SEQUENCE that ends early gives a null tag and
        // a missing-required error instead of a tag from beyond its end.
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            anahNo = new Asn1Integer();
            // peekTag does not consume the tag, so the integer is decoded with explicit true and
            // reads its own tag and length; the 0 is then not used.
            anahNo.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "anahNo");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Both algorithm fields carry the universal SEQUENCE tag, so the first SEQUENCE always
        // becomes simetrikAlgorithm. If only one identifier is present, the key octets come next
        // and the error names simetrikAlg.
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            simetrikAlgorithm = new AlgorithmIdentifier();
            simetrikAlgorithm.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "simetrikAlgorithm");
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)32, 16))) {
            simetrikAlg = new AlgorithmIdentifier();
            simetrikAlg.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "simetrikAlg");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Both the primitive (04) and the constructed (24) OCTET STRING tags are accepted, since
        // BER allows the value to be sent in segments.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            anahtarBytes = new Asn1OctetString();
            anahtarBytes.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "anahtarBytes");
        // Any element left after anahtarBytes raises Asn1SeqOrderException, whatever its tag.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // A -9999 length pairs with a closing end-of-contents marker, consumed here after the last
        // element.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Written back to front, so the output reads anahNo, simetrikAlgorithm, simetrikAlg,
        // anahtarBytes. Each element is encoded with explicit true and adds its own tag and
        // length. Example: 16 key octets add 16 + 2 (04 10) = 18.
        if (anahtarBytes != null) {
            _len += anahtarBytes.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("anahtarBytes");
        if (simetrikAlg != null) {
            _len += simetrikAlg.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("simetrikAlg");
        if (simetrikAlgorithm != null) {
            _len += simetrikAlgorithm.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("simetrikAlgorithm");
        if (anahNo != null) {
            // Example: anahNo 1 encodes as 02 01 01 and adds 3.
            _len += anahNo.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("anahNo");
        // Example: contents of 200 octets take the header 30 81 C8, so 203 is returned.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Because of getClass, a subclass instance is never equal to this class. Objects.equals
        // lets two null fields match.
        if (_o == null || _o.getClass() != getClass()) return false;
        ESYASimAnahtari _other = (ESYASimAnahtari) _o;
        if (!java.util.Objects.equals(anahNo, _other.anahNo)) return false;
        if (!java.util.Objects.equals(simetrikAlgorithm, _other.simetrikAlgorithm)) return false;
        if (!java.util.Objects.equals(simetrikAlg, _other.simetrikAlg)) return false;
        if (!java.util.Objects.equals(anahtarBytes, _other.anahtarBytes)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // A null field adds 0 but still multiplies by 31, so field position matters. Example: all
        // four null gives 1, 31, 961, 29791, 923521.
        _result = 31 * _result + (anahNo == null ? 0 : anahNo.hashCode());
        _result = 31 * _result + (simetrikAlgorithm == null ? 0 : simetrikAlgorithm.hashCode());
        _result = 31 * _result + (simetrikAlg == null ? 0 : simetrikAlg.hashCode());
        _result = 31 * _result + (anahtarBytes == null ? 0 : anahtarBytes.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // Null fields are skipped, so a partly filled object prints only the elements it has.
        if (anahNo != null) anahNo.print(_out, "anahNo", _level + 1);
        if (simetrikAlgorithm != null) simetrikAlgorithm.print(_out, "simetrikAlgorithm", _level + 1);
        if (simetrikAlg != null) simetrikAlg.print(_out, "simetrikAlg", _level + 1);
        if (anahtarBytes != null) anahtarBytes.print(_out, "anahtarBytes", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
