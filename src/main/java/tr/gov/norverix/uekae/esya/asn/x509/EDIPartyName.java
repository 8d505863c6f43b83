/*
 * Holds an EDI party name, made of an optional name assigner and a required party name, and
 * converts it to and from BER. decode reads [0] if it is present, then insists on [1], and rejects
 * any further bytes. encode writes [1] before [0] into a back-filled buffer and refuses a null
 * partyName, so a value missing it can be neither decoded nor encoded.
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
 * EDIPartyName ::= SEQUENCE { nameAssigner [0] DirectoryString OPTIONAL, partyName [1] DirectoryString } (RFC 5280)
 */
public class EDIPartyName extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * nameAssigner may stay null, but partyName must be set before encode.
     */
    public DirectoryString nameAssigner;
    public DirectoryString partyName;

    public EDIPartyName() {
        init();
    }

    public EDIPartyName(DirectoryString p_nameAssigner, DirectoryString p_partyName) {
        init();
        nameAssigner = p_nameAssigner;
        partyName = p_partyName;
    }

    /**
     * Resets both fields so decode starts empty; partyName stays null until decode finds [1].
     */
    public void init() {
        nameAssigner = null;
        partyName = null;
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
        // [0] constructed carries the optional assigner. The string inside keeps its own tag, so
        // it is decoded with explicit true against the wrapper's length.
        if (_tag != null && (_tag.equals((short)128, (short)32, 0))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            nameAssigner = new DirectoryString();
            nameAssigner.decode(_buf, true, _elemLen);
            // -9999 is indefinite length, closed by an end-of-contents tag; otherwise the consumed
            // bytes must match the declared length.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        // If the SEQUENCE ended right after [0], _tag is null here and the missing-partyName
        // exception is thrown.
        _tag = _context.expired() ? null : _buf.peekTag();
        if (_tag != null && (_tag.equals((short)128, (short)32, 1))) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            partyName = new DirectoryString();
            partyName.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
        }
        else throw new Asn1MissingRequiredException(_buf, "partyName");
        // Bytes after partyName, or an assigner placed after it, fail here.
        if (!_context.expired()) throw new Asn1SeqOrderException();
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    /**
     * Returns the bytes written. partyName is checked first, so a missing required field throws
     * before anything reaches the buffer.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        if (partyName != null) {
            {
                int _l = partyName.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
            }
        }
        else throw new Asn1MissingRequiredException("partyName");
        // Written after partyName, so in the back-filled buffer it ends up in front of it, as the
        // SEQUENCE order requires.
        if (nameAssigner != null) {
            {
                int _l = nameAssigner.encode(_buf, true);
                _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
            }
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        if (_o == null || _o.getClass() != getClass()) return false;
        EDIPartyName _other = (EDIPartyName) _o;
        if (!java.util.Objects.equals(nameAssigner, _other.nameAssigner)) return false;
        if (!java.util.Objects.equals(partyName, _other.partyName)) return false;
        return true;
    }

    /**
     * Same 31-multiplier fold as the other types: two null fields give 1, 31, 961.
     */
    public int hashCode() {
        int _result = 1;
        _result = 31 * _result + (nameAssigner == null ? 0 : nameAssigner.hashCode());
        _result = 31 * _result + (partyName == null ? 0 : partyName.hashCode());
        return _result;
    }

    /**
     * Absent fields are skipped, so a value lacking partyName prints without it instead of
     * failing.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (nameAssigner != null) nameAssigner.print(_out, "nameAssigner", _level + 1);
        if (partyName != null) partyName.print(_out, "partyName", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
