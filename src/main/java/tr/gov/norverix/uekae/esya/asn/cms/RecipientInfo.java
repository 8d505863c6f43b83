/*
 * Holds one recipient info alternative as a choice. decode peeks at the next tag: a universal
 * SEQUENCE is parsed fully into a key transport record, while constructed context tags [1] to [4]
 * are each captured as an open type without parsing their fields. encode writes back whichever
 * element choiceID selects, so the tagged alternatives are never checked field by field here. The
 * choice has no tag of its own; each alternative brings its own tag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * RecipientInfo ::= CHOICE { ktri, kari [1], kekri [2], pwri [3], ori [4] } (RFC 5652); all but ktri are kept as whole encodings
 */
public class RecipientInfo extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * For the tagged alternatives the id is one more than the context tag number: tag [3] gives
     * _PWRI, which is 4.
     */
    public static final byte _KTRI = 1;
    public static final byte _KARI = 2;
    public static final byte _KEKRI = 3;
    public static final byte _PWRI = 4;
    public static final byte _ORI = 5;

    public RecipientInfo() {
    }

    public RecipientInfo(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_ktri(KeyTransRecipientInfo _element) {
        setElement(_KTRI, _element);
    }

    public void set_kari(Asn1OpenType _element) {
        setElement(_KARI, _element);
    }

    public void set_kekri(Asn1OpenType _element) {
        setElement(_KEKRI, _element);
    }

    public void set_pwri(Asn1OpenType _element) {
        setElement(_PWRI, _element);
    }

    public void set_ori(Asn1OpenType _element) {
        setElement(_ORI, _element);
    }

    public String getElemName() {
        switch (choiceID) {
            case 1: return "ktri";
            case 2: return "kari";
            case 3: return "kekri";
            case 4: return "pwri";
            case 5: return "ori";
            default: return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        Asn1Tag _tag = _buf.peekTag();
        if (_tag.equals((short)0, (short)32, 16)) {
            KeyTransRecipientInfo _e = new KeyTransRecipientInfo();
            _e.decode(_buf, true, 0);
            setElement(_KTRI, _e);
        }
        else if (_tag.equals((short)128, (short)32, 1)) {
            Asn1OpenType _e = new Asn1OpenType();
            // The open type takes in the whole tagged element as it stands, so none of its inner
            // fields are checked during decode.
            _e.decode(_buf, true, 0);
            setElement(_KARI, _e);
        }
        else if (_tag.equals((short)128, (short)32, 2)) {
            Asn1OpenType _e = new Asn1OpenType();
            _e.decode(_buf, true, 0);
            setElement(_KEKRI, _e);
        }
        else if (_tag.equals((short)128, (short)32, 3)) {
            Asn1OpenType _e = new Asn1OpenType();
            _e.decode(_buf, true, 0);
            setElement(_PWRI, _e);
        }
        else if (_tag.equals((short)128, (short)32, 4)) {
            Asn1OpenType _e = new Asn1OpenType();
            _e.decode(_buf, true, 0);
            setElement(_ORI, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        switch (choiceID) {
            case 1:
                // Each case casts element to the type its id was decoded or set with; an element
                // of another type set under the same id fails the cast.
                _len += ((KeyTransRecipientInfo) element).encode(_buf, true);
                break;
            case 2:
                _len += ((Asn1OpenType) element).encode(_buf, true);
                break;
            case 3:
                _len += ((Asn1OpenType) element).encode(_buf, true);
                break;
            case 4:
                _len += ((Asn1OpenType) element).encode(_buf, true);
                break;
            case 5:
                _len += ((Asn1OpenType) element).encode(_buf, true);
                break;
            default:
                // Reached when no alternative has been set.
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
