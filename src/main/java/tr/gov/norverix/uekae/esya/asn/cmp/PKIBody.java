/*
 * Holds one CMP message body as exactly one of 27 alternatives and converts it to and from BER.
 * Each alternative uses a context-specific constructed tag numbered 0 to 26, and its choice id
 * constant is that number plus one, so [0] is _IR (1) and [26] is _POLLREP (27). decode peeks the
 * tag, strips the outer header, reads the inner element whole and checks the outer length. encode
 * writes the stored element and then wraps it in the header for choiceID. The setters and the
 * two-argument constructor pick the alternative, and getElemName and print name it by the same id.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKIBody ::= CHOICE { ir [0] ..., pollRep [26] } (RFC 4210). Each alternative is an EXPLICIT [n]
 * tag; its content is kept as the encoded element (Asn1OpenType).
 */
public class PKIBody extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    static {
        setKey(CmpKeys.DepoKeys);
    }

    /**
     * Ids run 1 to 27 in tag order, one above each tag number. decode, encode and getElemName must
     * keep the same pairing, or a round trip changes the alternative.
     */
    public static final byte _IR = 1;
    public static final byte _IP = 2;
    public static final byte _CR = 3;
    public static final byte _CP = 4;
    public static final byte _P10CR = 5;
    public static final byte _POPDECC = 6;
    public static final byte _POPDECR = 7;
    public static final byte _KUR = 8;
    public static final byte _KUP = 9;
    public static final byte _KRR = 10;
    public static final byte _KRP = 11;
    public static final byte _RR = 12;
    public static final byte _RP = 13;
    public static final byte _CCR = 14;
    public static final byte _CCP = 15;
    public static final byte _CKUANN = 16;
    public static final byte _CANN = 17;
    public static final byte _RANN = 18;
    public static final byte _CRLANN = 19;
    public static final byte _PKICONF = 20;
    public static final byte _NESTED = 21;
    public static final byte _GENM = 22;
    public static final byte _GENP = 23;
    public static final byte _ERROR = 24;
    public static final byte _CERTCONF = 25;
    public static final byte _POLLREQ = 26;
    public static final byte _POLLREP = 27;

    /**
     * Sets no alternative; choose one with a setter, the other constructor or decode before
     * calling encode.
     */
    public PKIBody() {
    }

    /**
     * Takes any id and element unchecked; an id outside 1 to 27 makes encode throw
     * Asn1InvalidChoiceOptionException and getElemName return UNDEFINED.
     */
    public PKIBody(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    /**
     * Chooses ir (_IR, 1), which encode wraps in tag [0].
     */
    public void set_ir(Asn1OpenType element) {
        setElement(_IR, element);
    }

    /**
     * Chooses ip (_IP, 2), written under tag [1].
     */
    public void set_ip(Asn1OpenType element) {
        setElement(_IP, element);
    }

    /**
     * Chooses cr (_CR, 3), written under tag [2].
     */
    public void set_cr(Asn1OpenType element) {
        setElement(_CR, element);
    }

    /**
     * Chooses cp (_CP, 4), written under tag [3].
     */
    public void set_cp(Asn1OpenType element) {
        setElement(_CP, element);
    }

    /**
     * Chooses p10cr (_P10CR, 5), written under tag [4].
     */
    public void set_p10cr(Asn1OpenType element) {
        setElement(_P10CR, element);
    }

    /**
     * Chooses popdecc (_POPDECC, 6), written under tag [5].
     */
    public void set_popdecc(Asn1OpenType element) {
        setElement(_POPDECC, element);
    }

    /**
     * Chooses popdecr (_POPDECR, 7), written under tag [6].
     */
    public void set_popdecr(Asn1OpenType element) {
        setElement(_POPDECR, element);
    }

    /**
     * Chooses kur (_KUR, 8), written under tag [7].
     */
    public void set_kur(Asn1OpenType element) {
        setElement(_KUR, element);
    }

    /**
     * Chooses kup (_KUP, 9), written under tag [8].
     */
    public void set_kup(Asn1OpenType element) {
        setElement(_KUP, element);
    }

    /**
     * Chooses krr (_KRR, 10), written under tag [9].
     */
    public void set_krr(Asn1OpenType element) {
        setElement(_KRR, element);
    }

    /**
     * Chooses krp (_KRP, 11), written under tag [10].
     */
    public void set_krp(Asn1OpenType element) {
        setElement(_KRP, element);
    }

    /**
     * Chooses rr (_RR, 12), written under tag [11].
     */
    public void set_rr(Asn1OpenType element) {
        setElement(_RR, element);
    }

    /**
     * Chooses rp (_RP, 13), written under tag [12].
     */
    public void set_rp(Asn1OpenType element) {
        setElement(_RP, element);
    }

    /**
     * Chooses ccr (_CCR, 14), written under tag [13].
     */
    public void set_ccr(Asn1OpenType element) {
        setElement(_CCR, element);
    }

    /**
     * Chooses ccp (_CCP, 15), written under tag [14].
     */
    public void set_ccp(Asn1OpenType element) {
        setElement(_CCP, element);
    }

    /**
     * Chooses ckuann (_CKUANN, 16), written under tag [15].
     */
    public void set_ckuann(Asn1OpenType element) {
        setElement(_CKUANN, element);
    }

    /**
     * Chooses cann (_CANN, 17), written under tag [16].
     */
    public void set_cann(Asn1OpenType element) {
        setElement(_CANN, element);
    }

    /**
     * Chooses rann (_RANN, 18), written under tag [17].
     */
    public void set_rann(Asn1OpenType element) {
        setElement(_RANN, element);
    }

    /**
     * Chooses crlann (_CRLANN, 19), written under tag [18].
     */
    public void set_crlann(Asn1OpenType element) {
        setElement(_CRLANN, element);
    }

    /**
     * Chooses pkiconf (_PKICONF, 20), written under tag [19].
     */
    public void set_pkiconf(Asn1OpenType element) {
        setElement(_PKICONF, element);
    }

    /**
     * Chooses nested (_NESTED, 21), written under tag [20].
     */
    public void set_nested(Asn1OpenType element) {
        setElement(_NESTED, element);
    }

    /**
     * Chooses genm (_GENM, 22), written under tag [21].
     */
    public void set_genm(Asn1OpenType element) {
        setElement(_GENM, element);
    }

    /**
     * Chooses genp (_GENP, 23), written under tag [22].
     */
    public void set_genp(Asn1OpenType element) {
        setElement(_GENP, element);
    }

    /**
     * Chooses error (_ERROR, 24), written under tag [23].
     */
    public void set_error(Asn1OpenType element) {
        setElement(_ERROR, element);
    }

    /**
     * Chooses certConf (_CERTCONF, 25), written under tag [24].
     */
    public void set_certConf(Asn1OpenType element) {
        setElement(_CERTCONF, element);
    }

    /**
     * Chooses pollReq (_POLLREQ, 26), written under tag [25].
     */
    public void set_pollReq(Asn1OpenType element) {
        setElement(_POLLREQ, element);
    }

    /**
     * Chooses pollRep (_POLLREP, 27), written under tag [26], the highest tag this choice uses.
     */
    public void set_pollRep(Asn1OpenType element) {
        setElement(_POLLREP, element);
    }

    @Override
    public String getElemName() {
        // Names follow choice ids, not tag numbers, so choiceID 24 gives error even though its tag
        // is [23]; print relies on this name.
        switch (choiceID) {
            case _IR: return "ir";
            case _IP: return "ip";
            case _CR: return "cr";
            case _CP: return "cp";
            case _P10CR: return "p10cr";
            case _POPDECC: return "popdecc";
            case _POPDECR: return "popdecr";
            case _KUR: return "kur";
            case _KUP: return "kup";
            case _KRR: return "krr";
            case _KRP: return "krp";
            case _RR: return "rr";
            case _RP: return "rp";
            case _CCR: return "ccr";
            case _CCP: return "ccp";
            case _CKUANN: return "ckuann";
            case _CANN: return "cann";
            case _RANN: return "rann";
            case _CRLANN: return "crlann";
            case _PKICONF: return "pkiconf";
            case _NESTED: return "nested";
            case _GENM: return "genm";
            case _GENP: return "genp";
            case _ERROR: return "error";
            case _CERTCONF: return "certConf";
            case _POLLREQ: return "pollReq";
            case _POLLREP: return "pollRep";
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
        // Peeking leaves the outer header in place for the chosen branch to read in full itself.
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 128, (short) 32, 0)) {
            Asn1OpenType value = new Asn1OpenType();
            // Consumes the outer [0] header into a throwaway Asn1Tag and returns its content
            // length, so value.decode starts at the inner element.
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            // Recording the byte count before the inner element lets the bytes it uses be compared
            // with the outer length.
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            // For -9999 the outer tag is closed by an end-of-contents marker, which is read.
            // Otherwise the inner element must use exactly elemLength bytes: an outer length of 12
            // with a 10-byte inner element leaves 2 bytes and throws Asn1InvalidLengthException.
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [0] yields _IR (1).
            setElement(_IR, value);
        }
        else if (tag.equals((short) 128, (short) 32, 1)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [1] yields _IP (2), using the same steps as the [0] branch.
            setElement(_IP, value);
        }
        else if (tag.equals((short) 128, (short) 32, 2)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [2] yields _CR (3).
            setElement(_CR, value);
        }
        else if (tag.equals((short) 128, (short) 32, 3)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [3] yields _CP (4).
            setElement(_CP, value);
        }
        else if (tag.equals((short) 128, (short) 32, 4)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [4] yields _P10CR (5).
            setElement(_P10CR, value);
        }
        else if (tag.equals((short) 128, (short) 32, 5)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [5] yields _POPDECC (6).
            setElement(_POPDECC, value);
        }
        else if (tag.equals((short) 128, (short) 32, 6)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [6] yields _POPDECR (7).
            setElement(_POPDECR, value);
        }
        else if (tag.equals((short) 128, (short) 32, 7)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [7] yields _KUR (8).
            setElement(_KUR, value);
        }
        else if (tag.equals((short) 128, (short) 32, 8)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [8] yields _KUP (9).
            setElement(_KUP, value);
        }
        else if (tag.equals((short) 128, (short) 32, 9)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [9] yields _KRR (10).
            setElement(_KRR, value);
        }
        else if (tag.equals((short) 128, (short) 32, 10)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [10] yields _KRP (11).
            setElement(_KRP, value);
        }
        else if (tag.equals((short) 128, (short) 32, 11)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [11] yields _RR (12).
            setElement(_RR, value);
        }
        else if (tag.equals((short) 128, (short) 32, 12)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [12] yields _RP (13).
            setElement(_RP, value);
        }
        else if (tag.equals((short) 128, (short) 32, 13)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [13] yields _CCR (14).
            setElement(_CCR, value);
        }
        else if (tag.equals((short) 128, (short) 32, 14)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [14] yields _CCP (15).
            setElement(_CCP, value);
        }
        else if (tag.equals((short) 128, (short) 32, 15)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [15] yields _CKUANN (16).
            setElement(_CKUANN, value);
        }
        else if (tag.equals((short) 128, (short) 32, 16)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [16] yields _CANN (17); the tag number matches universal SEQUENCE, but class 128
            // keeps them apart.
            setElement(_CANN, value);
        }
        else if (tag.equals((short) 128, (short) 32, 17)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [17] yields _RANN (18).
            setElement(_RANN, value);
        }
        else if (tag.equals((short) 128, (short) 32, 18)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [18] yields _CRLANN (19).
            setElement(_CRLANN, value);
        }
        else if (tag.equals((short) 128, (short) 32, 19)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [19] yields _PKICONF (20).
            setElement(_PKICONF, value);
        }
        else if (tag.equals((short) 128, (short) 32, 20)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [20] yields _NESTED (21); the inner element stays undecoded like every other
            // alternative.
            setElement(_NESTED, value);
        }
        else if (tag.equals((short) 128, (short) 32, 21)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [21] yields _GENM (22).
            setElement(_GENM, value);
        }
        else if (tag.equals((short) 128, (short) 32, 22)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [22] yields _GENP (23).
            setElement(_GENP, value);
        }
        else if (tag.equals((short) 128, (short) 32, 23)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [23] yields _ERROR (24).
            setElement(_ERROR, value);
        }
        else if (tag.equals((short) 128, (short) 32, 24)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [24] yields _CERTCONF (25).
            setElement(_CERTCONF, value);
        }
        else if (tag.equals((short) 128, (short) 32, 25)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [25] yields _POLLREQ (26).
            setElement(_POLLREQ, value);
        }
        else if (tag.equals((short) 128, (short) 32, 26)) {
            Asn1OpenType value = new Asn1OpenType();
            int elemLength = buffer.decodeTagAndLength(new Asn1Tag());
            int start = buffer.getByteCount();
            value.decode(buffer, true, elemLength);
            if (elemLength == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLength) throw new Asn1InvalidLengthException();
            // Tag [26] yields _POLLREP (27), the last alternative checked.
            setElement(_POLLREP, value);
        }
        else {
            // Any other tag is rejected with the offending tag, whether it is universal,
            // context-specific above 26, or a primitive [n], since every branch requires
            // constructed form 32.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // explicit is not used: the body always writes its own context tag and has no further
        // outer tag.
        int length;
        switch (choiceID) {
            case _IR:
                // The inner element goes in first, and its length is then wrapped by an [0]
                // constructed header. For a 10-byte element the header is 2 bytes, since tag
                // numbers below 31 fit one tag byte and lengths below 128 one length byte, so 12
                // is returned.
                length = element.encode(buffer, true);
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 0, length);
            case _IP:
                length = element.encode(buffer, true);
                // _IP (2) is wrapped in [1], the tag decode maps back to _IP.
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 1, length);
            case _CR:
                length = element.encode(buffer, true);
                // _CR (3) is wrapped in [2].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 2, length);
            case _CP:
                length = element.encode(buffer, true);
                // _CP (4) is wrapped in [3].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 3, length);
            case _P10CR:
                length = element.encode(buffer, true);
                // _P10CR (5) is wrapped in [4].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 4, length);
            case _POPDECC:
                length = element.encode(buffer, true);
                // _POPDECC (6) is wrapped in [5].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 5, length);
            case _POPDECR:
                length = element.encode(buffer, true);
                // _POPDECR (7) is wrapped in [6].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 6, length);
            case _KUR:
                length = element.encode(buffer, true);
                // _KUR (8) is wrapped in [7].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 7, length);
            case _KUP:
                length = element.encode(buffer, true);
                // _KUP (9) is wrapped in [8].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 8, length);
            case _KRR:
                length = element.encode(buffer, true);
                // _KRR (10) is wrapped in [9].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 9, length);
            case _KRP:
                length = element.encode(buffer, true);
                // _KRP (11) is wrapped in [10].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 10, length);
            case _RR:
                length = element.encode(buffer, true);
                // _RR (12) is wrapped in [11].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 11, length);
            case _RP:
                length = element.encode(buffer, true);
                // _RP (13) is wrapped in [12].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 12, length);
            case _CCR:
                length = element.encode(buffer, true);
                // _CCR (14) is wrapped in [13].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 13, length);
            case _CCP:
                length = element.encode(buffer, true);
                // _CCP (15) is wrapped in [14].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 14, length);
            case _CKUANN:
                length = element.encode(buffer, true);
                // _CKUANN (16) is wrapped in [15].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 15, length);
            case _CANN:
                length = element.encode(buffer, true);
                // _CANN (17) is wrapped in [16].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 16, length);
            case _RANN:
                length = element.encode(buffer, true);
                // _RANN (18) is wrapped in [17].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 17, length);
            case _CRLANN:
                length = element.encode(buffer, true);
                // _CRLANN (19) is wrapped in [18].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 18, length);
            case _PKICONF:
                length = element.encode(buffer, true);
                // _PKICONF (20) is wrapped in [19].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 19, length);
            case _NESTED:
                length = element.encode(buffer, true);
                // _NESTED (21) is wrapped in [20].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 20, length);
            case _GENM:
                length = element.encode(buffer, true);
                // _GENM (22) is wrapped in [21].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 21, length);
            case _GENP:
                length = element.encode(buffer, true);
                // _GENP (23) is wrapped in [22].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 22, length);
            case _ERROR:
                length = element.encode(buffer, true);
                // _ERROR (24) is wrapped in [23].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 23, length);
            case _CERTCONF:
                length = element.encode(buffer, true);
                // _CERTCONF (25) is wrapped in [24].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 24, length);
            case _POLLREQ:
                length = element.encode(buffer, true);
                // _POLLREQ (26) is wrapped in [25].
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 25, length);
            case _POLLREP:
                length = element.encode(buffer, true);
                // _POLLREP (27) is wrapped in [26]; the returned total counts both the header and
                // the inner element.
                return length + buffer.encodeTagAndLength((short) 128, (short) 32, 26, length);
            default:
                // Reached when choiceID is none of the 27 ids, for instance after the two-argument
                // constructor was given 0 or 28.
                throw new Asn1InvalidChoiceOptionException();
        }
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (element != null) {
            // The element is printed one level deeper under its alternative name; with no element
            // only the braces appear.
            element.print(out, getElemName(), level + 1);
        }
        indent(out, level);
        out.println("}");
    }
}
