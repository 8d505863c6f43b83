/*
 * Models a PKCS #12 attribute, an identifier followed by a set of values, and converts it to and
 * from BER. decode requires an OBJECT IDENTIFIER and then a SET, in that order, and rejects any
 * further content. encode writes the set first and the identifier second, since each write lands
 * in front of the previous one, then adds the SEQUENCE header. The class also exposes one shared
 * string array through two static accessors.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKCS12Attribute ::= SEQUENCE { attrId ATTRIBUTE.&id, attrValues SET OF ATTRIBUTE.&Type } (RFC 7292)
 */
public class PKCS12Attribute extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        // Runs once at class load, passing the key array to the inherited setKey before any
        // instance is used.
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier attrId;
    public PKCS12Attribute_attrValues attrValues;

    public PKCS12Attribute() {
        init();
    }

    public PKCS12Attribute(Asn1ObjectIdentifier p_attrId, PKCS12Attribute_attrValues p_attrValues) {
        init();
        attrId = p_attrId;
        attrValues = p_attrValues;
    }

    public void init() {
        attrId = null;
        attrValues = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears both fields before reading, so nothing from an earlier decode of the same
        // instance remains.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            attrId = new Asn1ObjectIdentifier();
            attrId.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "attrId");
        _tag = _context.expired() ? null : _buf.peekTag();
        // attrValues must begin with a universal constructed SET tag (17);
        // PKCS12Attribute_attrValues.decode is called with explicit true and reads that tag
        // itself.
        if (_tag != null && (_tag.equals((short)0, (short)32, 17))) {
            attrValues = new PKCS12Attribute_attrValues();
            attrValues.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "attrValues");
        // A third element or any extra bytes after the SET end decoding with
        // Asn1SeqOrderException.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Both fields are required, and a null one throws Asn1MissingRequiredException. Because
        // attrValues is written first, a null attrId is found only after the set is already in the
        // buffer.
        if (attrValues != null) {
            _len += attrValues.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("attrValues");
        if (attrId != null) {
            _len += attrId.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("attrId");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Requires the exact same class rather than an instanceof match, and compares both fields
        // null-safely.
        if (_o == null || _o.getClass() != getClass()) return false;
        PKCS12Attribute _other = (PKCS12Attribute) _o;
        if (!java.util.Objects.equals(attrId, _other.attrId)) return false;
        if (!java.util.Objects.equals(attrValues, _other.attrValues)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (attrId == null ? 0 : attrId.hashCode());
        _result = 31 * _result + (attrValues == null ? 0 : attrValues.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (attrId != null) attrId.print(_out, "attrId", _level + 1);
        if (attrValues != null) attrValues.print(_out, "attrValues", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }

    // Shared flags read by the other classes of this package.
    private static final String[] sFlags = new String[0];

    public static String[] getFlags() {
        // Returns the same array instance as strings(), not a copy.
        return sFlags;
    }

    public static String[] strings() {
        return sFlags;
    }

}
