/*
 * Holds either a UTCTime or a GeneralizedTime in the Asn1Choice element, identified by choiceID.
 * decode picks the alternative from the next tag without reading any tag of its own. encode casts
 * element back to the type its id names. Loading the class registers DepoKeys via setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Time ::= CHOICE { utcTime UTCTime, generalTime GeneralizedTime } (RFC 5280)
 */
public class Time extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Choice ids stored in choiceID; getElemName and encode switch on the literal values 1 and 2.
     */
    public static final byte _UTCTIME = 1;
    public static final byte _GENERALTIME = 2;

    public Time() {
    }

    /**
     * The element must be of the type the id names, otherwise the cast in encode fails.
     */
    public Time(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_utcTime(Asn1UTCTime _element) {
        setElement(_UTCTIME, _element);
    }

    public void set_generalTime(Asn1GeneralizedTime _element) {
        setElement(_GENERALTIME, _element);
    }

    /**
     * Label used by print; any id other than 1 or 2, such as an unset choice, gives UNDEFINED.
     */
    public String getElemName() {
        switch (choiceID) {
            case 1: return "utcTime";
            case 2: return "generalTime";
            default: return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        // Time has no tag of its own; the peeked tag of the alternative itself selects which type
        // to decode.
        Asn1Tag _tag = _buf.peekTag();
        // Tag 23 is UTCTime and 24 is GeneralizedTime, each in primitive or constructed form; any
        // other tag raises Asn1InvalidChoiceOptionException.
        if (_tag.equals((short)0, (short)0, 23) || _tag.equals((short)0, (short)32, 23)) {
            Asn1UTCTime _e = new Asn1UTCTime();
            _e.decode(_buf, true, 0);
            setElement(_UTCTIME, _e);
        }
        else if (_tag.equals((short)0, (short)0, 24) || _tag.equals((short)0, (short)32, 24)) {
            Asn1GeneralizedTime _e = new Asn1GeneralizedTime();
            _e.decode(_buf, true, 0);
            setElement(_GENERALTIME, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // The alternative is always written with its own tag; a choiceID outside 1 and 2 throws
        // before anything is written.
        switch (choiceID) {
            case 1:
                _len += ((Asn1UTCTime) element).encode(_buf, true);
                break;
            case 2:
                _len += ((Asn1GeneralizedTime) element).encode(_buf, true);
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
