/*
 * Holds one value of an IETF attribute as a CHOICE of octet string, object identifier or UTF-8
 * string, told apart on the wire only by their universal tags. decode peeks the next tag to pick
 * the alternative and lets that type read its own tag and length. encode writes the stored element
 * with its own tag, so neither direction needs a wrapper.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;

/**
 * IetfAttrSyntax.values element ::= CHOICE {
 *     octets  OCTET STRING,
 *     oid     OBJECT IDENTIFIER,
 *     string  UTF8String }
 * (RFC 5755)
 */
public class IetfAttrSyntax_values_element extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Choice numbers stored in choiceID; encode and getElemName switch on them, and any other
     * value counts as undefined.
     */
    public static final byte _OCTETS = 1;
    public static final byte _OID = 2;
    public static final byte _STRING = 3;

    public IetfAttrSyntax_values_element() {
    }

    public IetfAttrSyntax_values_element(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    public void set_octets(Asn1OctetString element) {
        setElement(_OCTETS, element);
    }

    public void set_oid(Asn1ObjectIdentifier element) {
        setElement(_OID, element);
    }

    public void set_string(Asn1UTF8String element) {
        setElement(_STRING, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _OCTETS: return "octets";
            case _OID: return "oid";
            case _STRING: return "string";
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
        Asn1Tag tag = buffer.peekTag();
        // Only primitive universal tags are matched: class 0 and form 0, with number 4 (OCTET
        // STRING), 6 (OBJECT IDENTIFIER) or 12 (UTF8String).
        if (tag.equals((short) 0, (short) 0, 4)) {
            Asn1OctetString value = new Asn1OctetString();
            value.decode(buffer, true, 0);
            setElement(_OCTETS, value);
        }
        else if (tag.equals((short) 0, (short) 0, 6)) {
            Asn1ObjectIdentifier value = new Asn1ObjectIdentifier();
            value.decode(buffer, true, 0);
            setElement(_OID, value);
        }
        else if (tag.equals((short) 0, (short) 0, 12)) {
            Asn1UTF8String value = new Asn1UTF8String();
            value.decode(buffer, true, 0);
            setElement(_STRING, value);
        }
        else {
            // Any other tag throws, and choiceID and element keep the values they had before the
            // call.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // explicit is ignored because the alternatives carry their own universal tags. A choice
        // that was never set, or was set with another number, throws.
        switch (choiceID) {
            case _OCTETS:
                return element.encode(buffer, true);
            case _OID:
                return element.encode(buffer, true);
            case _STRING:
                return element.encode(buffer, true);
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        // Prints the chosen alternative under its name, or empty braces when no element is set.
        indent(out, level);
        out.println(varName + " {");
        if (element != null) {
            element.print(out, getElemName(), level + 1);
        }
        indent(out, level);
        out.println("}");
    }
}
