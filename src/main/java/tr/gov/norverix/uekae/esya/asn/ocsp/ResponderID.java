/*
 * Represents how an OCSP responder is identified: a choice between a Name under explicit tag [1]
 * and an octet-string key hash under explicit tag [2]. Decoding selects the alternative from the
 * peeked context tag and stores it with its choice id. Encoding switches on that id and wraps the
 * element's full encoding in the context header.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ResponderID ::= CHOICE { byName [1] Name, byKey [2] KeyHash } (RFC 6960)
 */
public class ResponderID extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspCodecKeys.DepoKeys);
    }

    /**
     * These choice ids equal the context tag numbers [1] and [2] used on the wire; getElemName and
     * encode match the literals 1 and 2.
     */
    public static final byte _BYNAME = 1;
    public static final byte _BYKEY = 2;

    public ResponderID() {
    }

    public ResponderID(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_byName(Name _element) {
        setElement(_BYNAME, _element);
    }

    public void set_byKey(Asn1OctetString _element) {
        setElement(_BYKEY, _element);
    }

    public String getElemName() {
        switch (choiceID) {
            case 1: return "byName";
            case 2: return "byKey";
            default: return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        int _elemLen, _start;
        Asn1Tag _tag = _buf.peekTag();
        // Both alternatives use constructed context tags because the inner value keeps its own
        // header, so the Name and the octet string are decoded with _explicit true inside the
        // declared length. A tag that is neither [1] nor [2] throws
        // Asn1InvalidChoiceOptionException.
        if (_tag.equals((short)128, (short)32, 1)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Name _e = new Name();
            _e.decode(_buf, true, _elemLen);
            // The inner value must exactly fill the context element, unless the length is -9999;
            // in that case an end-of-contents tag closes the element.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_BYNAME, _e);
        }
        else if (_tag.equals((short)128, (short)32, 2)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Asn1OctetString _e = new Asn1OctetString();
            _e.decode(_buf, true, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_BYKEY, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    /**
     * Each element is encoded with its own tag first and then given the constructed context header
     * in front, so the returned length counts both headers. An unset choice throws.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        switch (choiceID) {
            case 1:
                {
                    int _l = ((Name) element).encode(_buf, true);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
                }
                break;
            case 2:
                {
                    int _l = ((Asn1OctetString) element).encode(_buf, true);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 2, _l);
                }
                break;
            default:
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
