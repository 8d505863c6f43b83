/*
 * Holds the RFC 5755 AttCertIssuer choice and converts it to and from BER. decode picks the
 * alternative from the next tag, encode writes the alternative held, and print names it through
 * getElemName. The choiceID and element inherited from Asn1Choice carry the selected alternative
 * and are set through setElement.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

import java.io.IOException;
import java.io.PrintStream;

/**
 * AttCertIssuer ::= CHOICE {
 *     v1Form  GeneralNames,
 *     v2Form  [0] V2Form }
 * (RFC 5755, IMPLICIT tags)
 */
public class AttCertIssuer extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public static final byte _V1FORM = 1;
    public static final byte _V2FORM = 2;

    public AttCertIssuer() {
    }

    public AttCertIssuer(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    public void set_v1Form(GeneralNames element) {
        setElement(_V1FORM, element);
    }

    public void set_v2Form(V2Form element) {
        setElement(_V2FORM, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _V1FORM: return "v1Form";
            case _V2FORM: return "v2Form";
            default: return "UNDEFINED";
        }
    }

    /**
     * The choice is untagged: explicit and implicitLength are not used, the alternative is chosen
     * by the next tag in the buffer.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // The tag is only peeked, so the chosen alternative's decoder still sees it. A universal
        // constructed tag 16 (SEQUENCE) means v1Form, and a context-specific constructed [0] means
        // v2Form.
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0, (short) 32, 16)) {
            GeneralNames value = new GeneralNames();
            value.decode(buffer, true, 0);
            setElement(_V1FORM, value);
        }
        else if (tag.equals((short) 128, (short) 32, 0)) {
            V2Form value = new V2Form();
            // Under IMPLICIT tagging, [0] replaces V2Form's own SEQUENCE tag. So the [0] header is
            // read here, and V2Form decodes only its contents, with explicit false and this
            // length.
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, false, elemLength);
            // For an indefinite length, the end-of-contents marker is consumed. Otherwise the
            // bytes read must equal the declared length, so 10 declared and 9 read raises an
            // invalid-length error.
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            setElement(_V2FORM, value);
        }
        else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int length;
        switch (choiceID) {
            case _V1FORM:
                return element.encode(buffer, true);
            case _V2FORM:
                // The contents are written without V2Form's SEQUENCE tag, and the [0] constructed
                // header is added in front of them; v1Form keeps its own tag.
                length = element.encode(buffer, false);
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (element != null) {
            element.print(out, getElemName(), level + 1);
        }
        indent(out, level);
        out.println("}");
    }
}
