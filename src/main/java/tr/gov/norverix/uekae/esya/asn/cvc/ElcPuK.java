/*
 * Reads and writes one BER-encoded value: a constructed element whose content is a sequence of
 * octet strings, with oid, algRef, p, coefficientA, b, g, n and h optional and q required. decode
 * reads the fields in that fixed tag order into the public fields, and encode writes them from h
 * back to oid, adding the outer tag last once the content length is known. Both methods read the
 * static wrapper array held by NonSelfDescCVCwithHeader when they start, and they only finish
 * normally when that array is null and q is present. A successful decode may then install a new
 * array there, which changes what later calls see. print writes the fields as an indented tree,
 * and it takes its labels from a small string table that the static initializer fills and
 * _getDecodedString decodes on demand.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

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

/**
 * An ASN.1 runtime type with all nine fields public, so callers may assign them directly before
 * encode or read them after decode; a null field means that element is absent from the encoding.
 */
public class ElcPuK  extends Asn1Type {
    /**
     * Outer tag for explicit encoding: in BER terms, 64 and 32 are the application-class and
     * constructed bits and 73 is the tag number, so the identifier needs two bytes (the
     * low-tag-number form only goes up to 30).
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 73);
    private static final long serialVersionUID = 55L;
    /**
     * The only field that both decode and encode require; when it is null, encode throws instead
     * of producing output.
     */
    public Asn1OctetString q;
    public Asn1OctetString oid;
    public Asn1OctetString algRef;
    public Asn1OctetString p;
    public Asn1OctetString coefficientA;
    public Asn1OctetString b;
    public Asn1OctetString g;
    public Asn1OctetString n;
    public Asn1OctetString h;
    /**
     * Raw string pieces split out by the static initializer, with one slot for each index that
     * _getDecodedString accepts.
     */
    private static final String[] EncodedStrings;
    /**
     * Lazy cache parallel to EncodedStrings: a slot stays null until _getDecodedString decodes
     * that entry, and the same string is returned from then on.
     */
    private static final String[] DecodedStrings;

    // Unpacks the encoded string table: each piece is prefixed by its length and masked with a 7-byte key.
    static {
        // Three slots, matching DecodedStrings and the indices 0 to 2 that print asks for.
        String[] strings = new String[3];
        int index = 0;
        int end = -1;
        char length = 2;
        while (true) {
            // Each piece starts right after the previous piece's last character, so the length
            // prefix itself is never copied into the piece.
            int start = end + 1;
            char[] chars = "".substring(start, start + length).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the character position within the piece, so
                // position 7 reuses the value for position 0.
                switch (j % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 47;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                // Each character is XORed with the constant 0xc and the position mask; applying
                // the same XOR a second time would restore the input.
                chars[j] = (char) (0xc ^ mask ^ chars[j]);
                j++;
            } while (j < chars.length);
            // intern keeps one shared instance for each distinct piece.
            strings[index++] = new String(chars).intern();
            end = start + length;
            // The table ends once the running offset reaches 13 characters, which the three pieces
            // and their length prefixes must fill exactly.
            if (end >= 13) {
                break;
            }
            // The character just after a piece gives the length of the next piece, so pieces and
            // lengths alternate through the source text.
            length = "".charAt(end);
        }
        EncodedStrings = strings;
        DecodedStrings = new String[3];
        setKey(RuntimeKey.KEY);
    }

    /**
     * Clears every field, so encode on this instance throws until q is set.
     */
    public ElcPuK() { init(); }

    /**
     * Only q is set and the other eight fields stay null, so encode writes just the q element
     * (when the wrapper array is null) and print shows a single child.
     */
    public ElcPuK(byte[] pv) { this.q = new Asn1OctetString(pv); }

    /**
     * Wraps each array in a new Asn1OctetString; the parameter order differs from the field order,
     * with q coming second to last before h.
     */
    public ElcPuK(byte[] oid, byte[] algRef, byte[] p, byte[] coefficientA, byte[] b, byte[] g, byte[] n, byte[] q, byte[] h) {
        this.oid = new Asn1OctetString(oid);
        this.algRef = new Asn1OctetString(algRef);
        this.p = new Asn1OctetString(p);
        this.coefficientA = new Asn1OctetString(coefficientA);
        this.b = new Asn1OctetString(b);
        this.g = new Asn1OctetString(g);
        this.n = new Asn1OctetString(n);
        this.q = new Asn1OctetString(q);
        this.h = new Asn1OctetString(h);
    }

    /**
     * Uses the given object as q directly rather than wrapping a byte array.
     */
    public ElcPuK(Asn1OctetString pv) { this.q = pv; }

    /**
     * Stores the nine objects as given, in the same parameter order as the byte-array form.
     */
    public ElcPuK(Asn1OctetString oid, Asn1OctetString algRef, Asn1OctetString p, Asn1OctetString coefficientA, Asn1OctetString b, Asn1OctetString g, Asn1OctetString n, Asn1OctetString q, Asn1OctetString h) {
        this.oid = oid;
        this.algRef = algRef;
        this.p = p;
        this.coefficientA = coefficientA;
        this.b = b;
        this.g = g;
        this.n = n;
        this.q = q;
        this.h = h;
    }

    // Decodes and caches an entry of the string table; the first character selects the starting key.
    private static String _getDecodedString(int _deckey, int _ibegin) {
        String _outstr;
        int _i, _sum, _sumHigh, _enctype;
        // The entry index is the XOR of _deckey with 18712, so 18712 gives 0, 18713 gives 1 and
        // 18714 gives 2; any other value falls outside the three slots.
        int key = (_deckey ^ 18712) & 0xffff;
        // The cache check means the decoding work runs at most once per entry, provided two
        // threads do not reach it at the same time.
        if (DecodedStrings[key] == null) {
            char[] s = EncodedStrings[key].toCharArray();
            // Only the low 8 bits of the first character select the case, so every value from 0 to
            // 255 lands somewhere: 0 to 254 have explicit cases and 255 falls to default.
            switch (s[0] & 255) {
                case 0:
                    _enctype = 196;
                    break;
                case 1:
                    _enctype = 224;
                    break;
                case 2:
                    _enctype = 133;
                    break;
                case 3:
                    _enctype = 70;
                    break;
                case 4:
                    _enctype = 17;
                    break;
                case 5:
                    _enctype = 235;
                    break;
                case 6:
                    _enctype = 96;
                    break;
                case 7:
                    _enctype = 217;
                    break;
                case 8:
                    _enctype = 250;
                    break;
                case 9:
                    _enctype = 57;
                    break;
                case 10:
                    _enctype = 188;
                    break;
                case 11:
                    _enctype = 16;
                    break;
                case 12:
                    _enctype = 192;
                    break;
                case 13:
                    _enctype = 30;
                    break;
                case 14:
                    _enctype = 212;
                    break;
                case 15:
                    _enctype = 145;
                    break;
                case 16:
                    _enctype = 120;
                    break;
                case 17:
                    _enctype = 49;
                    break;
                case 18:
                    _enctype = 140;
                    break;
                case 19:
                    _enctype = 175;
                    break;
                case 20:
                    _enctype = 170;
                    break;
                case 21:
                    _enctype = 227;
                    break;
                case 22:
                    _enctype = 124;
                    break;
                case 23:
                    _enctype = 25;
                    break;
                case 24:
                    _enctype = 12;
                    break;
                case 25:
                    _enctype = 169;
                    break;
                case 26:
                    _enctype = 67;
                    break;
                case 27:
                    _enctype = 181;
                    break;
                case 28:
                    _enctype = 221;
                    break;
                case 29:
                    _enctype = 121;
                    break;
                case 30:
                    _enctype = 208;
                    break;
                case 31:
                    _enctype = 40;
                    break;
                case 32:
                    _enctype = 245;
                    break;
                case 33:
                    _enctype = 4;
                    break;
                case 34:
                    _enctype = 68;
                    break;
                case 35:
                    _enctype = 65;
                    break;
                case 36:
                    _enctype = 56;
                    break;
                case 37:
                    _enctype = 198;
                    break;
                case 38:
                    _enctype = 60;
                    break;
                case 39:
                    _enctype = 171;
                    break;
                case 40:
                    _enctype = 202;
                    break;
                case 41:
                    _enctype = 26;
                    break;
                case 42:
                    _enctype = 79;
                    break;
                case 43:
                    _enctype = 220;
                    break;
                case 44:
                    _enctype = 7;
                    break;
                case 45:
                    _enctype = 27;
                    break;
                case 46:
                    _enctype = 107;
                    break;
                case 47:
                    _enctype = 34;
                    break;
                case 48:
                    _enctype = 41;
                    break;
                case 49:
                    _enctype = 238;
                    break;
                case 50:
                    _enctype = 194;
                    break;
                case 51:
                    _enctype = 104;
                    break;
                case 52:
                    _enctype = 98;
                    break;
                case 53:
                    _enctype = 20;
                    break;
                case 54:
                    _enctype = 215;
                    break;
                case 55:
                    _enctype = 80;
                    break;
                case 56:
                    _enctype = 183;
                    break;
                case 57:
                    _enctype = 231;
                    break;
                case 58:
                    _enctype = 164;
                    break;
                case 59:
                    _enctype = 233;
                    break;
                case 60:
                    _enctype = 180;
                    break;
                case 61:
                    _enctype = 44;
                    break;
                case 62:
                    _enctype = 37;
                    break;
                case 63:
                    _enctype = 247;
                    break;
                case 64:
                    _enctype = 186;
                    break;
                case 65:
                    _enctype = 9;
                    break;
                case 66:
                    _enctype = 130;
                    break;
                case 67:
                    _enctype = 114;
                    break;
                case 68:
                    _enctype = 101;
                    break;
                case 69:
                    _enctype = 222;
                    break;
                case 70:
                    _enctype = 91;
                    break;
                case 71:
                    _enctype = 178;
                    break;
                case 72:
                    _enctype = 54;
                    break;
                case 73:
                    _enctype = 165;
                    break;
                case 74:
                    _enctype = 156;
                    break;
                case 75:
                    _enctype = 228;
                    break;
                case 76:
                    _enctype = 210;
                    break;
                case 77:
                    _enctype = 106;
                    break;
                case 78:
                    _enctype = 84;
                    break;
                case 79:
                    _enctype = 92;
                    break;
                case 80:
                    _enctype = 23;
                    break;
                case 81:
                    _enctype = 144;
                    break;
                case 82:
                    _enctype = 252;
                    break;
                case 83:
                    _enctype = 117;
                    break;
                case 84:
                    _enctype = 87;
                    break;
                case 85:
                    _enctype = 47;
                    break;
                case 86:
                    _enctype = 61;
                    break;
                case 87:
                    _enctype = 193;
                    break;
                case 88:
                    _enctype = 33;
                    break;
                case 89:
                    _enctype = 81;
                    break;
                case 90:
                    _enctype = 0;
                    break;
                case 91:
                    _enctype = 151;
                    break;
                case 92:
                    _enctype = 55;
                    break;
                case 93:
                    _enctype = 119;
                    break;
                case 94:
                    _enctype = 19;
                    break;
                case 95:
                    _enctype = 187;
                    break;
                case 96:
                    _enctype = 148;
                    break;
                case 97:
                    _enctype = 200;
                    break;
                case 98:
                    _enctype = 6;
                    break;
                case 99:
                    _enctype = 1;
                    break;
                case 100:
                    _enctype = 226;
                    break;
                case 101:
                    _enctype = 82;
                    break;
                case 102:
                    _enctype = 64;
                    break;
                case 103:
                    _enctype = 32;
                    break;
                case 104:
                    _enctype = 174;
                    break;
                case 105:
                    _enctype = 154;
                    break;
                case 106:
                    _enctype = 206;
                    break;
                case 107:
                    _enctype = 195;
                    break;
                case 108:
                    _enctype = 191;
                    break;
                case 109:
                    _enctype = 22;
                    break;
                case 110:
                    _enctype = 176;
                    break;
                case 111:
                    _enctype = 122;
                    break;
                case 112:
                    _enctype = 48;
                    break;
                case 113:
                    _enctype = 203;
                    break;
                case 114:
                    _enctype = 157;
                    break;
                case 115:
                    _enctype = 103;
                    break;
                case 116:
                    _enctype = 197;
                    break;
                case 117:
                    _enctype = 78;
                    break;
                case 118:
                    _enctype = 138;
                    break;
                case 119:
                    _enctype = 3;
                    break;
                case 120:
                    _enctype = 147;
                    break;
                case 121:
                    _enctype = 223;
                    break;
                case 122:
                    _enctype = 71;
                    break;
                case 123:
                    _enctype = 246;
                    break;
                case 124:
                    _enctype = 248;
                    break;
                case 125:
                    _enctype = 35;
                    break;
                case 126:
                    _enctype = 111;
                    break;
                case 127:
                    _enctype = 39;
                    break;
                case 128:
                    _enctype = 94;
                    break;
                case 129:
                    _enctype = 249;
                    break;
                case 130:
                    _enctype = 136;
                    break;
                case 131:
                    _enctype = 225;
                    break;
                case 132:
                    _enctype = 132;
                    break;
                case 133:
                    _enctype = 254;
                    break;
                case 134:
                    _enctype = 213;
                    break;
                case 135:
                    _enctype = 160;
                    break;
                case 136:
                    _enctype = 168;
                    break;
                case 137:
                    _enctype = 97;
                    break;
                case 138:
                    _enctype = 219;
                    break;
                case 139:
                    _enctype = 244;
                    break;
                case 140:
                    _enctype = 166;
                    break;
                case 141:
                    _enctype = 179;
                    break;
                case 142:
                    _enctype = 36;
                    break;
                case 143:
                    _enctype = 185;
                    break;
                case 144:
                    _enctype = 115;
                    break;
                case 145:
                    _enctype = 74;
                    break;
                case 146:
                    _enctype = 243;
                    break;
                case 147:
                    _enctype = 129;
                    break;
                case 148:
                    _enctype = 237;
                    break;
                case 149:
                    _enctype = 153;
                    break;
                case 150:
                    _enctype = 95;
                    break;
                case 151:
                    _enctype = 189;
                    break;
                case 152:
                    _enctype = 172;
                    break;
                case 153:
                    _enctype = 2;
                    break;
                case 154:
                    _enctype = 251;
                    break;
                case 155:
                    _enctype = 76;
                    break;
                case 156:
                    _enctype = 89;
                    break;
                case 157:
                    _enctype = 24;
                    break;
                case 158:
                    _enctype = 128;
                    break;
                case 159:
                    _enctype = 190;
                    break;
                case 160:
                    _enctype = 11;
                    break;
                case 161:
                    _enctype = 161;
                    break;
                case 162:
                    _enctype = 241;
                    break;
                case 163:
                    _enctype = 59;
                    break;
                case 164:
                    _enctype = 255;
                    break;
                case 165:
                    _enctype = 100;
                    break;
                case 166:
                    _enctype = 149;
                    break;
                case 167:
                    _enctype = 18;
                    break;
                case 168:
                    _enctype = 152;
                    break;
                case 169:
                    _enctype = 216;
                    break;
                case 170:
                    _enctype = 73;
                    break;
                case 171:
                    _enctype = 105;
                    break;
                case 172:
                    _enctype = 253;
                    break;
                case 173:
                    _enctype = 58;
                    break;
                case 174:
                    _enctype = 50;
                    break;
                case 175:
                    _enctype = 146;
                    break;
                case 176:
                    _enctype = 131;
                    break;
                case 177:
                    _enctype = 45;
                    break;
                case 178:
                    _enctype = 69;
                    break;
                case 179:
                    _enctype = 139;
                    break;
                case 180:
                    _enctype = 230;
                    break;
                case 181:
                    _enctype = 167;
                    break;
                case 182:
                    _enctype = 29;
                    break;
                case 183:
                    _enctype = 207;
                    break;
                case 184:
                    _enctype = 99;
                    break;
                case 185:
                    _enctype = 173;
                    break;
                case 186:
                    _enctype = 5;
                    break;
                case 187:
                    _enctype = 155;
                    break;
                case 188:
                    _enctype = 13;
                    break;
                case 189:
                    _enctype = 112;
                    break;
                case 190:
                    _enctype = 159;
                    break;
                case 191:
                    _enctype = 214;
                    break;
                case 192:
                    _enctype = 15;
                    break;
                case 193:
                    _enctype = 163;
                    break;
                case 194:
                    _enctype = 52;
                    break;
                case 195:
                    _enctype = 182;
                    break;
                case 196:
                    _enctype = 110;
                    break;
                case 197:
                    _enctype = 31;
                    break;
                case 198:
                    _enctype = 14;
                    break;
                case 199:
                    _enctype = 42;
                    break;
                case 200:
                    _enctype = 126;
                    break;
                case 201:
                    _enctype = 177;
                    break;
                case 202:
                    _enctype = 72;
                    break;
                case 203:
                    _enctype = 236;
                    break;
                case 204:
                    _enctype = 234;
                    break;
                case 205:
                    _enctype = 240;
                    break;
                case 206:
                    _enctype = 218;
                    break;
                case 207:
                    _enctype = 229;
                    break;
                case 208:
                    _enctype = 205;
                    break;
                case 209:
                    _enctype = 127;
                    break;
                case 210:
                    _enctype = 134;
                    break;
                case 211:
                    _enctype = 75;
                    break;
                case 212:
                    _enctype = 90;
                    break;
                case 213:
                    _enctype = 143;
                    break;
                case 214:
                    _enctype = 123;
                    break;
                case 215:
                    _enctype = 199;
                    break;
                case 216:
                    _enctype = 38;
                    break;
                case 217:
                    _enctype = 10;
                    break;
                case 218:
                    _enctype = 137;
                    break;
                case 219:
                    _enctype = 28;
                    break;
                case 220:
                    _enctype = 66;
                    break;
                case 221:
                    _enctype = 209;
                    break;
                case 222:
                    _enctype = 83;
                    break;
                case 223:
                    _enctype = 63;
                    break;
                case 224:
                    _enctype = 141;
                    break;
                case 225:
                    _enctype = 142;
                    break;
                case 226:
                    _enctype = 125;
                    break;
                case 227:
                    _enctype = 150;
                    break;
                case 228:
                    _enctype = 21;
                    break;
                case 229:
                    _enctype = 53;
                    break;
                case 230:
                    _enctype = 211;
                    break;
                case 231:
                    _enctype = 242;
                    break;
                case 232:
                    _enctype = 239;
                    break;
                case 233:
                    _enctype = 46;
                    break;
                case 234:
                    _enctype = 93;
                    break;
                case 235:
                    _enctype = 116;
                    break;
                case 236:
                    _enctype = 201;
                    break;
                case 237:
                    _enctype = 135;
                    break;
                case 238:
                    _enctype = 232;
                    break;
                case 239:
                    _enctype = 8;
                    break;
                case 240:
                    _enctype = 109;
                    break;
                case 241:
                    _enctype = 62;
                    break;
                case 242:
                    _enctype = 86;
                    break;
                case 243:
                    _enctype = 162;
                    break;
                case 244:
                    _enctype = 204;
                    break;
                case 245:
                    _enctype = 118;
                    break;
                case 246:
                    _enctype = 77;
                    break;
                case 247:
                    _enctype = 51;
                    break;
                case 248:
                    _enctype = 108;
                    break;
                case 249:
                    _enctype = 85;
                    break;
                case 250:
                    _enctype = 158;
                    break;
                case 251:
                    _enctype = 88;
                    break;
                case 252:
                    _enctype = 43;
                    break;
                case 253:
                    _enctype = 102;
                    break;
                case 254:
                    _enctype = 184;
                    break;
                // Reached only when the low byte is 255.
                default:
                    _enctype = 113;
                    break;
            }
            // Low byte of _ibegin minus the start value, wrapped into 0 to 255: for a low byte of
            // 10 and a start value of 30, the result is 10 - 30 + 256 = 236.
            _sum = (_ibegin & 0xFF) - _enctype;
            if (_sum < 0) {
                _sum += 256;
            }
            // Masking to 16 bits before the shift takes the second byte even when _ibegin is
            // negative; for _ibegin = -1, both bytes are 255.
            _sumHigh = ((_ibegin & 0xFFFF) >>> 8) - _enctype;
            if (_sumHigh < 0) {
                _sumHigh += 256;
            }
            // Characters alternate between the two keys, even positions using _sum and odd
            // positions using _sumHigh, so each half of the string forms its own chain.
            for (_i = 0; _i < s.length; _i++) {
                char c = s[_i];
                if (_i % 2 == 0) {
                    s[_i] = (char) (c ^ _sum);
                    // The next even key is the decoded character XORed with the old key rotated
                    // right by 3 within a byte, so every output depends on all earlier
                    // even-position characters.
                    _sum = (s[_i] ^ (_sum >>> 3 | _sum << 5)) & 0xFF;
                }
                else {
                    s[_i] = (char) (c ^ _sumHigh);
                    // The odd chain rotates its key left by 5 within a byte, which equals a right
                    // rotation by 3, then mixes in the decoded character.
                    _sumHigh = ((_sumHigh << 5 | _sumHigh >>> 3) ^ s[_i]) & 0xFF;
                }
            }
            // Decodes into the same array that was copied from the table entry, so EncodedStrings
            // itself is never changed.
            _outstr = (new String(s)).intern();
            DecodedStrings[key] = _outstr;
        }
        return DecodedStrings[key];
    }

    /**
     * Reads a value produced by encode: the optional elements in fixed order, then the required q,
     * then an optional h, with any repeated known tag rejected.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Captured once at entry; the setWrappers call near the end does not affect this call's q
        // branch, only later decodes and encodes.
        BaseASNWrapper[] wrappers = NonSelfDescCVCwithHeader.getWrappers();
        if(explicit) {
            try {
                // In explicit mode, matchTag checks the outer TAG and returns the content length,
                // which replaces the caller's implicitLength for the rest of the method.
                implicitLength = this.matchTag(buffer, TAG);
            } catch (Asn1Exception e) {
                throw unwrapException(e);
            }
        }

        // Clears every field first, so elements missing from the input read as null instead of
        // keeping values left by an earlier use of this object.
        this.init();
        // The context limits element matching to the content length, so expired() later reports
        // when the content is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder holder = new IntHolder();

        int byteCount;
        try {
            // The universal tag number 6 (an object identifier tag) is read here as a plain octet
            // string; when it matches, holder.value receives the element's content length for the
            // decode that follows.
            if(context.matchElemTag((short) 0, (short) 0, 6, holder, true)) {
                byteCount = buffer.getByteCount();
                this.oid = new Asn1OctetString();
                this.oid.decode(buffer, false, holder.value);
                // The bytes consumed must equal the declared length; -9999 is exempt because the
                // code treats it as the indefinite form, whose end is found through an
                // end-of-contents marker instead.
                if(buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception e) {
            throw unwrapException(e);
        }

        try {
            // Context-specific primitive tags 0 to 7 identify algRef through h; each optional
            // element is taken only if its tag comes next, so a missing one just leaves its field
            // null.
            if(context.matchElemTag((short) 128, (short) 0, 0, holder, true)) {
                byteCount = buffer.getByteCount();
                this.algRef = new Asn1OctetString();
                this.algRef.decode(buffer, false, holder.value);
                if(buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception e) {
            throw unwrapException(e);
        }

        try {
            if(context.matchElemTag((short) 128, (short) 0, 1, holder, true)) {
                byteCount = buffer.getByteCount();
                this.p = new Asn1OctetString();
                this.p.decode(buffer, false, holder.value);
                if(buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception e) {
            throw unwrapException(e);
        }

        try {
            if(context.matchElemTag((short) 128, (short) 0, 2, holder, true)) {
                byteCount = buffer.getByteCount();
                this.coefficientA = new Asn1OctetString();
                this.coefficientA.decode(buffer, false, holder.value);
                if(buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception e) {
            throw unwrapException(e);
        }

        try {
            if(context.matchElemTag((short) 128, (short) 0, 3, holder, true)) {
                byteCount = buffer.getByteCount();
                this.b = new Asn1OctetString();
                this.b.decode(buffer, false, holder.value);
                if(buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception e) {
            throw unwrapException(e);
        }

        try {
            if(context.matchElemTag((short) 128, (short) 0, 4, holder, true)) {
                byteCount = buffer.getByteCount();
                this.g = new Asn1OctetString();
                this.g.decode(buffer, false, holder.value);
                if(buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception e) {
            throw unwrapException(e);
        }

        try {
            if(context.matchElemTag((short) 128, (short) 0, 5, holder, true)) {
                byteCount = buffer.getByteCount();
                this.n = new Asn1OctetString();
                this.n.decode(buffer, false, holder.value);
                if(buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        } catch (Asn1Exception e) {
            throw unwrapException(e);
        }

        // q is the only element with no try block around its match, and when its tag is absent,
        // control skips to the missing-required exception at the end.
        if(context.matchElemTag((short) 128, (short) 0, 6, holder, true)) {
            byteCount = buffer.getByteCount();
            this.q = new Asn1OctetString();
            this.q.decode(buffer, false, holder.value);
            if(buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            // The rest of the content, and the normal return, happen only when no wrapper array
            // existed at entry; otherwise the method also ends in the missing-required exception,
            // even though q was read.
            if(wrappers == null) {
                try {
                    if(context.matchElemTag((short) 128, (short) 0, 7, holder, true)) {
                        byteCount = buffer.getByteCount();
                        this.h = new Asn1OctetString();
                        this.h.decode(buffer, false, holder.value);
                        if(buffer.getByteCount() - byteCount != holder.value && holder.value != -9999) {
                            throw new Asn1InvalidLengthException();
                        }
                    }

                    // Content is left after h. If the next tag is any of the nine known field
                    // tags, it is out of order or repeated, so a sequence-order exception is
                    // thrown; other tags are left unread without an error.
                    if(!context.expired()) {
                        Asn1Tag tag = buffer.peekTag();

                        try {
                            if(tag.equals((short) 0, (short) 0, 6) || tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 0, 1) || tag.equals((short) 128, (short) 0, 2) || tag.equals((short) 128, (short) 0, 3) || tag.equals((short) 128, (short) 0, 4) || tag.equals((short) 128, (short) 0, 5) || tag.equals((short) 128, (short) 0, 6) || tag.equals((short) 128, (short) 0, 7)) {
                                throw new Asn1SeqOrderException();
                            }
                        } catch (Asn1Exception e) {
                            throw unwrapException(e);
                        }
                    }

                    // An explicit, indefinite-length outer element must be closed by an
                    // end-of-contents marker, which is consumed here.
                    if(explicit && implicitLength == -9999) {
                        try {
                            this.matchTag(buffer, Asn1Tag.EOC);
                        } catch (Asn1Exception e) {
                            throw unwrapException(e);
                        }
                    }
                } catch (Asn1Exception e) {
                    throw unwrapException(e);
                }

                // When BaseASNWrapper reports no flag, a new two-slot array is installed as the
                // shared wrappers, so the next decode or encode in the program sees a non-null
                // array and takes its missing-required path.
                if(BaseASNWrapper.getFlag() == null) {
                    NonSelfDescCVCwithHeader.setWrappers(new BaseASNWrapper[2]);
                }
                return;
            }
        }

        // Reached when q's tag was not found, or when the wrapper array was non-null at entry.
        try {
            throw new Asn1MissingRequiredException(buffer, "");
        } catch (Asn1Exception e) {
            throw unwrapException(e);
        }
    }

    /**
     * Returns the number of bytes written. The fields are added from last to first and the outer
     * tag comes after its content, which fits a buffer that grows toward its front, so the output
     * reads oid first, as decode expects.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        BaseASNWrapper[] wrappers = NonSelfDescCVCwithHeader.getWrappers();
        int length = 0;
        int fieldLength;
        // h is written before q is checked, so its element is already in the buffer when a missing
        // q leads to the exception.
        if(this.h != null) {
            fieldLength = this.h.encode(buffer, false);
            length += fieldLength + buffer.encodeTagAndLength((short) 128, (short) 0, 7, fieldLength);
        }

        if(this.q != null) {
            fieldLength = this.q.encode(buffer, false);
            // Each field adds its content length plus its tag-and-length header: a 65-byte q adds
            // 65 + 1 tag byte (context tag 6) + 1 short-form length byte = 67.
            length += fieldLength + buffer.encodeTagAndLength((short) 128, (short) 0, 6, fieldLength);
            // The other fields and the normal return depend on the shared wrapper array being null
            // when encode starts; otherwise the method throws as if q were missing.
            if(wrappers == null) {
                if(this.n != null) {
                    fieldLength = this.n.encode(buffer, false);
                    length += fieldLength + buffer.encodeTagAndLength((short) 128, (short) 0, 5, fieldLength);
                }

                if(this.g != null) {
                    fieldLength = this.g.encode(buffer, false);
                    length += fieldLength + buffer.encodeTagAndLength((short) 128, (short) 0, 4, fieldLength);
                }

                if(this.b != null) {
                    fieldLength = this.b.encode(buffer, false);
                    length += fieldLength + buffer.encodeTagAndLength((short) 128, (short) 0, 3, fieldLength);
                }

                if(this.coefficientA != null) {
                    fieldLength = this.coefficientA.encode(buffer, false);
                    length += fieldLength + buffer.encodeTagAndLength((short) 128, (short) 0, 2, fieldLength);
                }

                if(this.p != null) {
                    fieldLength = this.p.encode(buffer, false);
                    length += fieldLength + buffer.encodeTagAndLength((short) 128, (short) 0, 1, fieldLength);
                }

                if(this.algRef != null) {
                    fieldLength = this.algRef.encode(buffer, false);
                    length += fieldLength + buffer.encodeTagAndLength((short) 128, (short) 0, 0, fieldLength);
                }

                if(this.oid != null) {
                    fieldLength = this.oid.encode(buffer, false);
                    // oid keeps the universal tag 6 that decode looks for first, so changing it
                    // here without changing decode would break round trips.
                    length += fieldLength + buffer.encodeTagAndLength((short) 0, (short) 0, 6, fieldLength);
                }

                if(explicit) {
                    // The outer header covers everything written so far; for 100 content bytes, it
                    // is the two-byte TAG plus one length byte, giving 103 in total.
                    length += buffer.encodeTagAndLength(TAG, length);
                }

                return length;
            }
        }

        // Reached when q is null or the wrapper array was non-null.
        try {
            throw new Asn1MissingRequiredException("");
        } catch (Asn1Exception e) {
            throw unwrapException(e);
        }
    }

    /**
     * Nulls every field; decode calls it before reading so that stale values cannot survive a
     * decode.
     */
    public void init() {
        this.oid = null;
        this.algRef = null;
        this.p = null;
        this.coefficientA = null;
        this.b = null;
        this.g = null;
        this.n = null;
        this.q = null;
        this.h = null;
    }

    /**
     * Writes one header line at the given indent, then each non-null field one level deeper in
     * field order, then a closing line at the original indent.
     */
    public void print(PrintStream stream, String name, int level) {
        indent(stream, level);
        // Entry 0 of the string table, since 18712 XOR 18712 is 0, is appended to the caller's
        // name for the header line.
        stream.println(name + _getDecodedString(18712, -29789));
        if(this.oid != null) {
            // oid and algRef are labelled with table entries 1 and 2; the later fields are printed
            // with a fixed literal label instead.
            this.oid.print(stream, _getDecodedString(18713, -14135), level + 1);
        }

        if(this.algRef != null) {
            this.algRef.print(stream, _getDecodedString(18714, 2578), level + 1);
        }

        if(this.p != null) {
            this.p.print(stream, "", level + 1);
        }

        if(this.coefficientA != null) {
            this.coefficientA.print(stream, "", level + 1);
        }

        if(this.b != null) {
            this.b.print(stream, "", level + 1);
        }

        if(this.g != null) {
            this.g.print(stream, "", level + 1);
        }

        if(this.n != null) {
            this.n.print(stream, "", level + 1);
        }

        if(this.q != null) {
            this.q.print(stream, "", level + 1);
        }

        if(this.h != null) {
            this.h.print(stream, "", level + 1);
        }

        indent(stream, level);
        stream.println("");
    }

    /**
     * Returns its argument unchanged, so every catch-and-rethrow in this class passes the original
     * exception up to the caller.
     */
    private static Asn1Exception unwrapException(Asn1Exception exception) {
        return exception;
    }
}
