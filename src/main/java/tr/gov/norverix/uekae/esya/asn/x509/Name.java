/*
 * Wraps a one-option choice whose only alternative is an RDNSequence and hands BER work straight
 * to it. decode checks that the next tag is a constructed universal SEQUENCE and lets RDNSequence
 * read it, tag included. encode asks RDNSequence to write its own tag, so Name adds no header of
 * its own. GeneralName depends on this when it wraps a Name in its explicit [4] tag.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * Name ::= CHOICE { rdnSequence RDNSequence } (RFC 5280)
 */
public class Name extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * The only choice id; getElemName and encode recognize no other.
     */
    public static final byte _RDNSEQUENCE = 1;

    public Name() {
    }

    public Name(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_rdnSequence(RDNSequence _element) {
        setElement(_RDNSEQUENCE, _element);
    }

    public String getElemName() {
        switch (choiceID) {
            case 1: return "rdnSequence";
            default: return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        Asn1Tag _tag = _buf.peekTag();
        // Class 0, constructed, number 16 is the SEQUENCE tag, byte 0x30; any other tag is
        // rejected as an invalid choice.
        if (_tag.equals((short)0, (short)32, 16)) {
            RDNSequence _e = new RDNSequence();
            // Explicit with length 0: RDNSequence reads the SEQUENCE tag itself and takes its
            // length from there.
            _e.decode(_buf, true, 0);
            setElement(_RDNSEQUENCE, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        switch (choiceID) {
            case 1:
                // Encoded with its SEQUENCE tag, since a choice carries no tag of its own; the
                // count returned includes that header.
                _len += ((RDNSequence) element).encode(_buf, true);
                break;
            default:
                // Thrown for any choice id other than 1.
                throw new Asn1InvalidChoiceOptionException();
        }
        return _len;
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        // Labels the child rdnSequence, or UNDEFINED if the id is not 1.
        if (element != null) element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
