/*
 * Holds one of two currency code forms, a PrintableString or an INTEGER, as an ASN.1 CHOICE.
 * choiceID records which form is set. The setters and the two-argument constructor fill it, decode
 * picks the form from the next tag, and encode and getElemName switch on it. The choice carries no
 * tag of its own, so its encoding is simply that of the chosen element.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Iso4217CurrencyCode ::= CHOICE { alphabetic PrintableString (SIZE (3)), numeric INTEGER (1..999) } (ETSI EN 319 412-5)
 */
public class Iso4217CurrencyCode extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CodecKeys.keyBytes);
    }

    /**
     * Choice ids stored in choiceID; getElemName and encode match on the literal values 1 and 2,
     * so these constants must stay in step with them.
     */
    public static final byte _ALPHABETIC = 1;
    public static final byte _NUMERIC = 2;

    public Iso4217CurrencyCode() {
    }

    public Iso4217CurrencyCode(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_alphabetic(Asn1PrintableString _element) {
        setElement(_ALPHABETIC, _element);
    }

    public void set_numeric(Asn1Integer _element) {
        setElement(_NUMERIC, _element);
    }

    public String getElemName() {
        switch (choiceID) {
            case 1: return "alphabetic";
            case 2: return "numeric";
            default: return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        Asn1Tag _tag = _buf.peekTag();
        // Tag 19 is PrintableString, in primitive or constructed form, and tag 2 is INTEGER; any
        // other tag raises Asn1InvalidChoiceOptionException.
        if (_tag.equals((short)0, (short)0, 19) || _tag.equals((short)0, (short)32, 19)) {
            Asn1PrintableString _e = new Asn1PrintableString();
            _e.decode(_buf, true, 0);
            setElement(_ALPHABETIC, _e);
        }
        else if (_tag.equals((short)0, (short)0, 2)) {
            Asn1Integer _e = new Asn1Integer();
            _e.decode(_buf, true, 0);
            setElement(_NUMERIC, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        // With no option set, encode throws Asn1InvalidChoiceOptionException instead of writing
        // nothing; each cast follows choiceID, so the element must be of the class its id names.
        switch (choiceID) {
            case 1:
                _len += ((Asn1PrintableString) element).encode(_buf, true);
                break;
            case 2:
                _len += ((Asn1Integer) element).encode(_buf, true);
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
