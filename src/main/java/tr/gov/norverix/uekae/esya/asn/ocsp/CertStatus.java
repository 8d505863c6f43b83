/*
 * Models the OCSP certificate status as a BER choice of three alternatives, storing the chosen
 * value and its choice id. Decoding peeks the next tag to pick the alternative, reads the implicit
 * body with that alternative's decoder, and records it with setElement. Encoding switches on the
 * stored choice id. The id constants, getElemName and both codec switches must stay in step,
 * because each switch matches the literals 1 to 3 directly.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CertStatus ::= CHOICE { good [0] IMPLICIT NULL, revoked [1] IMPLICIT RevokedInfo, unknown [2] IMPLICIT UnknownInfo } (RFC 6960)
 */
public class CertStatus extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(OcspCodecKeys.DepoKeys);
    }

    /**
     * Choice ids are kept in choiceID by setElement; on the wire each alternative's context tag
     * number is one lower: [0], [1] and [2].
     */
    public static final byte _GOOD = 1;
    public static final byte _REVOKED = 2;
    public static final byte _UNKNOWN = 3;

    public CertStatus() {
    }

    public CertStatus(byte _choiceId, Asn1Type _element) {
        setElement(_choiceId, _element);
    }

    public void set_good(Asn1Null _element) {
        setElement(_GOOD, _element);
    }

    public void set_revoked(RevokedInfo _element) {
        setElement(_REVOKED, _element);
    }

    public void set_unknown(Asn1Null _element) {
        setElement(_UNKNOWN, _element);
    }

    public String getElemName() {
        switch (choiceID) {
            case 1: return "good";
            case 2: return "revoked";
            case 3: return "unknown";
            default: return "UNDEFINED";
        }
    }

    /**
     * The alternative is chosen only from the peeked tag: primitive [0] gives good, constructed
     * [1] gives revoked and primitive [2] gives unknown. Any other tag throws
     * Asn1InvalidChoiceOptionException. Each body is decoded implicitly (false), using the length
     * from its own header, because the context tag takes the place of the inner type's universal
     * tag.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        int _length = _implicitLength;
        int _elemLen, _start;
        Asn1Tag _tag = _buf.peekTag();
        if (_tag.equals((short)128, (short)0, 0)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Asn1Null _e = new Asn1Null();
            _e.decode(_buf, false, _elemLen);
            // When the length is -9999, the body is closed by an end-of-contents tag that is
            // consumed here. Otherwise the bytes read since _start must equal the declared length,
            // so short or overlong content is rejected.
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_GOOD, _e);
        }
        else if (_tag.equals((short)128, (short)32, 1)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            RevokedInfo _e = new RevokedInfo();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_REVOKED, _e);
        }
        else if (_tag.equals((short)128, (short)0, 2)) {
            _elemLen = _buf.decodeTagAndLength(new Asn1Tag());
            _start = _buf.getByteCount();
            Asn1Null _e = new Asn1Null();
            _e.decode(_buf, false, _elemLen);
            if (_elemLen == -9999) matchTag(_buf, Asn1Tag.EOC);
            else if (_buf.getByteCount() - _start != _elemLen) throw new Asn1InvalidLengthException();
            setElement(_UNKNOWN, _e);
        }
        else throw new Asn1InvalidChoiceOptionException(_buf, _tag);
    }

    /**
     * Writes the body first and then its context tag and length, which suits a buffer that fills
     * from back to front; the result is the total byte count. For good, the NULL body adds 0 bytes
     * and the [0] header with length 0 adds 2, so _len is 2. Any choice id outside 1 to 3,
     * including an unset choice, throws.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _len = 0;
        switch (choiceID) {
            case 1:
                {
                    int _l = ((Asn1Null) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 0, _l);
                }
                break;
            case 2:
                {
                    int _l = ((RevokedInfo) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)32, 1, _l);
                }
                break;
            case 3:
                {
                    int _l = ((Asn1Null) element).encode(_buf, false);
                    _len += _l + _buf.encodeTagAndLength((short)128, (short)0, 2, _l);
                }
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return _len;
    }

    /**
     * Prints the chosen alternative one level deeper under its getElemName label; an unset choice
     * prints only the braces.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (element != null) element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}
