/*
 * Holds revocation information in another format as an object identifier naming the format plus an
 * untyped value, and converts it to and from BER. decode reads the identifier, takes the next
 * element of any tag as the value, and rejects a missing field or leftover bytes. encode writes
 * the value and then the identifier, back to front, and throws if either is null. An extra
 * constructor builds the identifier from an int array.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * OtherRevocationInfoFormat ::= SEQUENCE { otherRevInfoFormat OBJECT IDENTIFIER, otherRevInfo ANY } (RFC 5652)
 */
public class OtherRevocationInfoFormat extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier otherRevInfoFormat;
    public Asn1OpenType otherRevInfo;

    public OtherRevocationInfoFormat() {
        init();
    }

    public OtherRevocationInfoFormat(Asn1ObjectIdentifier p_otherRevInfoFormat, Asn1OpenType p_otherRevInfo) {
        init();
        otherRevInfoFormat = p_otherRevInfoFormat;
        otherRevInfo = p_otherRevInfo;
    }

    /**
     * Builds the identifier from the given arc numbers, so callers can pass plain integers instead
     * of an Asn1ObjectIdentifier.
     */
    public OtherRevocationInfoFormat(int[] p_otherRevInfoFormat, Asn1OpenType p_otherRevInfo) {
        init();
        otherRevInfoFormat = new Asn1ObjectIdentifier(p_otherRevInfoFormat);
        otherRevInfo = p_otherRevInfo;
    }

    public void init() {
        otherRevInfoFormat = null;
        otherRevInfo = null;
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
        // The identifier must be the first element; any other first tag throws.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            otherRevInfoFormat = new Asn1ObjectIdentifier();
            otherRevInfoFormat.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "otherRevInfoFormat");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Any tag is accepted as the value. The missing-field error comes only when the identifier
        // was the last element.
        if (_tag != null && (true)) {
            otherRevInfo = new Asn1OpenType();
            otherRevInfo.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "otherRevInfo");
        // A second element after the value is rejected.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Returns the number of bytes written. For example, if otherRevInfo encodes to 10 bytes and
     * the identifier to 5, the result is 15. With _explicit true it is 17, since the SEQUENCE tag
     * and a short length add 2 bytes.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (otherRevInfo != null) {
            _len += otherRevInfo.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("otherRevInfo");
        if (otherRevInfoFormat != null) {
            _len += otherRevInfoFormat.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("otherRevInfoFormat");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        OtherRevocationInfoFormat _other = (OtherRevocationInfoFormat) _o;
        if (!java.util.Objects.equals(otherRevInfoFormat, _other.otherRevInfoFormat)) return false;
        if (!java.util.Objects.equals(otherRevInfo, _other.otherRevInfo)) return false;
        return true;
    }

    /**
     * Starts at 1 and folds in each field with the factor 31, counting null as 0, using the same
     * fields that equals compares.
     */
    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (otherRevInfoFormat == null ? 0 : otherRevInfoFormat.hashCode());
        _result = 31 * _result + (otherRevInfo == null ? 0 : otherRevInfo.hashCode());
        return _result;
    }

    /**
     * Prints each non-null field one level deeper between braces; absent fields print nothing.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (otherRevInfoFormat != null) otherRevInfoFormat.print(_out, "otherRevInfoFormat", _level + 1);
        if (otherRevInfo != null) otherRevInfo.print(_out, "otherRevInfo", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
