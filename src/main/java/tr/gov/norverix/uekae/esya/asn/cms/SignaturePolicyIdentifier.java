package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * SignaturePolicyIdentifier ::= CHOICE { signaturePolicyId, signaturePolicyImplied NULL } (RFC 5126)
 */
public class SignaturePolicyIdentifier extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public static final byte _SIGNATUREPOLICYID = 1;
    public static final byte _SIGNATUREPOLICYIMPLIED = 2;

    public SignaturePolicyIdentifier() {
    }

    public SignaturePolicyIdentifier(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_signaturePolicyId(SignaturePolicyId _element) {
        setElement(_SIGNATUREPOLICYID, _element);
    }

    public void set_signaturePolicyImplied(Asn1Null _element) {
        setElement(_SIGNATUREPOLICYIMPLIED, _element);
    }

    public String getElemName() {
        switch (choiceID) {
            case 1: return "signaturePolicyId";
            case 2: return "signaturePolicyImplied";
            default: return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        Asn1Tag _tag = _buf.peekTag();
        if (_tag.equals((short)0, (short)32, 16)) {
            SignaturePolicyId _e = new SignaturePolicyId();
            _e.decode(_buf, true, 0);
            setElement(_SIGNATUREPOLICYID, _e);
        }
        else if (_tag.equals((short)0, (short)0, 5)) {
            Asn1Null _e = new Asn1Null();
            _e.decode(_buf, true, 0);
            setElement(_SIGNATUREPOLICYIMPLIED, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        switch (choiceID) {
            case 1:
                _len += ((SignaturePolicyId) element).encode(_buf, true);
                break;
            case 2:
                _len += ((Asn1Null) element).encode(_buf, true);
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
