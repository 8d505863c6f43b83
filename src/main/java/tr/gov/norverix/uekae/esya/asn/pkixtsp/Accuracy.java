/*
 * Represents a time-stamp accuracy of up to three integers, all optional, and maps it to and from
 * BER. decode clears the fields, then tries seconds, the implicit [0] millis and the implicit [1]
 * micros in that order, reading each only if the next tag matches. Anything left over is an error.
 * encode writes the fields in reverse, so the output reads seconds, millis, micros.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Accuracy ::= SEQUENCE { seconds INTEGER OPTIONAL, millis [0] INTEGER (1..999) OPTIONAL, micros [1] INTEGER (1..999) OPTIONAL } (RFC 3161)
 */
public class Accuracy extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(RuntimeKey.KEY);
    }

    /**
     * Each field is null when absent; an empty SEQUENCE decodes to all three null.
     */
    public Asn1Integer seconds;
    public Asn1Integer millis;
    public Asn1Integer micros;

    public Accuracy() {
        init();
    }

    public Accuracy(Asn1Integer p_seconds, Asn1Integer p_millis, Asn1Integer p_micros) {
        init();
        seconds = p_seconds;
        millis = p_millis;
        micros = p_micros;
    }

    public void init() {
        seconds = null;
        millis = null;
        micros = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        int _elemLen, _start;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal INTEGER tag: seconds is present and carries no context tag.
        if (_tag != null && (_tag.equals((short)0, (short)0, 2))) {
            seconds = new Asn1Integer();
            seconds.decode(_buf, true, 0);
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // Context tag [0], primitive, marks the implicit millis. Its header is read here, and the
        // integer is decoded with explicit false and only the header's length.
        if (_tag != null && (_tag.equals((short)128, (short)0, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            millis = new Asn1Integer();
            millis.decode(_buf, false, _elemLen);
            // With a definite length, the integer must consume exactly _elemLen bytes. A [0]
            // header of 2 followed by a 2-byte value passes; any other count throws
            // Asn1InvalidLengthException.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // [1] is checked only after millis. So [1] followed by [0] reads micros, then fails on the
        // leftover [0] with Asn1SeqOrderException.
        if (_tag != null && (_tag.equals((short)128, (short)0, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            micros = new Asn1Integer();
            micros.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // Catches trailing elements that are out of order or unknown.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // The buffer is filled from the end, so micros comes first. Each value is encoded without
        // its INTEGER tag, and the [n] header is added in its place.
        if (micros != null) {
            {
                int _l = micros.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 1, _l);
            }
        }
        if (millis != null) {
            {
                int _l = millis.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 0, _l);
            }
        }
        if (seconds != null) {
            _len += seconds.encode(_buf, true);
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Uses class equality, not instanceof.
        if (_o == null || _o.getClass() != getClass()) return false;
        Accuracy _other = (Accuracy) _o;
        if (!java.util.Objects.equals(seconds, _other.seconds)) return false;
        if (!java.util.Objects.equals(millis, _other.millis)) return false;
        if (!java.util.Objects.equals(micros, _other.micros)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (seconds == null ? 0 : seconds.hashCode());
        _result = 31 * _result + (millis == null ? 0 : millis.hashCode());
        _result = 31 * _result + (micros == null ? 0 : micros.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (seconds != null) seconds.print(_out, "seconds", _level + 1);
        if (millis != null) millis.print(_out, "millis", _level + 1);
        if (micros != null) micros.print(_out, "micros", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
