/*
 * Holds one of two hash forms, chosen by choice id: a bare hash octet string or an
 * algorithm-plus-hash sequence. It converts the choice between BER and objects. decode picks the
 * alternative from the next tag and records it with setElement, and encode casts the stored
 * element according to the same id. No outer tag is read or written for the choice itself.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * OtherHash ::= CHOICE { sha1Hash OtherHashValue, otherHash OtherHashAlgAndValue } (RFC 5126)
 */
public class OtherHash extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * These are the choice ids kept in choiceID; getElemName and encode switch on the values 1 and
     * 2.
     */
    public static final byte _SHA1HASH = 1;
    public static final byte _OTHERHASH = 2;

    public OtherHash() {
    }

    public OtherHash(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_sha1Hash(OtherHashValue _element) {
        setElement(_SHA1HASH, _element);
    }

    public void set_otherHash(OtherHashAlgAndValue _element) {
        setElement(_OTHERHASH, _element);
    }

    public String getElemName() {
        switch (choiceID) {
            case 1: return "sha1Hash";
            case 2: return "otherHash";
            default: return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // Peeks without consuming, so the chosen alternative reads its own tag. An OCTET STRING
        // tag, primitive or constructed, means sha1Hash, a SEQUENCE means otherHash, and anything
        // else throws.
        Asn1Tag _tag = _buf.peekTag();
        if (_tag.equals((short)0, (short)0, 4) || _tag.equals((short)0, (short)32, 4)) {
            OtherHashValue _e = new OtherHashValue();
            _e.decode(_buf, true, 0);
            setElement(_SHA1HASH, _e);
        }
        else if (_tag.equals((short)0, (short)32, 16)) {
            OtherHashAlgAndValue _e = new OtherHashAlgAndValue();
            _e.decode(_buf, true, 0);
            setElement(_OTHERHASH, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    /**
     * Returns the alternative's byte count. An id other than 1 or 2 throws, and an element whose
     * type does not match its id fails the cast with ClassCastException.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        switch (choiceID) {
            case 1:
                _len += ((OtherHashValue) element).encode(_buf, true);
                break;
            case 2:
                _len += ((OtherHashAlgAndValue) element).encode(_buf, true);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return _len;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // Uses the alternative's name as the label, so the output reads sha1Hash or otherHash.
        if (element != null) element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
