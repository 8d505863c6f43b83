/*
 * Holds one revocation info alternative as a choice: a certificate list read from a universal
 * SEQUENCE, or an implicitly tagged [1] other format. decode picks the alternative by peeking at
 * the tag. encode picks by choiceID and casts element to match, so setElement must pair each id
 * with the right type.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

import java.io.IOException;
import java.io.PrintStream;

/**
 * RevocationInfoChoice ::= CHOICE { crl CertificateList, other [1] IMPLICIT OtherRevocationInfoFormat } (RFC 5652)
 */
public class RevocationInfoChoice extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * These are the choiceID values used by getElemName and encode.
     */
    public static final byte _CRL = 1;
    public static final byte _OTHER = 2;

    public RevocationInfoChoice() {
    }

    public RevocationInfoChoice(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_crl(CertificateList _element) {
        setElement(_CRL, _element);
    }

    public void set_other(OtherRevocationInfoFormat _element) {
        setElement(_OTHER, _element);
    }

    public String getElemName() {
        switch (choiceID) {
            case 1: return "crl";
            case 2: return "other";
            default: return "UNDEFINED";
        }
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        int _elemLen, _start;
        Asn1Tag _tag = _buf.peekTag();
        if (_tag.equals((short)0, (short)32, 16)) {
            CertificateList _e = new CertificateList();
            _e.decode(_buf, true, 0);
            setElement(_CRL, _e);
        }
        else if (_tag.equals((short)128, (short)32, 1)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            // The count is taken after the header, so the check below sees content bytes only.
            _start = _buf.getByteCount();
            OtherRevocationInfoFormat _e = new OtherRevocationInfoFormat();
            _e.decode(_buf, false, _elemLen);
            // For -9999 the content ends in an EOC tag. Otherwise the content decode must use
            // exactly _elemLen bytes: a [1] header stating 40 must be followed by 40 bytes
            // consumed.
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
                _len += ((CertificateList) element).encode(_buf, true);
                break;
            case 2:
                {
                    // The inner type is written without its own tag, then the constructed [1] tag
                    // and length go in front; the return value counts both.
                    int _l = ((OtherRevocationInfoFormat) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
                }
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
