/*
 * Holds one CMS SignerInfo record as seven public fields and converts it to and from BER. decode
 * reads the fields in schema order from a context limited to the SEQUENCE content. It requires
 * version, sid, both algorithm identifiers and the signature, and takes the two attribute sets
 * only when their context tags [0] and [1] appear. encode writes the same fields from last to
 * first and adds the SEQUENCE header when asked, while print walks the non-null fields as an
 * indented tree. Labels and error texts come from decodeString, which decrypts entries of a static
 * 13-slot table filled at class load and caches each result.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Callers read and write the public fields directly; a null optional field means the element is
 * left out on encode.
 */
public class SignerInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required; decode expects it as the first element under a universal primitive INTEGER tag
     * (class 0, form 0, number 2).
     */
    public CMSVersion version;

    /**
     * Required; decode accepts it under either a universal constructed SEQUENCE tag or a
     * context-specific primitive tag 0.
     */
    public SignerIdentifier sid;

    /**
     * Required universal SEQUENCE that directly follows sid.
     */
    public AlgorithmIdentifier digestAlgorithm;

    /**
     * Optional and implicitly tagged with context-specific constructed [0]; encode omits it when
     * null.
     */
    public SignedAttributes signedAttrs;

    /**
     * Required; decode takes it as the next SEQUENCE after the optional signed attributes, so the
     * two algorithm identifiers are told apart only by position.
     */
    public AlgorithmIdentifier signatureAlgorithm;

    /**
     * Required universal primitive OCTET STRING (tag number 4) holding the signature bytes.
     */
    public Asn1OctetString signature;

    /**
     * Optional and implicitly tagged [1]; it is the last element decode looks for.
     */
    public UnsignedAttributes unsignedAttrs;

    /**
     * Leaves every field null, ready for decode or for a caller to fill in.
     */
    public SignerInfo() {
        init();
    }

    /**
     * Wraps the raw version number and signature bytes in their ASN.1 types; the other arguments
     * are stored as given, so null attribute sets mean absent elements.
     */
    public SignerInfo(long version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs, AlgorithmIdentifier signatureAlgorithm, byte[] signature, UnsignedAttributes unsignedAttrs) {
        this.version = new CMSVersion(version);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttrs = signedAttrs;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = new Asn1OctetString(signature);
        this.unsignedAttrs = unsignedAttrs;
    }

    /**
     * Builds a record without attribute sets; those fields stay null, so encode writes neither tag
     * [0] nor tag [1].
     */
    public SignerInfo(long version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
        this.version = new CMSVersion(version);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = new Asn1OctetString(signature);
    }

    /**
     * Stores every argument as given, with no wrapping.
     */
    public SignerInfo(CMSVersion version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs, AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature, UnsignedAttributes unsignedAttrs) {
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttrs = signedAttrs;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.unsignedAttrs = unsignedAttrs;
    }

    /**
     * Like the full form but without attribute sets, which stay null.
     */
    public SignerInfo(CMSVersion version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature) {
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /**
     * Reads this SEQUENCE from decodeBuffer. With explicit true it first consumes the SEQUENCE tag
     * and takes the content length from it; otherwise implicitLength must already hold that
     * length. A required element that is not found raises Asn1MissingRequiredException.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        SignerInfo location = this;
        Asn1BerDecodeContext context = null;

        // Static value from CMSVersion, read once so the whole call uses one value; it may be
        // written back at the end.
        int firstReqItem = CMSVersion.getCheckValue();

        if (explicit) {
            // matchTag returns the length from the header, which replaces implicitLength; -9999
            // here means indefinite length, closed by an end-of-contents marker that is consumed
            // after the fields.
            try { implicitLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE); } catch (Asn1Exception lastAsn1Exception) { throw wrapException(lastAsn1Exception); }
        }

        // Clears all fields so that optional elements absent from this input end up null instead
        // of keeping values from an earlier decode.
        location.init();
        // The context tracks how much of the SEQUENCE content remains, so matchElemTag and
        // expired() stop at its end instead of reading into data that follows.
        context = new Asn1BerDecodeContext(decodeBuffer, implicitLength);
        // Receives the content length of each element matched by matchElemTag.
        IntHolder lenHolder = new IntHolder();

        // Decode field 1
        if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
            location.version = new CMSVersion();
            location.version.decode(decodeBuffer, true, lenHolder.value);
            if (firstReqItem != 0) { throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23275, -14507)); }
        } else {
            throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23275, -14507));
        }

        // If the content ends right after the version, sid, the next required element, is absent.
        if (context.expired()) {
            throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23267, -12842));
        }

        // Decode field 2
        Asn1Tag nextTag = decodeBuffer.peekTag();
        // peekTag reads the next tag without consuming it, so SignerIdentifier can handle
        // whichever of its two accepted tags is present: constructed SEQUENCE (form 32, number 16)
        // or context-specific primitive tag 0.
        if (nextTag.equals((short)0, (short)32, 16) || nextTag.equals((short)128, (short)0, 0)) {
            location.sid = new SignerIdentifier();
            location.sid.decode(decodeBuffer, true, lenHolder.value);
            if (firstReqItem != 0) { throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23267, -12842)); }
        } else {
            throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23267, -12842));
        }

        // Decode field 3
        if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
            // The first SEQUENCE after sid is taken as the digest algorithm.
            location.digestAlgorithm = new AlgorithmIdentifier();
            location.digestAlgorithm.decode(decodeBuffer, true, lenHolder.value);
            if (firstReqItem != 0) { throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23273, 6614)); }
        } else {
            throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23273, 6614));
        }

        // Decode field 4
        if (context.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
            // beginPos records the buffer offset so the bytes actually consumed can be checked
            // against the declared length of the [0] element.
            int beginPos = decodeBuffer.getByteCount();
            location.signedAttrs = new SignedAttributes();
            // false because the [0] tag stands in place of the set's own tag, so SignedAttributes
            // reads only content of the given length.
            location.signedAttrs.decode(decodeBuffer, false, lenHolder.value);
            int consumed = decodeBuffer.getByteCount() - beginPos;
            // A definite length must match exactly; for example, a declared 40 bytes with 38
            // consumed is rejected. The -9999 indefinite marker skips this check.
            if ((consumed != lenHolder.value) && (lenHolder.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
            if (lenHolder.value == -9999) {
                // In indefinite form the content is closed by an end-of-contents marker, which
                // must be consumed before the next field.
                matchTag(decodeBuffer, Asn1Tag.EOC);
            }
        }

        // Decode field 5
        if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
            // If the optional [0] element was absent, this match runs right after the digest
            // algorithm and picks up the next SEQUENCE.
            location.signatureAlgorithm = new AlgorithmIdentifier();
            location.signatureAlgorithm.decode(decodeBuffer, true, lenHolder.value);
            if (firstReqItem != 0) { throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23271, 10745)); }
        } else {
            throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23271, 10745));
        }

        // Decode field 6
        if (context.matchElemTag((short)0, (short)0, 4, lenHolder, false)) {
            location.signature = new Asn1OctetString();
            location.signature.decode(decodeBuffer, true, lenHolder.value);
            if (firstReqItem != 0) { throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23268, -23867)); }
        } else {
            throw new Asn1MissingRequiredException(decodeBuffer, decodeString(23268, -23867));
        }

        // Decode field 7
        if (context.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
            // Optional [1] element, handled like the signed attributes: implicit tag, length
            // checked in definite form, end-of-contents consumed in indefinite form.
            int beginPos = decodeBuffer.getByteCount();
            location.unsignedAttrs = new UnsignedAttributes();
            location.unsignedAttrs.decode(decodeBuffer, false, lenHolder.value);
            int consumed = decodeBuffer.getByteCount() - beginPos;
            if ((consumed != lenHolder.value) && (lenHolder.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
            if (lenHolder.value == -9999) {
                matchTag(decodeBuffer, Asn1Tag.EOC);
            }
        }

        // A known element left after the last field is out of order
        if (!context.expired()) {
            // Leftover content is allowed only when its tag is none of this record's own; a late
            // or repeated known element, such as a second INTEGER, means the input is out of
            // order.
            nextTag = decodeBuffer.peekTag();
            if (nextTag.equals((short)0, (short)0, 2) ||
                nextTag.equals((short)0, (short)32, 16) ||
                nextTag.equals((short)128, (short)32, 0) ||
                nextTag.equals((short)0, (short)0, 4) ||
                nextTag.equals((short)128, (short)32, 1))
                    throw new Asn1SeqOrderException();
        }

        // An explicitly tagged SEQUENCE of indefinite length ends with its own end-of-contents
        // marker, consumed after all fields.
        if (explicit && implicitLength == -9999) {
            try {
                matchTag(decodeBuffer, Asn1Tag.EOC);
            } catch (Asn1Exception lastAsn1Exception) { throw wrapException(lastAsn1Exception); }
        }

        // Stores the value read at the start plus one back into CMSVersion, but only when
        // BaseASNWrapper.getCheckState() returns null.
        if (BaseASNWrapper.getCheckState() == null) { CMSVersion.setCheckValue(firstReqItem + 1); }
    }

    /**
     * Writes this SEQUENCE into _berOStream and returns the number of bytes written. With explicit
     * false only the content is written, so a caller can add an implicit tag. Any required field
     * left null raises Asn1MissingRequiredException.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _berOStream, boolean explicit) throws Asn1Exception {
        // Shared static value from CMSVersion, read once for the whole encode.
        int encodeCheck = CMSVersion.getEncodeCheckValue();

        int _totallen = 0;

        { // SEQUENCE

            // _seqlen sums the content of all fields; _dataLen holds the size of the field just
            // written, including any tag added for it.
            int _seqlen = 0;
            int _dataLen = 0;

            // Fields are written from last to first, and each tag and length only after its
            // content, once that length is known; the output still reads in schema order.
            if (unsignedAttrs != null) {
                _dataLen = unsignedAttrs.encode(_berOStream, false);
                // Adds the context-specific constructed [1] header in place of the set's own tag;
                // for example, 50 content bytes gain a 2-byte header, making _dataLen 52.
                _dataLen += _berOStream.encodeTagAndLength((short)128, (short)32, 1, _dataLen);
                _seqlen += _dataLen;
            }

            // Required element, written with its own OCTET STRING tag.
            if (signature != null) {
                _dataLen = signature.encode(_berOStream, true);
                _seqlen += _dataLen;
            } else { throw new Asn1MissingRequiredException(decodeString(23269, -7582)); }
            if (encodeCheck == 0) { throw new Asn1MissingRequiredException(decodeString(23269, -7582)); }

            if (signatureAlgorithm != null) {
                _dataLen = signatureAlgorithm.encode(_berOStream, true);
                _seqlen += _dataLen;
            } else { throw new Asn1MissingRequiredException(decodeString(23272, -22922)); }
            if (encodeCheck == 0) { throw new Asn1MissingRequiredException(decodeString(23272, -22922)); }

            // Adds the [0] header the same way as the [1] header above.
            if (signedAttrs != null) {
                _dataLen = signedAttrs.encode(_berOStream, false);
                _dataLen += _berOStream.encodeTagAndLength((short)128, (short)32, 0, _dataLen);
                _seqlen += _dataLen;
            }

            if (digestAlgorithm != null) {
                _dataLen = digestAlgorithm.encode(_berOStream, true);
                _seqlen += _dataLen;
            } else { throw new Asn1MissingRequiredException(decodeString(23266, 14872)); }
            if (encodeCheck == 0) { throw new Asn1MissingRequiredException(decodeString(23266, 14872)); }

            if (sid != null) {
                _dataLen = sid.encode(_berOStream, true);
                _seqlen += _dataLen;
            } else { throw new Asn1MissingRequiredException(decodeString(23276, 4728)); }
            if (encodeCheck == 0) { throw new Asn1MissingRequiredException(decodeString(23276, 4728)); }

            // version is written last, so it ends up as the first element of the content.
            if (version != null) {
                _dataLen = version.encode(_berOStream, true);
                _seqlen += _dataLen;
            } else { throw new Asn1MissingRequiredException(decodeString(23264, 11470)); }
            if (encodeCheck == 0) { throw new Asn1MissingRequiredException(decodeString(23264, 11470)); }

            // The universal SEQUENCE header covers _seqlen and is counted only when explicit is
            // true.
            if (explicit) {
                _totallen += _berOStream.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqlen);
            }

            // For example, 300 content bytes with explicit true get a 4-byte header (tag, 0x82,
            // two length bytes), so 304 is returned.
            _totallen += _seqlen;
        }

        return _totallen;
    }

    /**
     * Resets every field to null; decode calls it before reading.
     */
    public void init() {
        version = null;

        sid = null;

        digestAlgorithm = null;

        signedAttrs = null;

        signatureAlgorithm = null;

        signature = null;

        unsignedAttrs = null;
    }

    /**
     * Prints a heading line with _tagname at _indent, then each non-null field one level deeper
     * under its label, then an indented empty line. Null fields, even required ones, are skipped
     * without any report.
     */
    @Override
    public void print(PrintStream _stream, String _tagname, int _indent) {

        {
            indent(_stream, _indent);
            // The heading and field labels come from decodeString; the label index and key pairs
            // match those in decode's missing-element errors, so each field shows the same text in
            // both places.
            _stream.println(_tagname + decodeString(23274, -8215));
        }

        // Each field's print call is wrapped so that an Asn1MissingRequiredException from it is
        // rethrown unchanged through wrapException.
        try {
            if (version != null) {
            version.print(_stream, decodeString(23275, -14507), _indent + 1);
            }        } catch (Asn1MissingRequiredException  lastAsn1Exception) { throw wrapException(lastAsn1Exception);}

        try {
            if (sid != null) {
            sid.print(_stream, decodeString(23267, -12842), _indent + 1);
            }        } catch (Asn1MissingRequiredException  lastAsn1Exception) { throw wrapException(lastAsn1Exception);}

        try {
            if (digestAlgorithm != null) {
            digestAlgorithm.print(_stream, decodeString(23273, 6614), _indent + 1);
            }        } catch (Asn1MissingRequiredException  lastAsn1Exception) { throw wrapException(lastAsn1Exception);}

        try {
            if (signedAttrs != null) {
            signedAttrs.print(_stream, decodeString(23265, -26002), _indent + 1);
            }        } catch (Asn1MissingRequiredException  lastAsn1Exception) { throw wrapException(lastAsn1Exception);}

        try {
            if (signatureAlgorithm != null) {
            signatureAlgorithm.print(_stream, decodeString(23271, 10745), _indent + 1);
            }        } catch (Asn1MissingRequiredException  lastAsn1Exception) { throw wrapException(lastAsn1Exception);}

        try {
            if (signature != null) {
            signature.print(_stream, decodeString(23268, -23867), _indent + 1);
            }        } catch (Asn1MissingRequiredException  lastAsn1Exception) { throw wrapException(lastAsn1Exception);}

        try {
            if (unsignedAttrs != null) {
            unsignedAttrs.print(_stream, decodeString(23270, -11662), _indent + 1);
            }        } catch (Asn1MissingRequiredException  lastAsn1Exception) { throw wrapException(lastAsn1Exception);}

        indent(_stream, _indent);
        _stream.println("");
    }

    /**
     * Returns the given exception unchanged; used wherever an exception is rethrown.
     *
     * @param  ex  the exception to rethrow
     * @return  the same exception
     */
    private static Asn1Exception wrapException (Asn1Exception ex) {return ex;}

    /**
     * Encrypted entries, one per slot, filled once by the static initializer.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache of decrypted text; a slot stays null until decodeString first decrypts it.
     */
    private static final String[] decodedStrings;

    // Decrypts the table entry selected by index on first use and caches it.
    private static String decodeString(int index, int key) {
        // The XOR maps the indices used in this class (23264 to 23276) onto slots 0 to 12; for
        // example, 23275 gives slot 11 and 23264 gives slot 0.
        int slot = (index ^ 0x5ae0) & 0xffff;
        // A slot with no entry returns at once, with no decryption and no caching.
        if (encodedStrings[slot] == null) return "";
        if (decodedStrings[slot] == null) {
            // toCharArray gives a fresh array, so decryption in place leaves the stored entry
            // unchanged.
            char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            // The low byte of the first character selects the seed from a fixed 256-way table; the
            // default case covers the value 255.
            switch (chars[0] & 0xff) {
                case 0: seed = 234; break;
                case 1: seed = 254; break;
                case 2: seed = 251; break;
                case 3: seed = 15; break;
                case 4: seed = 97; break;
                case 5: seed = 77; break;
                case 6: seed = 87; break;
                case 7: seed = 225; break;
                case 8: seed = 78; break;
                case 9: seed = 25; break;
                case 10: seed = 163; break;
                case 11: seed = 91; break;
                case 12: seed = 243; break;
                case 13: seed = 253; break;
                case 14: seed = 117; break;
                case 15: seed = 186; break;
                case 16: seed = 191; break;
                case 17: seed = 161; break;
                case 18: seed = 93; break;
                case 19: seed = 72; break;
                case 20: seed = 255; break;
                case 21: seed = 164; break;
                case 22: seed = 80; break;
                case 23: seed = 76; break;
                case 24: seed = 173; break;
                case 25: seed = 196; break;
                case 26: seed = 195; break;
                case 27: seed = 246; break;
                case 28: seed = 104; break;
                case 29: seed = 69; break;
                case 30: seed = 100; break;
                case 31: seed = 228; break;
                case 32: seed = 41; break;
                case 33: seed = 145; break;
                case 34: seed = 60; break;
                case 35: seed = 131; break;
                case 36: seed = 184; break;
                case 37: seed = 159; break;
                case 38: seed = 37; break;
                case 39: seed = 101; break;
                case 40: seed = 84; break;
                case 41: seed = 30; break;
                case 42: seed = 213; break;
                case 43: seed = 99; break;
                case 44: seed = 4; break;
                case 45: seed = 62; break;
                case 46: seed = 116; break;
                case 47: seed = 70; break;
                case 48: seed = 139; break;
                case 49: seed = 202; break;
                case 50: seed = 57; break;
                case 51: seed = 226; break;
                case 52: seed = 73; break;
                case 53: seed = 50; break;
                case 54: seed = 207; break;
                case 55: seed = 227; break;
                case 56: seed = 220; break;
                case 57: seed = 58; break;
                case 58: seed = 160; break;
                case 59: seed = 248; break;
                case 60: seed = 16; break;
                case 61: seed = 102; break;
                case 62: seed = 168; break;
                case 63: seed = 74; break;
                case 64: seed = 198; break;
                case 65: seed = 75; break;
                case 66: seed = 200; break;
                case 67: seed = 35; break;
                case 68: seed = 138; break;
                case 69: seed = 40; break;
                case 70: seed = 83; break;
                case 71: seed = 249; break;
                case 72: seed = 51; break;
                case 73: seed = 140; break;
                case 74: seed = 142; break;
                case 75: seed = 171; break;
                case 76: seed = 96; break;
                case 77: seed = 209; break;
                case 78: seed = 123; break;
                case 79: seed = 29; break;
                case 80: seed = 151; break;
                case 81: seed = 44; break;
                case 82: seed = 13; break;
                case 83: seed = 154; break;
                case 84: seed = 52; break;
                case 85: seed = 12; break;
                case 86: seed = 9; break;
                case 87: seed = 214; break;
                case 88: seed = 19; break;
                case 89: seed = 149; break;
                case 90: seed = 135; break;
                case 91: seed = 125; break;
                case 92: seed = 22; break;
                case 93: seed = 181; break;
                case 94: seed = 192; break;
                case 95: seed = 54; break;
                case 96: seed = 175; break;
                case 97: seed = 216; break;
                case 98: seed = 18; break;
                case 99: seed = 170; break;
                case 100: seed = 34; break;
                case 101: seed = 165; break;
                case 102: seed = 250; break;
                case 103: seed = 92; break;
                case 104: seed = 27; break;
                case 105: seed = 71; break;
                case 106: seed = 177; break;
                case 107: seed = 112; break;
                case 108: seed = 64; break;
                case 109: seed = 28; break;
                case 110: seed = 119; break;
                case 111: seed = 14; break;
                case 112: seed = 103; break;
                case 113: seed = 206; break;
                case 114: seed = 221; break;
                case 115: seed = 147; break;
                case 116: seed = 128; break;
                case 117: seed = 85; break;
                case 118: seed = 179; break;
                case 119: seed = 55; break;
                case 120: seed = 162; break;
                case 121: seed = 245; break;
                case 122: seed = 113; break;
                case 123: seed = 187; break;
                case 124: seed = 124; break;
                case 125: seed = 141; break;
                case 126: seed = 204; break;
                case 127: seed = 129; break;
                case 128: seed = 95; break;
                case 129: seed = 11; break;
                case 130: seed = 174; break;
                case 131: seed = 197; break;
                case 132: seed = 222; break;
                case 133: seed = 134; break;
                case 134: seed = 105; break;
                case 135: seed = 32; break;
                case 136: seed = 82; break;
                case 137: seed = 86; break;
                case 138: seed = 182; break;
                case 139: seed = 208; break;
                case 140: seed = 59; break;
                case 141: seed = 169; break;
                case 142: seed = 2; break;
                case 143: seed = 242; break;
                case 144: seed = 121; break;
                case 145: seed = 53; break;
                case 146: seed = 43; break;
                case 147: seed = 232; break;
                case 148: seed = 143; break;
                case 149: seed = 144; break;
                case 150: seed = 21; break;
                case 151: seed = 26; break;
                case 152: seed = 66; break;
                case 153: seed = 199; break;
                case 154: seed = 120; break;
                case 155: seed = 241; break;
                case 156: seed = 230; break;
                case 157: seed = 90; break;
                case 158: seed = 7; break;
                case 159: seed = 56; break;
                case 160: seed = 115; break;
                case 161: seed = 172; break;
                case 162: seed = 10; break;
                case 163: seed = 94; break;
                case 164: seed = 238; break;
                case 165: seed = 218; break;
                case 166: seed = 148; break;
                case 167: seed = 180; break;
                case 168: seed = 61; break;
                case 169: seed = 127; break;
                case 170: seed = 235; break;
                case 171: seed = 89; break;
                case 172: seed = 23; break;
                case 173: seed = 217; break;
                case 174: seed = 8; break;
                case 175: seed = 203; break;
                case 176: seed = 0; break;
                case 177: seed = 107; break;
                case 178: seed = 153; break;
                case 179: seed = 38; break;
                case 180: seed = 155; break;
                case 181: seed = 98; break;
                case 182: seed = 157; break;
                case 183: seed = 110; break;
                case 184: seed = 229; break;
                case 185: seed = 133; break;
                case 186: seed = 219; break;
                case 187: seed = 247; break;
                case 188: seed = 150; break;
                case 189: seed = 236; break;
                case 190: seed = 210; break;
                case 191: seed = 146; break;
                case 192: seed = 114; break;
                case 193: seed = 188; break;
                case 194: seed = 178; break;
                case 195: seed = 24; break;
                case 196: seed = 252; break;
                case 197: seed = 5; break;
                case 198: seed = 122; break;
                case 199: seed = 118; break;
                case 200: seed = 31; break;
                case 201: seed = 156; break;
                case 202: seed = 190; break;
                case 203: seed = 68; break;
                case 204: seed = 47; break;
                case 205: seed = 63; break;
                case 206: seed = 20; break;
                case 207: seed = 136; break;
                case 208: seed = 88; break;
                case 209: seed = 205; break;
                case 210: seed = 239; break;
                case 211: seed = 48; break;
                case 212: seed = 81; break;
                case 213: seed = 3; break;
                case 214: seed = 194; break;
                case 215: seed = 6; break;
                case 216: seed = 109; break;
                case 217: seed = 166; break;
                case 218: seed = 212; break;
                case 219: seed = 237; break;
                case 220: seed = 130; break;
                case 221: seed = 231; break;
                case 222: seed = 240; break;
                case 223: seed = 42; break;
                case 224: seed = 39; break;
                case 225: seed = 108; break;
                case 226: seed = 111; break;
                case 227: seed = 244; break;
                case 228: seed = 211; break;
                case 229: seed = 158; break;
                case 230: seed = 65; break;
                case 231: seed = 46; break;
                case 232: seed = 152; break;
                case 233: seed = 132; break;
                case 234: seed = 223; break;
                case 235: seed = 49; break;
                case 236: seed = 233; break;
                case 237: seed = 185; break;
                case 238: seed = 67; break;
                case 239: seed = 189; break;
                case 240: seed = 215; break;
                case 241: seed = 106; break;
                case 242: seed = 183; break;
                case 243: seed = 193; break;
                case 244: seed = 79; break;
                case 245: seed = 1; break;
                case 246: seed = 45; break;
                case 247: seed = 36; break;
                case 248: seed = 137; break;
                case 249: seed = 33; break;
                case 250: seed = 176; break;
                case 251: seed = 224; break;
                case 252: seed = 167; break;
                case 253: seed = 201; break;
                case 254: seed = 126; break;
                default: seed = 17; break;
            }
            // Each key byte has the seed subtracted modulo 256: the low byte for even positions,
            // the second byte for odd ones. For example, a low byte of 0x34 with seed 0x40 gives
            // -12, corrected to 244.
            int evenKey = (key & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions run separate key streams; after each character that stream's
            // key is rotated within 8 bits and mixed with the decrypted character, so each output
            // depends on all earlier characters of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                char current = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (current ^ evenKey);
                    // evenKey >>> 3 | evenKey << 5, masked to 8 bits, rotates right by 3; for
                    // example, 0x01 becomes 0x20.
                    evenKey = (chars[pos] ^ (evenKey >>> 3 | evenKey << 5)) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ oddKey);
                    // The same 8-bit rotation with the operands in the other order, mixed with the
                    // decrypted odd character.
                    oddKey = ((oddKey << 5 | oddKey >>> 3) ^ chars[pos]) & 0xff;
                }
            }

            // Interning lets equal texts share one String instance, and the cache means later
            // calls for this slot skip decryption.
            decodedStrings[slot] = (new String(chars)).intern();
        }

        return decodedStrings[slot];
    }

    // Splits the two length-prefixed blobs into the encrypted string table.
    static {
        // Thirteen slots, matching decodedStrings and the 13 indices decodeString maps to.
        String[] strings = new String[13];
        int count = 0;
        String blob = "";
        // Each blob starts with a 7-character segment; after that, the character just before each
        // segment gives its length, until blobLength is reached.
        int blobLength = 130;
        int segmentLength = 7;
        int pos = -1;
        // mask is XORed into every character together with a value that cycles every 7 positions;
        // the second blob uses a different mask.
        int mask = 126;
        boolean secondBlob = false;

        // Repeats while the current blob has content; the second pass switches to the second blob.
        while (!blob.isEmpty()) {
            int start = pos + 1;
            char[] chars = blob.substring(start, start + segmentLength).toCharArray();
            int charIndex = 0;
            do {
                int slot = charIndex % 7;
                // The nested conditional picks one of seven values by charIndex mod 7, and the
                // result is XORed with mask.
                chars[charIndex] = (char) (chars[charIndex] ^ ((slot != 0 ? (slot != 1 ? (slot != 2 ? (slot != 3 ? (slot != 4 ? (slot != 5 ? 105 : 22) : 65) : 46) : 120) : 1) : 89) ^ mask));
                charIndex++;
            } while (charIndex < chars.length);

            strings[count++] = (new String(chars)).intern();
            // pos moves to the character after the segment, which holds the next segment's length.
            pos = start + segmentLength;
            if (pos < blobLength) {
                // The character is used as a number, the length of the next segment.
                segmentLength = blob.charAt(pos);
                continue;
            }
            // When the second blob is used up the table is complete; after the first one the loop
            // switches to the second blob with its own length and mask.
            if (secondBlob) {
                break;
            }

            blob = "";
            blobLength = 11;
            segmentLength = 7;
            pos = -1;
            mask = 60;
            secondBlob = true;
        }

        // The finished table is assigned once, after the loop, and a fresh cache of the same size
        // goes with it.
        encodedStrings = strings;
        decodedStrings = new String[13];
        // Passes SequenceKeys.DepoKeys to setKey once, at class load.
        setKey(SequenceKeys.DepoKeys);
    }
}
