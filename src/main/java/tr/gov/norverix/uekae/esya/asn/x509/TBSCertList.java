/*
 * Holds the to-be-signed body of an X.509 certificate revocation list as public fields and
 * converts it to and from BER. decode reads the SEQUENCE contents front to back in ASN.1 order: an
 * optional version INTEGER, the required signature and issuer SEQUENCEs, a required thisUpdate
 * time, an optional nextUpdate time, an optional revokedCertificates SEQUENCE and optional
 * crlExtensions under context tag [0]. encode visits the same fields last to first, which fits a
 * buffer that is filled from its end toward its start. Error messages and print labels come from a
 * static string table that decodeString decodes lazily, and equals and hashCode treat every field
 * the same null-aware way.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * This type contains a list of the revoked certificates on
 * behalf of a CA.
 */
public class TBSCertList extends Asn1Type {

    /**
     * Table entries filled by the static initializer, indexed 0 to 10 by decodeString; a null slot
     * makes decodeString return an empty string.
     */
    private static final String[] encodedStrings;
    /**
     * Per-index cache of decoded table entries, the same size as encodedStrings; a slot stays null
     * until decodeString first decodes that index.
     */
    private static final String[] decodedStrings;

    /**
     * Optional; decode leaves it null when the first element is not an INTEGER, and encode then
     * writes no version at all.
     */
    public Version version;
    /**
     * Required; both decode and encode throw Asn1MissingRequiredException when it is absent.
     */
    public AlgorithmIdentifier signature;
    /**
     * Required; decoded from the second universal SEQUENCE, so it is told apart from signature
     * only by its position.
     */
    public Name issuer;
    /**
     * Required; accepted as either a UTCTime or a GeneralizedTime tag.
     */
    public Time thisUpdate;
    /**
     * Optional; read only when content bytes remain and the next tag is one of the two time tags.
     */
    public Time nextUpdate;
    /**
     * Optional; null means the element is absent from the encoding, which is distinct from a
     * present but empty list.
     */
    public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;
    /**
     * Optional; on the wire it sits inside an explicit context tag [0] around the Extensions
     * encoding.
     */
    public Extensions crlExtensions;

    // Unpacks the encoded string table in two parts, each chunk prefixed by its length.
    static {
        // Eleven slots, one for each of the ids decodeString is called with in this class.
        String[] strings = new String[11];
        String packed = "";
        // Total length of the current packed segment; chunking stops once the end of a chunk
        // reaches it.
        int packedLength = 81;
        // Length of the first chunk; every later chunk length is read from the character just
        // after the previous chunk.
        int chunkLength = 10;
        int count = 0;
        int end = -1;
        // Segment key XORed into every character together with a mask that depends on the
        // character's position.
        int key = 45;
        boolean secondPart = false;
        // Each pass takes one chunk, unmasks it and stores it as the next table entry.
        while (!packed.isEmpty()) {
            // Skips the length character that sits between chunks; end starts at -1 so the first
            // chunk begins at index 0.
            int start = end + 1;
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                int position = i % 7;
                // The mask cycles with period 7: positions 0, 2, 5 and 6 each have their own value
                // and the other three share one.
                int mask = position == 0 ? 31 : position == 2 ? 110 : position == 5 ? 82 : position == 6 ? 11 : 24;
                chars[i] ^= key ^ mask;
                i++;
            } while (i < chars.length);
            // Entries are interned so repeated decodes of the same entry yield the same String
            // instance.
            strings[count++] = new String(chars).intern();
            end = start + chunkLength;
            // If the segment has more characters, the one at end gives the next chunk's length and
            // the loop continues.
            if (end < packedLength) {
                chunkLength = packed.charAt(end);
                continue;
            }
            // After the second segment is used up, unpacking is finished.
            if (secondPart) {
                break;
            }
            // Switches to the second segment with its own total length, first chunk length and
            // key; end is reset so its first chunk starts at index 0.
            secondPart = true;
            end = -1;
            packedLength = 29;
            packed = "";
            chunkLength = 9;
            key = 43;
        }
        // The filled array becomes the table; count is not kept, so any unused slot stays null.
        encodedStrings = strings;
        decodedStrings = new String[11];
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * init leaves every field null, so encode throws for the required fields until signature,
     * issuer and thisUpdate are set.
     */
    public TBSCertList() {
        init();
    }

    /**
     * Wraps the numeric version in a new Version; all other arguments are stored as given, and any
     * of them may be null.
     */
    public TBSCertList(long c_version, AlgorithmIdentifier c_signature, Name c_issuer, Time c_thisUpdate,
                       Time c_nextUpdate, _SeqOfTBSCertList_revokedCertificates_element c_revokedCertificates,
                       Extensions c_crlExtensions) {
        this.version = new Version(c_version);
        this.signature = c_signature;
        this.issuer = c_issuer;
        this.thisUpdate = c_thisUpdate;
        this.nextUpdate = c_nextUpdate;
        this.revokedCertificates = c_revokedCertificates;
        this.crlExtensions = c_crlExtensions;
    }

    /**
     * Sets only the three required fields; version, nextUpdate, revokedCertificates and
     * crlExtensions keep their default null and are omitted on encode.
     */
    public TBSCertList(AlgorithmIdentifier c_signature, Name c_issuer, Time c_thisUpdate) {
        this.signature = c_signature;
        this.issuer = c_issuer;
        this.thisUpdate = c_thisUpdate;
    }

    /**
     * Same as the numeric-version constructor but stores a ready Version object, which may be null
     * to omit the version.
     */
    public TBSCertList(Version c_version, AlgorithmIdentifier c_signature, Name c_issuer, Time c_thisUpdate,
                       Time c_nextUpdate, _SeqOfTBSCertList_revokedCertificates_element c_revokedCertificates,
                       Extensions c_crlExtensions) {
        this.version = c_version;
        this.signature = c_signature;
        this.issuer = c_issuer;
        this.thisUpdate = c_thisUpdate;
        this.nextUpdate = c_nextUpdate;
        this.revokedCertificates = c_revokedCertificates;
        this.crlExtensions = c_crlExtensions;
    }

    /**
     * Returns the exception unchanged, so every catch block below rethrows the original exception
     * with its original stack trace.
     */
    private static Asn1Exception wrapException(Asn1Exception ex) {
        return ex;
    }

    private static final long serialVersionUID = 55;

    // Decodes one entry of the string table on first use and caches it.
    private static String decodeString(int id, int seed) {
        int index = (id ^ 0x1ade) & 0xffff;
        if (encodedStrings[index] == null) return "";
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The entry's first character, masked to a byte, picks an offset; cases 0 to 254 are
            // listed and 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: offset = 17; break;
                case 1: offset = 5; break;
                case 2: offset = 63; break;
                case 3: offset = 173; break;
                case 4: offset = 115; break;
                case 5: offset = 218; break;
                case 6: offset = 76; break;
                case 7: offset = 157; break;
                case 8: offset = 193; break;
                case 9: offset = 211; break;
                case 10: offset = 151; break;
                case 11: offset = 247; break;
                case 12: offset = 103; break;
                case 13: offset = 64; break;
                case 14: offset = 34; break;
                case 15: offset = 234; break;
                case 16: offset = 28; break;
                case 17: offset = 10; break;
                case 18: offset = 223; break;
                case 19: offset = 136; break;
                case 20: offset = 225; break;
                case 21: offset = 72; break;
                case 22: offset = 32; break;
                case 23: offset = 2; break;
                case 24: offset = 152; break;
                case 25: offset = 163; break;
                case 26: offset = 213; break;
                case 27: offset = 36; break;
                case 28: offset = 20; break;
                case 29: offset = 224; break;
                case 30: offset = 194; break;
                case 31: offset = 155; break;
                case 32: offset = 133; break;
                case 33: offset = 62; break;
                case 34: offset = 222; break;
                case 35: offset = 198; break;
                case 36: offset = 14; break;
                case 37: offset = 105; break;
                case 38: offset = 59; break;
                case 39: offset = 159; break;
                case 40: offset = 137; break;
                case 41: offset = 255; break;
                case 42: offset = 69; break;
                case 43: offset = 108; break;
                case 44: offset = 196; break;
                case 45: offset = 237; break;
                case 46: offset = 65; break;
                case 47: offset = 75; break;
                case 48: offset = 162; break;
                case 49: offset = 220; break;
                case 50: offset = 21; break;
                case 51: offset = 205; break;
                case 52: offset = 200; break;
                case 53: offset = 109; break;
                case 54: offset = 81; break;
                case 55: offset = 154; break;
                case 56: offset = 147; break;
                case 57: offset = 164; break;
                case 58: offset = 30; break;
                case 59: offset = 44; break;
                case 60: offset = 146; break;
                case 61: offset = 57; break;
                case 62: offset = 107; break;
                case 63: offset = 82; break;
                case 64: offset = 11; break;
                case 65: offset = 244; break;
                case 66: offset = 12; break;
                case 67: offset = 13; break;
                case 68: offset = 167; break;
                case 69: offset = 23; break;
                case 70: offset = 96; break;
                case 71: offset = 100; break;
                case 72: offset = 187; break;
                case 73: offset = 70; break;
                case 74: offset = 149; break;
                case 75: offset = 183; break;
                case 76: offset = 106; break;
                case 77: offset = 182; break;
                case 78: offset = 78; break;
                case 79: offset = 122; break;
                case 80: offset = 95; break;
                case 81: offset = 140; break;
                case 82: offset = 186; break;
                case 83: offset = 184; break;
                case 84: offset = 98; break;
                case 85: offset = 50; break;
                case 86: offset = 93; break;
                case 87: offset = 158; break;
                case 88: offset = 91; break;
                case 89: offset = 249; break;
                case 90: offset = 87; break;
                case 91: offset = 221; break;
                case 92: offset = 189; break;
                case 93: offset = 176; break;
                case 94: offset = 210; break;
                case 95: offset = 79; break;
                case 96: offset = 227; break;
                case 97: offset = 202; break;
                case 98: offset = 250; break;
                case 99: offset = 119; break;
                case 100: offset = 94; break;
                case 101: offset = 124; break;
                case 102: offset = 86; break;
                case 103: offset = 252; break;
                case 104: offset = 47; break;
                case 105: offset = 171; break;
                case 106: offset = 201; break;
                case 107: offset = 238; break;
                case 108: offset = 126; break;
                case 109: offset = 160; break;
                case 110: offset = 84; break;
                case 111: offset = 42; break;
                case 112: offset = 52; break;
                case 113: offset = 217; break;
                case 114: offset = 191; break;
                case 115: offset = 245; break;
                case 116: offset = 51; break;
                case 117: offset = 240; break;
                case 118: offset = 145; break;
                case 119: offset = 46; break;
                case 120: offset = 188; break;
                case 121: offset = 1; break;
                case 122: offset = 129; break;
                case 123: offset = 66; break;
                case 124: offset = 53; break;
                case 125: offset = 243; break;
                case 126: offset = 9; break;
                case 127: offset = 117; break;
                case 128: offset = 25; break;
                case 129: offset = 60; break;
                case 130: offset = 203; break;
                case 131: offset = 67; break;
                case 132: offset = 123; break;
                case 133: offset = 236; break;
                case 134: offset = 195; break;
                case 135: offset = 35; break;
                case 136: offset = 125; break;
                case 137: offset = 235; break;
                case 138: offset = 228; break;
                case 139: offset = 104; break;
                case 140: offset = 174; break;
                case 141: offset = 241; break;
                case 142: offset = 29; break;
                case 143: offset = 111; break;
                case 144: offset = 39; break;
                case 145: offset = 114; break;
                case 146: offset = 214; break;
                case 147: offset = 22; break;
                case 148: offset = 58; break;
                case 149: offset = 216; break;
                case 150: offset = 207; break;
                case 151: offset = 139; break;
                case 152: offset = 49; break;
                case 153: offset = 226; break;
                case 154: offset = 208; break;
                case 155: offset = 38; break;
                case 156: offset = 175; break;
                case 157: offset = 83; break;
                case 158: offset = 138; break;
                case 159: offset = 150; break;
                case 160: offset = 18; break;
                case 161: offset = 143; break;
                case 162: offset = 248; break;
                case 163: offset = 199; break;
                case 164: offset = 192; break;
                case 165: offset = 40; break;
                case 166: offset = 88; break;
                case 167: offset = 77; break;
                case 168: offset = 233; break;
                case 169: offset = 178; break;
                case 170: offset = 56; break;
                case 171: offset = 55; break;
                case 172: offset = 144; break;
                case 173: offset = 253; break;
                case 174: offset = 177; break;
                case 175: offset = 31; break;
                case 176: offset = 90; break;
                case 177: offset = 131; break;
                case 178: offset = 61; break;
                case 179: offset = 101; break;
                case 180: offset = 127; break;
                case 181: offset = 33; break;
                case 182: offset = 232; break;
                case 183: offset = 168; break;
                case 184: offset = 24; break;
                case 185: offset = 161; break;
                case 186: offset = 89; break;
                case 187: offset = 197; break;
                case 188: offset = 219; break;
                case 189: offset = 206; break;
                case 190: offset = 102; break;
                case 191: offset = 71; break;
                case 192: offset = 204; break;
                case 193: offset = 121; break;
                case 194: offset = 242; break;
                case 195: offset = 8; break;
                case 196: offset = 153; break;
                case 197: offset = 170; break;
                case 198: offset = 239; break;
                case 199: offset = 135; break;
                case 200: offset = 209; break;
                case 201: offset = 41; break;
                case 202: offset = 128; break;
                case 203: offset = 166; break;
                case 204: offset = 37; break;
                case 205: offset = 97; break;
                case 206: offset = 112; break;
                case 207: offset = 113; break;
                case 208: offset = 54; break;
                case 209: offset = 190; break;
                case 210: offset = 231; break;
                case 211: offset = 180; break;
                case 212: offset = 7; break;
                case 213: offset = 254; break;
                case 214: offset = 118; break;
                case 215: offset = 229; break;
                case 216: offset = 181; break;
                case 217: offset = 48; break;
                case 218: offset = 141; break;
                case 219: offset = 185; break;
                case 220: offset = 16; break;
                case 221: offset = 74; break;
                case 222: offset = 230; break;
                case 223: offset = 215; break;
                case 224: offset = 4; break;
                case 225: offset = 68; break;
                case 226: offset = 45; break;
                case 227: offset = 116; break;
                case 228: offset = 246; break;
                case 229: offset = 73; break;
                case 230: offset = 80; break;
                case 231: offset = 43; break;
                case 232: offset = 132; break;
                case 233: offset = 134; break;
                case 234: offset = 179; break;
                case 235: offset = 15; break;
                case 236: offset = 92; break;
                case 237: offset = 0; break;
                case 238: offset = 148; break;
                case 239: offset = 172; break;
                case 240: offset = 156; break;
                case 241: offset = 3; break;
                case 242: offset = 19; break;
                case 243: offset = 120; break;
                case 244: offset = 6; break;
                case 245: offset = 26; break;
                case 246: offset = 165; break;
                case 247: offset = 169; break;
                case 248: offset = 142; break;
                case 249: offset = 99; break;
                case 250: offset = 251; break;
                case 251: offset = 110; break;
                case 252: offset = 212; break;
                case 253: offset = 85; break;
                case 254: offset = 27; break;
                default: offset = 130; break;
            }
            // The low byte of seed minus the offset, wrapped into 0 to 255, starts the key for
            // even positions.
            int low = (seed & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }
            // The high byte of seed's low 16 bits minus the same offset, wrapped the same way,
            // starts the key for odd positions.
            int high = ((seed & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }
            // Even and odd positions use separate running keys, and each key is updated from the
            // character just produced with a 3/5-bit rotation, so every output character depends
            // on all earlier characters of its parity.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ low);
                    low = (chars[i] ^ (low >>> 3 | low << 5)) & 0xff;
                } else {
                    chars[i] = (char) (c ^ high);
                    high = ((high << 5 | high >>> 3) ^ chars[i]) & 0xff;
                }
            }
            // Cached in interned form so later calls with the same id skip decoding; the seed is
            // used only on this first decode.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Reads a TBSCertList from _buf; when explicit is false the caller has already consumed the
     * SEQUENCE tag and passes the contents length in _len.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int _len)
            throws Asn1Exception, IOException {
        String[] flags = AlgorithmIdentifier.getControlFlags();
        if (explicit) {
            try {
                // Consumes the SEQUENCE tag and length and replaces _len with the contents length
                // that bounds the fields below.
                _len = matchTag(_buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw wrapException(ex);
            }
        }

        // Clears all fields so an object decoded twice never keeps optional values from the
        // earlier decode.
        this.init();
        // The context limits element matching to the _len content bytes; expired reports when they
        // are used up.
        Asn1BerDecodeContext _octx = new Asn1BerDecodeContext(_buf, _len);
        IntHolder holder = new IntHolder();

        try {
            // Universal, primitive tag 2 is INTEGER; when it does not match, nothing is consumed
            // and version stays null.
            if (_octx.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
                version = new Version();
                version.decode(_buf, true, holder.value);
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            // Universal, constructed tag 16 is SEQUENCE; a missing or differently tagged element
            // here ends decoding with Asn1MissingRequiredException.
            if (_octx.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
                signature = new AlgorithmIdentifier();
                signature.decode(_buf, true, holder.value);
                if (flags == null) {
                    throw new Asn1MissingRequiredException(_buf, decodeString(6871, -20553));
                }
            } else {
                throw new Asn1MissingRequiredException(_buf, decodeString(6871, -20553));
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            // Name is also a SEQUENCE, so this match is the second SEQUENCE in the content and
            // depends on signature having been read first.
            if (_octx.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
                issuer = new Name();
                issuer.decode(_buf, true, holder.value);
                if (flags == null) {
                    throw new Asn1MissingRequiredException(_buf, decodeString(6870, -29132));
                }
            } else {
                throw new Asn1MissingRequiredException(_buf, decodeString(6870, -29132));
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        // Content that ends right after issuer has no thisUpdate, which is reported before any tag
        // is peeked.
        if (_octx.expired()) {
            throw new Asn1MissingRequiredException(_buf, decodeString(6877, 19025));
        }

        try {
            // peekTag leaves the tag unread; tag 23 is UTCTime and 24 is GeneralizedTime, and
            // Time.decode reads the tag itself because explicit is true.
            Asn1Tag _ttmp = _buf.peekTag();
            if (_ttmp.equals((short) 0, (short) 0, 23) || _ttmp.equals((short) 0, (short) 0, 24)) {
                thisUpdate = new Time();
                thisUpdate.decode(_buf, true, holder.value);
                if (flags == null) {
                    throw new Asn1MissingRequiredException(_buf, decodeString(6877, 19025));
                }
            } else {
                throw new Asn1MissingRequiredException(_buf, decodeString(6877, 19025));
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        // When content is exhausted or the next tag is not a time, nextUpdate stays null and the
        // tag is left for the revokedCertificates check.
        if (!_octx.expired()) {
            try {
                Asn1Tag _ttmp = _buf.peekTag();
                if (_ttmp.equals((short) 0, (short) 0, 23) || _ttmp.equals((short) 0, (short) 0, 24)) {
                    nextUpdate = new Time();
                    nextUpdate.decode(_buf, true, holder.value);
                }
            } catch (Asn1Exception ex) {
                throw wrapException(ex);
            }
        }

        try {
            // A SEQUENCE at this point is taken as the revoked certificate list; otherwise it
            // stays null.
            if (_octx.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
                revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element();
                revokedCertificates.decode(_buf, true, holder.value);
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            // Context class (128), constructed, tag 0 marks the explicit [0] wrapper around the
            // extensions.
            if (_octx.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
                // Byte counts taken before and after decoding the inner Extensions let the next
                // check compare the bytes consumed with the [0] length.
                int _llen = _buf.getByteCount();
                crlExtensions = new Extensions();
                crlExtensions.decode(_buf, true, holder.value);
                int _llen2 = _buf.getByteCount();
                // A mismatch between bytes consumed and the [0] length throws
                // Asn1InvalidLengthException, except when the length holder is -9999.
                if ((_llen2 - _llen != holder.value) && (holder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }

            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            // Leftover content whose next tag is INTEGER, SEQUENCE or [0] means an element
            // appeared out of order or twice, so Asn1SeqOrderException is thrown; any other
            // leftover tag is left unread.
            if (!_octx.expired()) {
                Asn1Tag _ttmp = _buf.peekTag();
                if (_ttmp.equals((short) 0, (short) 0, 2) || _ttmp.equals((short) 0, (short) 32, 16) ||
                        _ttmp.equals((short) 128, (short) 32, 0)) {
                    throw new Asn1SeqOrderException();

                }
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        if (BaseASNWrapper.getControlMarker() == null) {
            AlgorithmIdentifier.setControlFlags(new String[5]);
        }

        return;
    }

    /**
     * Encode to a BER encoding.
     *
     * @param _buf      An object to encode this element's value onto.
     * @param explicit  true when element should be explicitly tagged.
     * @return int.  The length of the encoded element,
     * including the SEQUENCE tag and length when explicit.
     * @see com.solnero.asn1j.runtime.Asn1Type#decode
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
            throws Asn1Exception {
        String[] flags = AlgorithmIdentifier.getControlFlags();
        // Running total of bytes written by this method, returned to the caller.
        int _len = 0;
        try {
            // Extensions are written first and then wrapped: with a 20-byte Extensions encoding,
            // _llen is 20, the [0] header with a short-form length adds 2 bytes, and _len becomes
            // 22.
            if (crlExtensions != null) {
                int _llen = crlExtensions.encode(_buf, true);
                _len += _llen +
                        _buf.encodeTagAndLength((short) 128, (short) 32, 0, _llen);
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            // A null list writes nothing, so the decoder later sees the element as absent.
            if (revokedCertificates != null) {
                _len += revokedCertificates.encode(_buf, true);
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            if (nextUpdate != null) {
                _len += nextUpdate.encode(_buf, true);
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            // thisUpdate is required; when it is null the exception is thrown after the optional
            // fields have already been written into _buf.
            if (thisUpdate != null) {
                _len += thisUpdate.encode(_buf, true);
                if (flags == null) {
                    throw new Asn1MissingRequiredException(decodeString(6877, 19025));
                }
            } else {
                throw new Asn1MissingRequiredException(decodeString(6877, 19025));
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            // issuer is required and is written before signature, so that on the wire it follows
            // signature.
            if (issuer != null) {
                _len += issuer.encode(_buf, true);
                if (flags == null) {
                    throw new Asn1MissingRequiredException(decodeString(6870, -29132));
                }
            } else {
                throw new Asn1MissingRequiredException(decodeString(6870, -29132));
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            // signature is required and, apart from version, is the last field written, so it
            // lands near the start of the content.
            if (signature != null) {
                _len += signature.encode(_buf, true);
                if (flags == null) {
                    throw new Asn1MissingRequiredException(decodeString(6871, -20553));
                }
            } else {
                throw new Asn1MissingRequiredException(decodeString(6871, -20553));
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        try {
            // Written last so it appears first in the content; a null version writes nothing.
            if (version != null) {
                _len += version.encode(_buf, true);
            }
        } catch (Asn1Exception ex) {
            throw wrapException(ex);
        }

        // Only an explicit encode adds the SEQUENCE tag and length, whose size is counted in the
        // returned length.
        if (explicit) {
            _len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        }

        return _len;
    }

    /**
     * Compare for equality.
     *
     * @param _that An object to compare with this TBSCertList.
     * @return true if equal, otherwise false.
     */
    @Override
    public boolean equals(Object _that) {

        // The same reference is equal without comparing any field.
        if (this == _that) {
            return true;
        }

        // instanceof also makes a null argument compare unequal.
        if (!(_that instanceof TBSCertList)) {
            return false;
        }
        TBSCertList _tmp = (TBSCertList) _that;


        // Each field is equal when both sides are null or when this side's equals accepts the
        // other side's value; the first difference returns false.
        if (this.version == null) {
            if (_tmp.version != null) {
                return false;
            }
        } else {
            if (!this.version.equals(_tmp.version)) {
                return false;
            }
        }
        if (this.signature == null) {
            if (_tmp.signature != null) {
                return false;
            }
        } else {
            if (!this.signature.equals(_tmp.signature)) {
                return false;
            }
        }
        if (this.issuer == null) {
            if (_tmp.issuer != null) {
                return false;
            }
        } else {
            if (!this.issuer.equals(_tmp.issuer)) {
                return false;
            }
        }
        if (this.thisUpdate == null) {
            if (_tmp.thisUpdate != null) {
                return false;
            }
        } else {
            if (!this.thisUpdate.equals(_tmp.thisUpdate)) {
                return false;
            }
        }
        if (this.nextUpdate == null) {
            if (_tmp.nextUpdate != null) {
                return false;
            }
        } else {
            if (!this.nextUpdate.equals(_tmp.nextUpdate)) {
                return false;
            }
        }
        if (this.revokedCertificates == null) {
            if (_tmp.revokedCertificates != null) {
                return false;
            }
        } else {
            if (!this.revokedCertificates.equals(_tmp.revokedCertificates)) {
                return false;
            }
        }
        if (this.crlExtensions == null) {
            if (_tmp.crlExtensions != null) {
                return false;
            }
        } else {
            if (!this.crlExtensions.equals(_tmp.crlExtensions)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hash code.
     *
     * @return int.  The hash code of this TBSCertList.
     */
    @Override
    public int hashCode() {
        // Combines the field hashes with the 31-multiplier scheme in declaration order; null
        // fields are skipped rather than adding a term. With only signature set and its hash h,
        // the result is 31 + h.
        int result = 1;

        if (version != null) {
            result = 31 * result + version.hashCode();
        }
        if (signature != null) {
            result = 31 * result + signature.hashCode();
        }
        if (issuer != null) {
            result = 31 * result + issuer.hashCode();
        }
        if (thisUpdate != null) {
            result = 31 * result + thisUpdate.hashCode();
        }
        if (nextUpdate != null) {
            result = 31 * result + nextUpdate.hashCode();
        }
        if (revokedCertificates != null) {
            result = 31 * result + revokedCertificates.hashCode();
        }
        if (crlExtensions != null) {
            result = 31 * result + crlExtensions.hashCode();
        }

        return result;
    }

    /**
     * Initialize all elements in the TBSCertList.
     */
    public void init() {
        // Called by the no-argument constructor and at the start of decode; it leaves all seven
        // fields null.
        version = null;
        signature = null;
        issuer = null;
        thisUpdate = null;
        nextUpdate = null;
        revokedCertificates = null;
        crlExtensions = null;
    }

    /**
     * Print this TBSCertList.
     *
     * @param _stream  The output stream to print to.
     * @param _tag _tag.
     * @param _indent _indent.
     */
    @Override
    public void print(PrintStream _stream, String _tag, int _indent) {
        // Writes a header line with _tag and a table label, then each present field one indent
        // level deeper under its own label, skipping null fields.
        indent(_stream, _indent);
        _stream.println(_tag + decodeString(6879, 22126));
        if (version != null) {
            version.print(_stream, decodeString(6872, 1326), _indent + 1);
        }
        if (signature != null) {
            signature.print(_stream, decodeString(6875, 10238), _indent + 1);
        }
        if (issuer != null) {
            issuer.print(_stream, decodeString(6873, 26362), _indent + 1);
        }
        if (thisUpdate != null) {
            thisUpdate.print(_stream, decodeString(6876, -12294), _indent + 1);
        }
        if (nextUpdate != null) {
            nextUpdate.print(_stream, decodeString(6878, -31837), _indent + 1);
        }
        if (revokedCertificates != null) {
            revokedCertificates.print(_stream, decodeString(6868, 27789), _indent + 1);
        }
        if (crlExtensions != null) {
            crlExtensions.print(_stream, decodeString(6874, 22814), _indent + 1);
        }
        // A closing empty line at the original indent ends this element's printed block.
        indent(_stream, _indent);
        _stream.println("");
    }

}
