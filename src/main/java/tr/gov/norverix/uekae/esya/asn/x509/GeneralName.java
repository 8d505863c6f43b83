/*
 * Represents one alternative of a nine-way choice of name forms and converts it to and from BER
 * using context-specific tags. Each set_ method stores the element under a choice id from 1 to 9,
 * and getElemName, encode and print all switch on that id. The wire tag number is always the id
 * minus one. decode peeks the next tag, picks the alternative, strips the context tag, decodes the
 * inner value with the matching type and records it through setElement. encode reverses that path:
 * it writes the inner value first and then the context tag and length in front of it.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * GeneralName ::= CHOICE { otherName [0], rfc822Name [1], dNSName [2], x400Address [3], directoryName [4], ediPartyName [5], uniformResourceIdentifier [6], iPAddress [7], registeredID [8] } (RFC 5280)
 */
public class GeneralName extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Choice ids start at 1 while tag numbers start at 0, so _OTHERNAME maps to [0] and
     * _REGISTEREDID to [8].
     */
    public static final byte _OTHERNAME = 1;
    public static final byte _RFC822NAME = 2;
    public static final byte _DNSNAME = 3;
    public static final byte _X400ADDRESS = 4;
    public static final byte _DIRECTORYNAME = 5;
    public static final byte _EDIPARTYNAME = 6;
    public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
    public static final byte _IPADDRESS = 8;
    public static final byte _REGISTEREDID = 9;

    public GeneralName() {
    }

    /**
     * Nothing checks that _element has the type that _choiceId implies; a mismatch shows up only
     * in encode, as a ClassCastException on the cast.
     */
    public GeneralName(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_otherName(AnotherName _element) {
        setElement(_OTHERNAME, _element);
    }

    public void set_rfc822Name(Asn1IA5String _element) {
        setElement(_RFC822NAME, _element);
    }

    public void set_dNSName(Asn1IA5String _element) {
        setElement(_DNSNAME, _element);
    }

    public void set_x400Address(ORAddress _element) {
        setElement(_X400ADDRESS, _element);
    }

    public void set_directoryName(Name _element) {
        setElement(_DIRECTORYNAME, _element);
    }

    public void set_ediPartyName(EDIPartyName _element) {
        setElement(_EDIPARTYNAME, _element);
    }

    public void set_uniformResourceIdentifier(Asn1IA5String _element) {
        setElement(_UNIFORMRESOURCEIDENTIFIER, _element);
    }

    public void set_iPAddress(Asn1OctetString _element) {
        setElement(_IPADDRESS, _element);
    }

    public void set_registeredID(Asn1ObjectIdentifier _element) {
        setElement(_REGISTEREDID, _element);
    }

    /**
     * Returns UNDEFINED for any id outside 1..9; print uses this string as the label of the child
     * element.
     */
    public String getElemName() {
        switch (choiceID) {
            case 1: return "otherName";
            case 2: return "rfc822Name";
            case 3: return "dNSName";
            case 4: return "x400Address";
            case 5: return "directoryName";
            case 6: return "ediPartyName";
            case 7: return "uniformResourceIdentifier";
            case 8: return "iPAddress";
            case 9: return "registeredID";
            default: return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        int _elemLen, _start;
        // The tag is peeked, not read, so it is still in the buffer when the chosen branch calls
        // decodeTagAndLength.
        Asn1Tag _tag = _buf.peekTag();
        // Class 128 is context-specific and 32 is the constructed bit, so this matches [0] in
        // constructed form, byte 0xA0. otherName, x400Address, directoryName and ediPartyName
        // accept only the constructed form.
        if (_tag.equals((short)128, (short)32, 0)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            AnotherName _e = new AnotherName();
            // Passing false means the [0] tag stands in for the inner type's own tag, so
            // AnotherName decodes its content directly from this point.
            _e.decode(_buf, false, _elemLen);
            // -9999 marks content with no stated length that ends with an end-of-contents tag.
            // Otherwise the bytes consumed must equal the declared length; a declared length of 12
            // with 11 bytes read throws.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_OTHERNAME, _e);
        }
        else if (_tag.equals((short)128, (short)0, 1) || _tag.equals((short)128, (short)32, 1)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Asn1IA5String _e = new Asn1IA5String();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_RFC822NAME, _e);
        }
        else if (_tag.equals((short)128, (short)0, 2) || _tag.equals((short)128, (short)32, 2)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Asn1IA5String _e = new Asn1IA5String();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_DNSNAME, _e);
        }
        else if (_tag.equals((short)128, (short)32, 3)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            ORAddress _e = new ORAddress();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_X400ADDRESS, _e);
        }
        else if (_tag.equals((short)128, (short)32, 4)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Name _e = new Name();
            // directoryName is the only alternative decoded with _explicit true. The [4] wrapper
            // holds a complete Name, whose own decode then looks for its inner SEQUENCE tag.
            _e.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_DIRECTORYNAME, _e);
        }
        else if (_tag.equals((short)128, (short)32, 5)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            EDIPartyName _e = new EDIPartyName();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_EDIPARTYNAME, _e);
        }
        else if (_tag.equals((short)128, (short)0, 6) || _tag.equals((short)128, (short)32, 6)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Asn1IA5String _e = new Asn1IA5String();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_UNIFORMRESOURCEIDENTIFIER, _e);
        }
        else if (_tag.equals((short)128, (short)0, 7) || _tag.equals((short)128, (short)32, 7)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Asn1OctetString _e = new Asn1OctetString();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_IPADDRESS, _e);
        }
        else if (_tag.equals((short)128, (short)0, 8)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Asn1ObjectIdentifier _e = new Asn1ObjectIdentifier();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_REGISTEREDID, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    /**
     * Returns the full byte count, content plus tag and length. A dNSName of 11 characters gives
     * 11 content bytes plus one byte for tag [2] (0x82) and one for the length, returning 13.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        switch (choiceID) {
            case 1:
                {
                    // AnotherName is written without its own tag and then wrapped in constructed
                    // [0], mirroring the implicit decode.
                    int _l = ((AnotherName) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 0, _l);
                }
                break;
            case 2:
                {
                    int _l = ((Asn1IA5String) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 1, _l);
                }
                break;
            case 3:
                {
                    int _l = ((Asn1IA5String) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 2, _l);
                }
                break;
            case 4:
                {
                    int _l = ((ORAddress) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 3, _l);
                }
                break;
            case 5:
                {
                    // Name writes its own tag and is then wrapped in constructed [4], matching the
                    // explicit decode of directoryName.
                    int _l = ((Name) element).encode(_buf, true);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 4, _l);
                }
                break;
            case 6:
                {
                    int _l = ((EDIPartyName) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 5, _l);
                }
                break;
            case 7:
                {
                    int _l = ((Asn1IA5String) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 6, _l);
                }
                break;
            case 8:
                {
                    int _l = ((Asn1OctetString) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 7, _l);
                }
                break;
            case 9:
                {
                    int _l = ((Asn1ObjectIdentifier) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 8, _l);
                }
                break;
            default:
                // Reached for any choice id outside 1..9, so a GeneralName without a valid choice
                // cannot be encoded.
                throw new Asn1InvalidChoiceOptionException();
        }
        return _len;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // With no element set, only the empty braces are printed.
        if (element != null) element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
