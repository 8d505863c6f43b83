/*
 * Holds one extension entry, made of an object identifier, a criticality flag and an octet-string
 * value, and converts it to and from BER. All three fields use their universal tags, with no
 * context tags. critical defaults to false through init; decode keeps that default when no BOOLEAN
 * is present, and encode writes the BOOLEAN only when it is true. A missing extnID or extnValue
 * throws in both decode and encode.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Extension ::= SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING } (RFC 5280)
 */
public class Extension extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier extnID;
    /**
     * init and decode always leave this non-null. A null set by a caller is encoded like false.
     */
    public Asn1Boolean critical;
    public Asn1OctetString extnValue;

    public Extension() {
        init();
    }

    public Extension(Asn1ObjectIdentifier p_extnID, Asn1Boolean p_critical, Asn1OctetString p_extnValue) {
        init();
        extnID = p_extnID;
        critical = p_critical;
        extnValue = p_extnValue;
    }

    /**
     * Wraps plain Java values in the runtime's ASN.1 types: the int array gives the identifier's
     * components and the bytes give the value.
     */
    public Extension(int[] p_extnID, boolean p_critical, byte[] p_extnValue) {
        init();
        extnID = new Asn1ObjectIdentifier(p_extnID);
        critical = new Asn1Boolean(p_critical);
        extnValue = new Asn1OctetString(p_extnValue);
    }

    public Extension(Asn1ObjectIdentifier p_extnID, boolean p_critical, byte[] p_extnValue) {
        init();
        extnID = p_extnID;
        critical = new Asn1Boolean(p_critical);
        extnValue = new Asn1OctetString(p_extnValue);
    }

    public void init() {
        extnID = null;
        // Setting critical to false rather than null gives the DEFAULT, so an extension decoded
        // without a BOOLEAN reads as non-critical.
        critical = new Asn1Boolean(false);
        extnValue = null;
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
        // Universal tag 6 is OBJECT IDENTIFIER. Decoding with explicit true reads that tag itself,
        // so 0 is passed as the unused implicit length.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            extnID = new Asn1ObjectIdentifier();
            extnID.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "extnID");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal tag 1 is BOOLEAN. When it is absent, the false set by init stays.
        if (_tag != null && (_tag.equals((short)0, (short)0, 1))) {
            critical = new Asn1Boolean();
            critical.decode(_buf, true, 0);
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal tag 4 is OCTET STRING, accepted in primitive or constructed (32) form as BER
        // allows.
        if (_tag != null && (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4))) {
            extnValue = new Asn1OctetString();
            extnValue.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "extnValue");
        // Trailing bytes, such as a second BOOLEAN or fields out of order, fail here.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Fields go last to first because the buffer is filled from the end: extnValue, then
        // critical, then extnID.
        if (extnValue != null) {
            _len += extnValue.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("extnValue");
        // Only a true flag is written; false equals the DEFAULT and is left out. So an extension
        // built with false and one decoded without a BOOLEAN encode to the same bytes.
        if (critical != null && !(!critical.value)) {
            _len += critical.encode(_buf, true);
        }
        if (extnID != null) {
            _len += extnID.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("extnID");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        Extension _other = (Extension) _o;
        if (!java.util.Objects.equals(extnID, _other.extnID)) return false;
        // Compares the flag objects, and Objects.equals treats a null critical as unequal to an
        // explicit false.
        if (!java.util.Objects.equals(critical, _other.critical)) return false;
        if (!java.util.Objects.equals(extnValue, _other.extnValue)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (extnID == null ? 0 : extnID.hashCode());
        _result = 31 * _result + (critical == null ? 0 : critical.hashCode());
        _result = 31 * _result + (extnValue == null ? 0 : extnValue.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (extnID != null) extnID.print(_out, "extnID", _level + 1);
        if (critical != null) critical.print(_out, "critical", _level + 1);
        if (extnValue != null) extnValue.print(_out, "extnValue", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
