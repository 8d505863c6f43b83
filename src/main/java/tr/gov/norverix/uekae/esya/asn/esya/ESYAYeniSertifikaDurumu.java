/*
 * Wraps one ENUMERATED status field in a SEQUENCE and moves it to and from BER. decode checks for
 * the ENUMERATED tag, lets ESYAYeniSertifikaDurumu_durum read the number, and then insists that
 * nothing else follows. encode has the field write itself and then adds the SEQUENCE header. The
 * field is required in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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
 * ESYAYeniSertifikaDurumu ::= SEQUENCE { durum ENUMERATED }
 */
public class ESYAYeniSertifikaDurumu extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Null until set or decoded; encode throws Asn1MissingRequiredException while it is null.
     */
    public ESYAYeniSertifikaDurumu_durum durum;

    public ESYAYeniSertifikaDurumu() {
        init();
    }

    public ESYAYeniSertifikaDurumu(ESYAYeniSertifikaDurumu_durum p_durum) {
        init();
        durum = p_durum;
    }

    public void init() {
        durum = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Reset before reading, so a decode that fails on the tag check leaves durum null.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Tag 10 is the universal ENUMERATED tag; any other tag, or an empty SEQUENCE, is reported
        // as a missing durum.
        if (_tag != null && (_tag.equals((short)0, (short)0, 10))) {
            durum = new ESYAYeniSertifikaDurumu_durum();
            durum.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "durum");
        // A second element inside the SEQUENCE is an error and is not ignored.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (durum != null) {
            _len += durum.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("durum");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        ESYAYeniSertifikaDurumu _other = (ESYAYeniSertifikaDurumu) _o;
        if (!java.util.Objects.equals(durum, _other.durum)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Example: a null durum gives 31 * 1 + 0 = 31; otherwise the field's hash, which is its
        // int value, is added to 31.
        _result = 31 * _result + (durum == null ? 0 : durum.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (durum != null) durum.print(_out, "durum", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
