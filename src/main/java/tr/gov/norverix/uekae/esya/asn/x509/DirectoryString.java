/*
 * Holds a directory text value as one of five string kinds, picked on decode from the universal
 * tag of the next element. Three kinds use their own string types; universal and BMP strings are
 * kept as raw content octets, so this class reads and writes their tag and length itself. The
 * choice carries no tag of its own: neither decode nor encode looks at _explicit, and the
 * enclosing structure supplies the element directly. print labels the chosen element by its kind.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

/**
 * DirectoryString ::= CHOICE { teletexString, printableString, universalString, utf8String, bmpString } (RFC 5280); universalString and bmpString hold their encoded octets
 */
public class DirectoryString extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Choice ids 1 to 5 select both the element's type in encode and its label in getElemName.
     */
    public static final byte _TELETEXSTRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _UNIVERSALSTRING = 3;
    public static final byte _UTF8STRING = 4;
    public static final byte _BMPSTRING = 5;

    public DirectoryString() {
    }

    public DirectoryString(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_teletexString(Asn1T61String _element) {
        setElement(_TELETEXSTRING, _element);
    }

    public void set_printableString(Asn1PrintableString _element) {
        setElement(_PRINTABLESTRING, _element);
    }

    /**
     * The octets given are the content bytes; encode adds the tag 28 header itself.
     */
    public void set_universalString(Asn1OctetString _element) {
        setElement(_UNIVERSALSTRING, _element);
    }

    public void set_utf8String(Asn1UTF8String _element) {
        setElement(_UTF8STRING, _element);
    }

    public void set_bmpString(Asn1OctetString _element) {
        setElement(_BMPSTRING, _element);
    }

    public String getElemName() {
        switch (choiceID) {
            case 1: return "teletexString";
            case 2: return "printableString";
            case 3: return "universalString";
            case 4: return "utf8String";
            case 5: return "bmpString";
            default: return "UNDEFINED";
        }
    }

    /**
     * The first tag read is the chosen string's own tag, because the choice has no wrapper.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        int _elemLen, _start;
        Asn1Tag _tag = _buf.peekTag();
        // T61 (teletex) strings use universal tag 20 in either form.
        if (_tag.equals((short)0, (short)0, 20) || _tag.equals((short)0, (short)32, 20)) {
            Asn1T61String _e = new Asn1T61String();
            _e.decode(_buf, true, 0);
            setElement(_TELETEXSTRING, _e);
        }
        else if (_tag.equals((short)0, (short)0, 19) || _tag.equals((short)0, (short)32, 19)) {
            Asn1PrintableString _e = new Asn1PrintableString();
            _e.decode(_buf, true, 0);
            setElement(_PRINTABLESTRING, _e);
        }
        else if (_tag.equals((short)0, (short)0, 28) || _tag.equals((short)0, (short)32, 28)) {
            // The tag and length are read here, so the octet string below decodes only the
            // content, as if implicitly tagged.
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            // The byte count before the content lets the check below confirm that exactly the
            // stated length was used.
            _start = _buf.getByteCount();
            Asn1OctetString _e = new Asn1OctetString();
            _e.decode(_buf, false, _elemLen);
            // With indefinite length (-9999) the content ends at an end-of-contents tag instead of
            // at a byte count.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_UNIVERSALSTRING, _e);
        }
        else if (_tag.equals((short)0, (short)0, 12) || _tag.equals((short)0, (short)32, 12)) {
            Asn1UTF8String _e = new Asn1UTF8String();
            _e.decode(_buf, true, 0);
            setElement(_UTF8STRING, _e);
        }
        else if (_tag.equals((short)0, (short)0, 30) || _tag.equals((short)0, (short)32, 30)) {
            // BMP strings (tag 30) are handled the same way as universal strings: the header is
            // read here and the content is kept as octets.
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Asn1OctetString _e = new Asn1OctetString();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_BMPSTRING, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    /**
     * Returns only the bytes this choice wrote, which include the chosen element's own tag.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        switch (choiceID) {
            case 1:
                _len += ((Asn1T61String) element).encode(_buf, true);
                break;
            case 2:
                _len += ((Asn1PrintableString) element).encode(_buf, true);
                break;
            case 3:
                {
                    // Writing the content without a tag first lets the header be sized from _l;
                    // for example, 2 content octets with a one-byte tag and one-byte length add 4
                    // to _len.
                    int _l = ((Asn1OctetString) element).encode(_buf, false);
                    // The header is always primitive, even when the decoded input used the
                    // constructed form.
                    _len += _l + _buf.encodeTagAndLength((short)0, (short)0, 28, _l);
                }
                break;
            case 4:
                _len += ((Asn1UTF8String) element).encode(_buf, true);
                break;
            case 5:
                {
                    int _l = ((Asn1OctetString) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)0, (short)0, 30, _l);
                }
                break;
            default:
                // Reached when no element has been set.
                throw new Asn1InvalidChoiceOptionException();
        }
        return _len;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (element != null) element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
