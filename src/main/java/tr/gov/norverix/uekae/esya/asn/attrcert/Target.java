/*
 * Decodes and encodes an attribute certificate target, a CHOICE of three context-tagged
 * alternatives told apart by the next tag. The two name alternatives are explicit wrappers around
 * a GeneralName. decode strips the wrapper and checks that the inner name filled it, while encode
 * adds the wrapper back after writing the name. The certificate alternative is kept as its raw [2]
 * element and written back unchanged.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Target ::= CHOICE {
 *     targetName   [0] GeneralName,
 *     targetGroup  [1] GeneralName,
 *     targetCert   [2] TargetCert }
 * (RFC 5755; GeneralName is a CHOICE, so its tags are explicit; targetCert is kept as its encoded [2] element)
 */
public class Target extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public static final byte _TARGETNAME = 1;
    public static final byte _TARGETGROUP = 2;
    /**
     * Choice numbers stored in choiceID by setElement; they name alternatives and are not wire
     * tags.
     */
    public static final byte _TARGETCERT = 3;

    public Target() {
    }

    public Target(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    public void set_targetName(GeneralName element) {
        setElement(_TARGETNAME, element);
    }

    public void set_targetGroup(GeneralName element) {
        setElement(_TARGETGROUP, element);
    }

    public void set_targetCert(Asn1OpenType element) {
        setElement(_TARGETCERT, element);
    }

    @Override
    public String getElemName() {
        switch (choiceID) {
            case _TARGETNAME: return "targetName";
            case _TARGETGROUP: return "targetGroup";
            case _TARGETCERT: return "targetCert";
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
        if (tag.equals((short) 128, (short) 32, 0)) {
            GeneralName value = new GeneralName();
            // Consumes the [0] tag and returns its length, discarding the tag into a throwaway
            // object. GeneralName then reads its own tag, because it is decoded with explicit
            // true.
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            // For a -9999 wrapper length, an end-of-contents marker follows and is consumed here.
            // Otherwise the bytes read since start must equal the wrapper length, so a wrapper of
            // length 10 around a 9-byte name throws.
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            setElement(_TARGETNAME, value);
        }
        else if (tag.equals((short) 128, (short) 32, 1)) {
            GeneralName value = new GeneralName();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            setElement(_TARGETGROUP, value);
        }
        else if (tag.equals((short) 128, (short) 32, 2)) {
            Asn1OpenType value = new Asn1OpenType();
            // Not consumed before this call, because the open type reads the whole [2] element,
            // tag and length included.
            value.decode(buffer, true, 0);
            setElement(_TARGETCERT, value);
        }
        else {
            // Any tag other than constructed context [0], [1] or [2] is not an alternative.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int length;
        switch (choiceID) {
            case _TARGETNAME:
                // Each name is written with its own tag first, and the [0] or [1] wrapper is added
                // after it because the buffer grows from the end. explicit is ignored because a
                // choice has no tag of its own.
                length = element.encode(buffer, true);
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
            case _TARGETGROUP:
                length = element.encode(buffer, true);
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 1, length);
            case _TARGETCERT:
                return element.encode(buffer, true);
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
