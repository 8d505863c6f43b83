/*
 * Encodes and decodes a validity period as a BER SEQUENCE of two Time values. decode clears both
 * fields and requires notBefore and then notAfter, each starting with a UTCTime or GeneralizedTime
 * tag. It rejects trailing content. encode writes notAfter before notBefore because the buffer
 * fills from the back. Loading the class registers DepoKeys through setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * Validity ::= SEQUENCE { notBefore Time, notAfter Time } (RFC 5280)
 */
public class Validity extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Both must be non-null for encode; decode either sets both or throws.
     */
    public Time notBefore;
    public Time notAfter;

    public Validity() {
        init();
    }

    public Validity(Time p_notBefore, Time p_notAfter) {
        init();
        notBefore = p_notBefore;
        notAfter = p_notAfter;
    }

    public void init() {
        notBefore = null;
        notAfter = null;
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
        // This tag test repeats the one in Time.decode, so a wrong tag is reported as a missing
        // notBefore rather than an invalid choice.
        if (_tag != null && (_tag.equals((short)0, (short)0, 23) || _tag.equals((short)0, (short)32, 23) || _tag.equals((short)0, (short)0, 24) || _tag.equals((short)0, (short)32, 24))) {
            notBefore = new Time();
            notBefore.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "notBefore");
        // If the content ends after notBefore, the context has expired, _tag is null and notAfter
        // is reported missing.
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 23) || _tag.equals((short)0, (short)32, 23) || _tag.equals((short)0, (short)0, 24) || _tag.equals((short)0, (short)32, 24))) {
            notAfter = new Time();
            notAfter.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "notAfter");
        // Content beyond the second Time, such as a third time value, raises
        // Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // Only an explicit decode whose length came back as -9999 also reads a closing EOC tag.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // notAfter goes first so that, with the buffer filled from the back, notBefore comes first
        // in the output.
        if (notAfter != null) {
            _len += notAfter.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("notAfter");
        if (notBefore != null) {
            _len += notBefore.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("notBefore");
        // The header length covers both encoded times; the return value counts header plus
        // content.
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Exact class match, so a subclass instance is never equal.
        if (_o == null || _o.getClass() != getClass()) return false;
        Validity _other = (Validity) _o;
        if (!java.util.Objects.equals(notBefore, _other.notBefore)) return false;
        if (!java.util.Objects.equals(notAfter, _other.notAfter)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // 31-based combination; two null fields give 31 * 31 = 961.
        _result = 31 * _result + (notBefore == null ? 0 : notBefore.hashCode());
        _result = 31 * _result + (notAfter == null ? 0 : notAfter.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (notBefore != null) notBefore.print(_out, "notBefore", _level + 1);
        if (notAfter != null) notAfter.print(_out, "notAfter", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
