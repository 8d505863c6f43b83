/*
 * Reads and writes a role as a SEQUENCE with an optional authority list under context tag [0] and
 * a required role name under context tag [1]. decode checks each context tag in turn, reads that
 * header itself and passes the content to the nested type. It then checks that exactly the
 * declared number of bytes was consumed. encode builds the name first and the authority second,
 * wrapping each in its tag, before adding the SEQUENCE header. The [0] header takes the place of
 * the GeneralNames tag, while [1] wraps a complete GeneralName encoding.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * RoleSyntax ::= SEQUENCE { roleAuthority [0] GeneralNames OPTIONAL, roleName [1] GeneralName } (RFC 5755)
 */
public class RoleSyntax extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Optional: null leaves the [0] element out of the encoding.
     */
    public GeneralNames roleAuthority;
    /**
     * Required: when it is null, encode throws Asn1MissingRequiredException before anything is
     * written.
     */
    public GeneralName roleName;

    public RoleSyntax() {
        init();
    }

    public RoleSyntax(GeneralNames p_roleAuthority, GeneralName p_roleName) {
        init();
        roleAuthority = p_roleAuthority;
        roleName = p_roleName;
    }

    public void init() {
        roleAuthority = null;
        roleName = null;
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
        // Class 128 is context-specific and form 32 constructed, so this matches [0]. When the tag
        // is absent, roleAuthority stays null.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            // Reads the [0] header here and records the byte position so the content size can be
            // checked afterward.
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            roleAuthority = new GeneralNames();
            // Passing false makes GeneralNames read content only, with _elemLen as its length,
            // because the [0] header stands in for its own tag.
            roleAuthority.decode(_buf, false, _elemLen);
            // An indefinite length must be closed by end-of-contents octets. A definite length
            // must equal the bytes consumed: for example, a header of 12 with only 10 bytes read
            // throws Asn1InvalidLengthException.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        _tag = _context.expired() ? null : _buf.peekTag();
        // [1] is required, so a different or missing tag here throws Asn1MissingRequiredException.
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            roleName = new GeneralName();
            // Passing true means GeneralName reads its own tag inside the [1] wrapper.
            roleName.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        else throw new Asn1MissingRequiredException(_buf, "roleName");
        // Content left after roleName cannot belong to this SEQUENCE, so decoding fails.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (roleName != null) {
            {
                int _l = roleName.encode(_buf, true);
                // The name is written first, in reverse of wire order. Its length _l sizes the [1]
                // header, so a 9-byte name adds 9 plus the header bytes to _len.
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        else throw new Asn1MissingRequiredException("roleName");
        if (roleAuthority != null) {
            {
                // Encoded without its own tag (false) and then given the [0] header, which matches
                // the implicit decode above.
                int _l = roleAuthority.encode(_buf, false);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Exact class comparison, so subclasses never compare equal.
        if (_o == null || _o.getClass() != getClass()) return false;
        RoleSyntax _other = (RoleSyntax) _o;
        if (!java.util.Objects.equals(roleAuthority, _other.roleAuthority)) return false;
        if (!java.util.Objects.equals(roleName, _other.roleName)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Combines with multiplier 31 in field order, where a null authority adds 0.
        _result = 31 * _result + (roleAuthority == null ? 0 : roleAuthority.hashCode());
        _result = 31 * _result + (roleName == null ? 0 : roleName.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // The authority is printed only when present, so the output shows at most two nested
        // entries.
        if (roleAuthority != null) roleAuthority.print(_out, "roleAuthority", _level + 1);
        if (roleName != null) roleName.print(_out, "roleName", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
