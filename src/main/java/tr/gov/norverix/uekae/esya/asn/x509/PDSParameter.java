/*
 * Models a BER SET holding two optional strings, a PrintableString and a TeletexString, and
 * converts it to and from encoded bytes. decode loops until the SET content is used up and assigns
 * each element by its tag, so either order is accepted. encode writes the teletex string before
 * the printable one and then adds the SET header. equals, hashCode and print compare or show the
 * two fields, with null meaning absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PDSParameter ::= SET { printable-string PrintableString OPTIONAL, teletex-string TeletexString OPTIONAL } (RFC 5280)
 */
public class PDSParameter extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Null when absent; within one decode it can be set at most once.
     */
    public Asn1PrintableString printable_string;
    /**
     * Null when absent; like printable_string, it can be set at most once per decode.
     */
    public Asn1T61String teletex_string;

    public PDSParameter() {
        init();
    }

    public PDSParameter(Asn1PrintableString p_printable_string, Asn1T61String p_teletex_string) {
        init();
        printable_string = p_printable_string;
        teletex_string = p_teletex_string;
    }

    /**
     * Always creates both wrapper objects, so both fields are set and encode will write both
     * strings.
     */
    public PDSParameter(String p_printable_string, String p_teletex_string) {
        init();
        printable_string = new Asn1PrintableString(p_printable_string);
        teletex_string = new Asn1T61String(p_teletex_string);
    }

    public void init() {
        printable_string = null;
        teletex_string = null;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // An explicit call consumes the universal SET header, and the content length it returns
        // bounds the loop below.
        if (_explicit) _length = matchTag(_buf, Asn1Tag.SET);
        // Clearing the fields first matters because the null checks in the loop decide whether a
        // tag is still allowed.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _length);
        Asn1Tag _tag;
        while (!_context.expired()) {
            _tag = _buf.peekTag();
            // Tag 19 is accepted in primitive (form 0) or constructed (form 32) encoding, but only
            // while the field is unset. A second PrintableString therefore falls through to
            // Asn1NotInSetException, as does any unknown tag.
            if (printable_string == null && (_tag.equals((short)0, (short)0, 19) || _tag.equals((short)0, (short)32, 19))) {
                printable_string = new Asn1PrintableString();
                printable_string.decode(_buf, true, 0);
            }
            else if (teletex_string == null && (_tag.equals((short)0, (short)0, 20) || _tag.equals((short)0, (short)32, 20))) {
                teletex_string = new Asn1T61String();
                teletex_string.decode(_buf, true, 0);
            }
            else throw new Asn1NotInSetException(_buf, _tag);
        }
        if (_explicit && _length == -9999) matchTag(_buf, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // Fields are written in reverse of their wire order, like the header added after them. An
        // object with both fields null and _explicit true encodes as a bare SET header of length
        // 0.
        if (teletex_string != null) {
            _len += teletex_string.encode(_buf, true);
        }
        if (printable_string != null) {
            _len += printable_string.encode(_buf, true);
        }
        if (_explicit) _len += _buf.encodeTagAndLength(Asn1Tag.SET, _len);
        return _len;
    }

    public boolean equals(Object _o) {
        if (this == _o) return true;
        // Exact class comparison: a subclass instance never equals a PDSParameter.
        if (_o == null || _o.getClass() != getClass()) return false;
        PDSParameter _other = (PDSParameter) _o;
        if (!java.util.Objects.equals(printable_string, _other.printable_string)) return false;
        if (!java.util.Objects.equals(teletex_string, _other.teletex_string)) return false;
        return true;
    }

    public int hashCode() {
        int _result = 1;
        // Combines the fields with multiplier 31, where null adds 0; for example, two null fields
        // give 31 * 31 = 961.
        _result = 31 * _result + (printable_string == null ? 0 : printable_string.hashCode());
        _result = 31 * _result + (teletex_string == null ? 0 : teletex_string.hashCode());
        return _result;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (printable_string != null) printable_string.print(_out, "printable_string", _level + 1);
        if (teletex_string != null) teletex_string.print(_out, "teletex_string", _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
