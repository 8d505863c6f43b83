/*
 * Holds exactly one of five certificate forms and converts it to and from BER, with the form
 * picked by the tag. decode peeks at the next tag: a plain SEQUENCE is parsed as a Certificate,
 * context tags 0 to 2 are stored as raw Asn1OpenType encodings, and context tag 3 wraps an
 * OtherCertificateFormat whose own header is not read. encode switches on the stored choice ID,
 * and print names the element through getElemName. The setters and the two-argument constructor
 * all go through setElement.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertificateChoices ::= CHOICE { certificate, extendedCertificate [0], v1AttrCert [1], v2AttrCert [2], other [3] } (RFC 5652); the obsolete and attribute-certificate forms are kept as whole encodings
 */
public class CertificateChoices extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Choice IDs are numbered from 1. getElemName and encode switch on these same literal values,
     * so renumbering requires keeping all three in step.
     */
    public static final byte _CERTIFICATE = 1;
    public static final byte _EXTENDEDCERTIFICATE = 2;
    public static final byte _V1ATTRCERT = 3;
    public static final byte _V2ATTRCERT = 4;
    public static final byte _OTHER = 5;

    public CertificateChoices() {
    }

    /**
     * The caller must pair _choiceId with an element of the matching class, because encode casts
     * by ID.
     */
    public CertificateChoices(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_certificate(Certificate _element) {
        setElement(_CERTIFICATE, _element);
    }

    public void set_extendedCertificate(Asn1OpenType _element) {
        setElement(_EXTENDEDCERTIFICATE, _element);
    }

    public void set_v1AttrCert(Asn1OpenType _element) {
        setElement(_V1ATTRCERT, _element);
    }

    public void set_v2AttrCert(Asn1OpenType _element) {
        setElement(_V2ATTRCERT, _element);
    }

    public void set_other(OtherCertificateFormat _element) {
        setElement(_OTHER, _element);
    }

    /**
     * Example: after set_v2AttrCert the choice ID is 4, so this returns v2AttrCert. Any ID outside
     * 1 to 5 gives UNDEFINED.
     */
    public String getElemName() {
        switch (choiceID) {
            case 1: return "certificate";
            case 2: return "extendedCertificate";
            case 3: return "v1AttrCert";
            case 4: return "v2AttrCert";
            case 5: return "other";
            default: return "UNDEFINED";
        }
    }

    /**
     * The branch is picked from the peeked tag alone; _explicit is not consulted, because a CHOICE
     * has no tag of its own and each option carries its own.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        int _elemLen, _start;
        Asn1Tag _tag = _buf.peekTag();
        if (_tag.equals((short)0, (short)32, 16)) {
            Certificate _e = new Certificate();
            _e.decode(_buf, true, 0);
            setElement(_CERTIFICATE, _e);
        }
        else if (_tag.equals((short)128, (short)32, 0)) {
            // The whole tagged element is kept as an open type instead of being parsed, so encode
            // can write it back.
            Asn1OpenType _e = new Asn1OpenType();
            _e.decode(_buf, true, 0);
            setElement(_EXTENDEDCERTIFICATE, _e);
        }
        else if (_tag.equals((short)128, (short)32, 1)) {
            Asn1OpenType _e = new Asn1OpenType();
            _e.decode(_buf, true, 0);
            setElement(_V1ATTRCERT, _e);
        }
        else if (_tag.equals((short)128, (short)32, 2)) {
            Asn1OpenType _e = new Asn1OpenType();
            _e.decode(_buf, true, 0);
            setElement(_V2ATTRCERT, _e);
        }
        else if (_tag.equals((short)128, (short)32, 3)) {
            // Reads the [3] tag and length here, so OtherCertificateFormat can decode its fields
            // with no header of its own.
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            OtherCertificateFormat _e = new OtherCertificateFormat();
            _e.decode(_buf, false, _elemLen);
            // With an indefinite length, the end-of-contents marker closes the [3]. Otherwise, the
            // bytes consumed must equal the declared length exactly.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_OTHER, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        switch (choiceID) {
            case 1:
                _len += ((Certificate) element).encode(_buf, true);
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
                {
                    // The body is written without its own header and then prefixed with the [3]
                    // context tag, mirroring decode. The returned total counts both.
                    int _l = ((OtherCertificateFormat) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 3, _l);
                }
                break;
            default:
                // A choice ID outside 1 to 5 cannot be encoded.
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
