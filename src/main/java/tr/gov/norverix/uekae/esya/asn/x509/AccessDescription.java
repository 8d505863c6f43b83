/*
 * Holds one AccessDescription and moves it to and from BER. decode reads the OBJECT IDENTIFIER and
 * then the GeneralName, in that order, and fails if either is missing or if bytes are left over.
 * encode writes the fields in reverse, last field first, since the SEQUENCE header is added only
 * after its contents are measured. equals and hashCode compare both fields, and print dumps them
 * indented.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * AccessDescription ::= SEQUENCE { accessMethod OBJECT IDENTIFIER, accessLocation GeneralName } (RFC 5280)
 */
public class AccessDescription extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        // Runs once when the class is loaded, before any instance exists.
        setKey(SequenceKeys.DepoKeys);
    }

    public Asn1ObjectIdentifier accessMethod;
    public GeneralName accessLocation;

    public AccessDescription() {
        init();
    }

    public AccessDescription(Asn1ObjectIdentifier p_accessMethod, GeneralName p_accessLocation) {
        init();
        accessMethod = p_accessMethod;
        accessLocation = p_accessLocation;
    }

    public AccessDescription(int[] p_accessMethod, GeneralName p_accessLocation) {
        init();
        accessMethod = new Asn1ObjectIdentifier(p_accessMethod);
        accessLocation = p_accessLocation;
    }

    /**
     * The constructors and the start of decode both call this, so a reused object never keeps
     * fields from an earlier value.
     */
    public void init() {
        accessMethod = null;
        accessLocation = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // With an implicit tag, the caller has already read the header and passes its length in.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        // The context tracks how many bytes of the SEQUENCE remain, so the peeks stop at its end.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        _tag = _context.expired() ? null : _buf.peekTag();
        // Universal primitive tag 6 is the OBJECT IDENTIFIER.
        if (_tag != null && (_tag.equals((short)0, (short)0, 6))) {
            accessMethod = new Asn1ObjectIdentifier();
            accessMethod.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "accessMethod");
        _tag = _context.expired() ? null : _buf.peekTag();
        // Accepts the context tags that a GeneralName alternative can start with, primitive or
        // constructed according to the alternative; any other tag means the required location is
        // absent.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0) || _tag.equals((short)128, (short)0, 1) || _tag.equals((short)128, (short)32, 1) || _tag.equals((short)128, (short)0, 2) || _tag.equals((short)128, (short)32, 2) || _tag.equals((short)128, (short)32, 3) || _tag.equals((short)128, (short)32, 4) || _tag.equals((short)128, (short)32, 5) || _tag.equals((short)128, (short)0, 6) || _tag.equals((short)128, (short)32, 6) || _tag.equals((short)128, (short)0, 7) || _tag.equals((short)128, (short)32, 7) || _tag.equals((short)128, (short)0, 8))) {
            accessLocation = new GeneralName();
            accessLocation.decode(_buf, true, 0);
        }
        else throw new Asn1MissingRequiredException(_buf, "accessLocation");
        // Bytes still left inside the SEQUENCE after both fields are an error; they are not
        // skipped.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        // When matchTag returned a length of -9999, the contents end with an end-of-contents
        // marker, which is consumed here.
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Fields go in last to first, because the buffer is filled from the back and the SEQUENCE
        // tag and length are added after the contents they measure.
        if (accessLocation != null) {
            _len += accessLocation.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("accessLocation");
        if (accessMethod != null) {
            _len += accessMethod.encode(_buf, true);
        }
        else throw new Asn1MissingRequiredException("accessMethod");
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        AccessDescription _other = (AccessDescription) _o;
        if (!java.util.Objects.equals(accessMethod, _other.accessMethod)) return false;
        if (!java.util.Objects.equals(accessLocation, _other.accessLocation)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (accessMethod == null ? 0 : accessMethod.hashCode());
        _result = 31 * _result + (accessLocation == null ? 0 : accessLocation.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (accessMethod != null) accessMethod.print(_out, "accessMethod", _level + 1);
        if (accessLocation != null) accessLocation.print(_out, "accessLocation", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
