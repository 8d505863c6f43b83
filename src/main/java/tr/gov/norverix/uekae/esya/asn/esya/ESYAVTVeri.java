/*
 * Holds a two-field SEQUENCE of an INTEGER and an OCTET STRING and converts it to and from BER.
 * decode walks the fields in their fixed order, checks each peeked tag before building the field
 * object, and rejects content that is absent or extra. encode writes the same fields back to front
 * and then wraps them in a SEQUENCE header. equals, hashCode and print all read the two public
 * fields, which init clears before each decode.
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

import java.io.IOException;
import java.io.PrintStream;

/**
 * ESYAVTVeri ::= SEQUENCE { anahNo INTEGER, veri OCTET STRING }
 */
public class ESYAVTVeri extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Both fields are required: encode throws Asn1MissingRequiredException if either is still
     * null.
     */
    public Asn1Integer anahNo;
    public Asn1OctetString veri;

    public ESYAVTVeri() {
        init();
    }

    public ESYAVTVeri(Asn1Integer p_anahNo, Asn1OctetString p_veri) {
        init();
        anahNo = p_anahNo;
        veri = p_veri;
    }

    /**
     * Convenience form that wraps a plain long and a byte array in new Asn1Integer and
     * Asn1OctetString objects.
     */
    public ESYAVTVeri(long p_anahNo, byte[] p_veri) {
        init();
        anahNo = new Asn1Integer(p_anahNo);
        veri = new Asn1OctetString(p_veri);
    }

    public void init() {
        anahNo = null;
        veri = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clearing both fields first means a failed decode leaves only what this call managed to
        // read, never values from an earlier one.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            anahNo = new Asn1Integer();
            anahNo.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "anahNo");
        _tag = _context.expired() ? null : _buf.peekTag();
        // The OCTET STRING may arrive in primitive or constructed form, so both tag forms are
        // accepted.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            veri = new Asn1OctetString();
            veri.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "veri");
        // Any bytes left inside the SEQUENCE after the second field raise Asn1SeqOrderException
        // rather than being skipped.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // When matchTag reported -9999 for the outer length, the contents end with an EOC marker,
        // which is consumed here.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // veri goes first because fields are written in reverse order, and the SEQUENCE tag and
        // length come last, once _len holds the content size.
        if (veri != null) {
            _len += veri.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("veri");
        if (anahNo != null) {
            _len += anahNo.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("anahNo");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        ESYAVTVeri _other = (ESYAVTVeri) _o;
        if (!java.util.Objects.equals(anahNo, _other.anahNo)) return false;
        if (!java.util.Objects.equals(veri, _other.veri)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Example: with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        _result = 31 * _result + (anahNo == null ? 0 : anahNo.hashCode());
        _result = 31 * _result + (veri == null ? 0 : veri.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (anahNo != null) anahNo.print(_out, "anahNo", _level + 1);
        if (veri != null) veri.print(_out, "veri", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
