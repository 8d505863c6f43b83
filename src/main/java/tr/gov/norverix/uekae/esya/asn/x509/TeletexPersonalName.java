/*
 * Models a personal name as an ASN.1 SET of up to four T61String components, each carried under
 * its own context-specific tag from 0 to 3, and converts it to and from BER. The static
 * initializer builds a table of intermediate strings. decodeString turns a key pair into a cached
 * text that the constraint exceptions and print use as messages and labels. decode reads tagged
 * elements in any order, rejects duplicate and unknown tags, checks each component's length range
 * and requires surname. encode writes the components from tag 3 down to tag 0, enforcing the same
 * ranges and the same surname requirement. equals and hashCode compare all four fields and treat
 * null as a value of its own.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Holds one value per component in public fields, where null marks a component as absent. Only
 * surname must be non-null, both to finish a decode and to encode; the other three components are
 * optional.
 */
public class TeletexPersonalName extends Asn1Type {

    /**
     * Kept fixed so that serialized instances stay readable as long as the field layout does not
     * change.
     */
    private static final long serialVersionUID = 55;

    /**
     * Intermediate strings built once by the static initializer and indexed 0 to 13. decodeString
     * reads one entry per call and returns the empty string for a null entry.
     */
    private static final String[] encodedStrings;

    /**
     * Lazily filled cache that runs parallel to encodedStrings. An entry is computed on the first
     * decodeString call for its index and reused on every later call.
     */
    private static final String[] decodedStrings;

    static {
        // Fourteen slots, matching the indexes that decodeString is called with. Entries are
        // filled in order through count.
        String[] encodedArray = new String[14];

        String encoded = "";
        // Bound on positions in the first source. Another chunk is read only while the position of
        // its length character stays below this value.
        int sourceEnd = 210;
        // Length of the very first chunk. Every later chunk length is the character right after
        // the previous chunk, so the layout runs chunk, length, chunk, length.
        char chunkLength = '\u0014';
        int count = 0;
        // Starts at -1 so that start = position + 1 points at index 0 for the first chunk.
        int position = -1;
        outer:
        while (!encoded.isEmpty()) {
            // Chunks from the first source are unmasked with 64 folded into every key byte. The
            // switch to the second source changes this to 114 further down.
            int mask = 64;
            int start = position + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            boolean secondSource = false;
            while (true) {
                // each chunk is xored with a 7-byte rotating key combined with the current mask
                char[] charArray = chunk.toCharArray();
                int j = 0;
                do {
                    int keyByte;
                    // The position within the chunk picks one of seven key bytes, so the pattern
                    // repeats every seven characters. For example, index 9 uses the same byte as
                    // index 2.
                    switch (j % 7) {
                        case 0:
                            keyByte = 0x1b;
                            break;
                        case 1:
                            keyByte = 0x33;
                            break;
                        case 2:
                            keyByte = 0x6d;
                            break;
                        case 3:
                            keyByte = 0x7c;
                            break;
                        case 4:
                            keyByte = 0x51;
                            break;
                        case 5:
                            keyByte = 0x12;
                            break;
                        default:
                            keyByte = 0x59;
                            break;
                    }
                    // The effective key is keyByte ^ mask, applied with xor, so applying the same
                    // step twice restores the input.
                    charArray[j] = (char) (charArray[j] ^ (keyByte ^ mask));
                    j++;
                } while (j < charArray.length);
                // Interned so that equal results share one instance.
                String decoded = new String(charArray).intern();
                int next;
                // First-source branch: store the result, then either read the next chunk length
                // and restart the outer loop, or fall through to set up the second source.
                if (!secondSource) {
                    encodedArray[count++] = decoded;
                    // position now points at the length character that follows this chunk.
                    position = start + chunkLength;
                    if (position < sourceEnd) {
                        chunkLength = encoded.charAt(position);
                        continue outer;
                    }
                    // Sets up the second source. next = -1 makes the first start index 0, and the
                    // bound, the source string and the first chunk length are all fixed here.
                    next = -1;
                    sourceEnd = 42;
                    encoded = "";
                    chunkLength = '\u0013';
                } else {
                    encodedArray[count++] = decoded;
                    next = start + chunkLength;
                    if (next >= sourceEnd) {
                        break outer;
                    }
                    chunkLength = encoded.charAt(next);
                }
                // Every chunk taken from the second source is unmasked with 114 instead of 64.
                mask = 114;
                start = next + 1;
                chunk = encoded.substring(start, start + chunkLength);
                secondSource = true;
            }
        }
        // Only the intermediate table is published here. decodedStrings starts with every slot
        // null and is filled on demand.
        encodedStrings = encodedArray;
        decodedStrings = new String[14];
        // Runs after both tables are assigned, as the last step of class initialisation.
        setKey(SequenceKeys.DepoKeys);
    }

    /**
     * Required component under context tag 0. encode and decode accept a getLength of 1 to 40.
     */
    public Asn1T61String surname;

    /**
     * Optional component under tag 1, limited to a length of 1 to 16 when present.
     */
    public Asn1T61String given_name;

    /**
     * Optional component under tag 2, limited to a length of 1 to 5 when present.
     */
    public Asn1T61String initials;

    /**
     * Optional component under tag 3, limited to a length of 1 to 3 when present.
     */
    public Asn1T61String generation_qualifier;

    /**
     * Creates a value with every component null, ready for decode or for fields to be set
     * directly.
     */
    public TeletexPersonalName() {
        init();
    }

    /**
     * Sets only the required component. The optional ones keep their default null and are left out
     * of the encoding.
     */
    public TeletexPersonalName(Asn1T61String surname) {
        this.surname = surname;
    }

    /**
     * Stores the given references. Any optional argument may be null to omit that component, and
     * length ranges are checked only when encoding or decoding, not here.
     */
    public TeletexPersonalName(Asn1T61String surname, Asn1T61String given_name, Asn1T61String initials, Asn1T61String generation_qualifier) {
        this.surname = surname;
        this.given_name = given_name;
        this.initials = initials;
        this.generation_qualifier = generation_qualifier;
    }

    /**
     * Wraps the text in a new Asn1T61String; the other components stay null.
     */
    public TeletexPersonalName(String surname) {
        this.surname = new Asn1T61String(surname);
    }

    /**
     * Wraps each argument in its own Asn1T61String, so all four components are set and encode will
     * check all four length ranges.
     */
    public TeletexPersonalName(String surname, String given_name, String initials, String generation_qualifier) {
        this.surname = new Asn1T61String(surname);
        this.given_name = new Asn1T61String(given_name);
        this.initials = new Asn1T61String(initials);
        this.generation_qualifier = new Asn1T61String(generation_qualifier);
    }

    /**
     * Returns its argument unchanged, so every throw wrapException(e) rethrows the exact exception
     * that was caught, with its type and details intact.
     */
    private static Asn1Exception wrapException(Asn1Exception exc) {
        return exc;
    }

    /**
     * Maps a key pair to a string. key1 selects the table slot and key2 seeds two rolling keys.
     * The result is computed once per slot and cached in decodedStrings, and an unfilled slot
     * yields the empty string.
     */
    private static String decodeString(int key1, int key2) {
        // index into the string tables
        int index = key1 ^ 0xFFFFDCD9;
        // Example: key1 = -9003 is 0xFFFFDCD5 as an int, and xor with 0xFFFFDCD9 gives 0xC, so the
        // slot is 12. Likewise -9008 gives 9, -9006 gives 11 and -8993 gives 6.
        index &= 0xFFFF;
        // A null intermediate entry returns the empty string and leaves the cache untouched.
        if (encodedStrings[index] == null) return "";

        // Computed only on the first request for a slot; later calls return the cached string
        // directly.
        if (decodedStrings[index] == null) {

            // key byte chosen by the first character
            char charArray[] = encodedStrings[index].toCharArray();
            int byteKey = 0;
            // The low eight bits of the first character select one byte from the fixed table
            // below. Code 255 has no case and falls to the default.
            switch (charArray[0] & 0xff) {
                case 0:
                    byteKey = 174;
                    break;
                case 1:
                    byteKey = 21;
                    break;
                case 2:
                    byteKey = 28;
                    break;
                case 3:
                    byteKey = 130;
                    break;
                case 4:
                    byteKey = 197;
                    break;
                case 5:
                    byteKey = 237;
                    break;
                case 6:
                    byteKey = 49;
                    break;
                case 7:
                    byteKey = 89;
                    break;
                case 8:
                    byteKey = 169;
                    break;
                case 9:
                    byteKey = 129;
                    break;
                case 10:
                    byteKey = 5;
                    break;
                case 11:
                    byteKey = 41;
                    break;
                case 12:
                    byteKey = 165;
                    break;
                case 13:
                    byteKey = 97;
                    break;
                case 14:
                    byteKey = 144;
                    break;
                case 15:
                    byteKey = 98;
                    break;
                case 16:
                    byteKey = 205;
                    break;
                case 17:
                    byteKey = 139;
                    break;
                case 18:
                    byteKey = 253;
                    break;
                case 19:
                    byteKey = 68;
                    break;
                case 20:
                    byteKey = 69;
                    break;
                case 21:
                    byteKey = 119;
                    break;
                case 22:
                    byteKey = 216;
                    break;
                case 23:
                    byteKey = 24;
                    break;
                case 24:
                    byteKey = 232;
                    break;
                case 25:
                    byteKey = 36;
                    break;
                case 26:
                    byteKey = 187;
                    break;
                case 27:
                    byteKey = 201;
                    break;
                case 28:
                    byteKey = 15;
                    break;
                case 29:
                    byteKey = 162;
                    break;
                case 30:
                    byteKey = 211;
                    break;
                case 31:
                    byteKey = 176;
                    break;
                case 32:
                    byteKey = 135;
                    break;
                case 33:
                    byteKey = 38;
                    break;
                case 34:
                    byteKey = 131;
                    break;
                case 35:
                    byteKey = 0;
                    break;
                case 36:
                    byteKey = 79;
                    break;
                case 37:
                    byteKey = 37;
                    break;
                case 38:
                    byteKey = 249;
                    break;
                case 39:
                    byteKey = 7;
                    break;
                case 40:
                    byteKey = 90;
                    break;
                case 41:
                    byteKey = 112;
                    break;
                case 42:
                    byteKey = 137;
                    break;
                case 43:
                    byteKey = 63;
                    break;
                case 44:
                    byteKey = 206;
                    break;
                case 45:
                    byteKey = 115;
                    break;
                case 46:
                    byteKey = 43;
                    break;
                case 47:
                    byteKey = 228;
                    break;
                case 48:
                    byteKey = 186;
                    break;
                case 49:
                    byteKey = 179;
                    break;
                case 50:
                    byteKey = 109;
                    break;
                case 51:
                    byteKey = 126;
                    break;
                case 52:
                    byteKey = 223;
                    break;
                case 53:
                    byteKey = 149;
                    break;
                case 54:
                    byteKey = 56;
                    break;
                case 55:
                    byteKey = 175;
                    break;
                case 56:
                    byteKey = 142;
                    break;
                case 57:
                    byteKey = 167;
                    break;
                case 58:
                    byteKey = 183;
                    break;
                case 59:
                    byteKey = 191;
                    break;
                case 60:
                    byteKey = 254;
                    break;
                case 61:
                    byteKey = 74;
                    break;
                case 62:
                    byteKey = 250;
                    break;
                case 63:
                    byteKey = 196;
                    break;
                case 64:
                    byteKey = 155;
                    break;
                case 65:
                    byteKey = 252;
                    break;
                case 66:
                    byteKey = 47;
                    break;
                case 67:
                    byteKey = 238;
                    break;
                case 68:
                    byteKey = 14;
                    break;
                case 69:
                    byteKey = 110;
                    break;
                case 70:
                    byteKey = 247;
                    break;
                case 71:
                    byteKey = 203;
                    break;
                case 72:
                    byteKey = 236;
                    break;
                case 73:
                    byteKey = 226;
                    break;
                case 74:
                    byteKey = 147;
                    break;
                case 75:
                    byteKey = 4;
                    break;
                case 76:
                    byteKey = 99;
                    break;
                case 77:
                    byteKey = 13;
                    break;
                case 78:
                    byteKey = 2;
                    break;
                case 79:
                    byteKey = 150;
                    break;
                case 80:
                    byteKey = 12;
                    break;
                case 81:
                    byteKey = 87;
                    break;
                case 82:
                    byteKey = 8;
                    break;
                case 83:
                    byteKey = 107;
                    break;
                case 84:
                    byteKey = 51;
                    break;
                case 85:
                    byteKey = 113;
                    break;
                case 86:
                    byteKey = 214;
                    break;
                case 87:
                    byteKey = 80;
                    break;
                case 88:
                    byteKey = 92;
                    break;
                case 89:
                    byteKey = 46;
                    break;
                case 90:
                    byteKey = 199;
                    break;
                case 91:
                    byteKey = 76;
                    break;
                case 92:
                    byteKey = 171;
                    break;
                case 93:
                    byteKey = 166;
                    break;
                case 94:
                    byteKey = 9;
                    break;
                case 95:
                    byteKey = 173;
                    break;
                case 96:
                    byteKey = 108;
                    break;
                case 97:
                    byteKey = 10;
                    break;
                case 98:
                    byteKey = 67;
                    break;
                case 99:
                    byteKey = 83;
                    break;
                case 100:
                    byteKey = 138;
                    break;
                case 101:
                    byteKey = 32;
                    break;
                case 102:
                    byteKey = 82;
                    break;
                case 103:
                    byteKey = 221;
                    break;
                case 104:
                    byteKey = 54;
                    break;
                case 105:
                    byteKey = 164;
                    break;
                case 106:
                    byteKey = 188;
                    break;
                case 107:
                    byteKey = 71;
                    break;
                case 108:
                    byteKey = 182;
                    break;
                case 109:
                    byteKey = 133;
                    break;
                case 110:
                    byteKey = 148;
                    break;
                case 111:
                    byteKey = 101;
                    break;
                case 112:
                    byteKey = 22;
                    break;
                case 113:
                    byteKey = 27;
                    break;
                case 114:
                    byteKey = 231;
                    break;
                case 115:
                    byteKey = 65;
                    break;
                case 116:
                    byteKey = 198;
                    break;
                case 117:
                    byteKey = 132;
                    break;
                case 118:
                    byteKey = 143;
                    break;
                case 119:
                    byteKey = 163;
                    break;
                case 120:
                    byteKey = 156;
                    break;
                case 121:
                    byteKey = 23;
                    break;
                case 122:
                    byteKey = 244;
                    break;
                case 123:
                    byteKey = 26;
                    break;
                case 124:
                    byteKey = 34;
                    break;
                case 125:
                    byteKey = 17;
                    break;
                case 126:
                    byteKey = 134;
                    break;
                case 127:
                    byteKey = 30;
                    break;
                case 128:
                    byteKey = 121;
                    break;
                case 129:
                    byteKey = 52;
                    break;
                case 130:
                    byteKey = 40;
                    break;
                case 131:
                    byteKey = 181;
                    break;
                case 132:
                    byteKey = 64;
                    break;
                case 133:
                    byteKey = 75;
                    break;
                case 134:
                    byteKey = 160;
                    break;
                case 135:
                    byteKey = 33;
                    break;
                case 136:
                    byteKey = 141;
                    break;
                case 137:
                    byteKey = 55;
                    break;
                case 138:
                    byteKey = 120;
                    break;
                case 139:
                    byteKey = 48;
                    break;
                case 140:
                    byteKey = 202;
                    break;
                case 141:
                    byteKey = 241;
                    break;
                case 142:
                    byteKey = 168;
                    break;
                case 143:
                    byteKey = 210;
                    break;
                case 144:
                    byteKey = 11;
                    break;
                case 145:
                    byteKey = 152;
                    break;
                case 146:
                    byteKey = 255;
                    break;
                case 147:
                    byteKey = 195;
                    break;
                case 148:
                    byteKey = 212;
                    break;
                case 149:
                    byteKey = 234;
                    break;
                case 150:
                    byteKey = 58;
                    break;
                case 151:
                    byteKey = 193;
                    break;
                case 152:
                    byteKey = 73;
                    break;
                case 153:
                    byteKey = 145;
                    break;
                case 154:
                    byteKey = 77;
                    break;
                case 155:
                    byteKey = 218;
                    break;
                case 156:
                    byteKey = 66;
                    break;
                case 157:
                    byteKey = 235;
                    break;
                case 158:
                    byteKey = 219;
                    break;
                case 159:
                    byteKey = 35;
                    break;
                case 160:
                    byteKey = 31;
                    break;
                case 161:
                    byteKey = 59;
                    break;
                case 162:
                    byteKey = 153;
                    break;
                case 163:
                    byteKey = 217;
                    break;
                case 164:
                    byteKey = 1;
                    break;
                case 165:
                    byteKey = 117;
                    break;
                case 166:
                    byteKey = 114;
                    break;
                case 167:
                    byteKey = 39;
                    break;
                case 168:
                    byteKey = 86;
                    break;
                case 169:
                    byteKey = 123;
                    break;
                case 170:
                    byteKey = 227;
                    break;
                case 171:
                    byteKey = 229;
                    break;
                case 172:
                    byteKey = 194;
                    break;
                case 173:
                    byteKey = 157;
                    break;
                case 174:
                    byteKey = 70;
                    break;
                case 175:
                    byteKey = 111;
                    break;
                case 176:
                    byteKey = 127;
                    break;
                case 177:
                    byteKey = 178;
                    break;
                case 178:
                    byteKey = 84;
                    break;
                case 179:
                    byteKey = 215;
                    break;
                case 180:
                    byteKey = 245;
                    break;
                case 181:
                    byteKey = 16;
                    break;
                case 182:
                    byteKey = 185;
                    break;
                case 183:
                    byteKey = 209;
                    break;
                case 184:
                    byteKey = 177;
                    break;
                case 185:
                    byteKey = 29;
                    break;
                case 186:
                    byteKey = 248;
                    break;
                case 187:
                    byteKey = 104;
                    break;
                case 188:
                    byteKey = 239;
                    break;
                case 189:
                    byteKey = 246;
                    break;
                case 190:
                    byteKey = 50;
                    break;
                case 191:
                    byteKey = 88;
                    break;
                case 192:
                    byteKey = 128;
                    break;
                case 193:
                    byteKey = 6;
                    break;
                case 194:
                    byteKey = 192;
                    break;
                case 195:
                    byteKey = 44;
                    break;
                case 196:
                    byteKey = 118;
                    break;
                case 197:
                    byteKey = 172;
                    break;
                case 198:
                    byteKey = 62;
                    break;
                case 199:
                    byteKey = 106;
                    break;
                case 200:
                    byteKey = 159;
                    break;
                case 201:
                    byteKey = 95;
                    break;
                case 202:
                    byteKey = 42;
                    break;
                case 203:
                    byteKey = 189;
                    break;
                case 204:
                    byteKey = 154;
                    break;
                case 205:
                    byteKey = 222;
                    break;
                case 206:
                    byteKey = 190;
                    break;
                case 207:
                    byteKey = 103;
                    break;
                case 208:
                    byteKey = 125;
                    break;
                case 209:
                    byteKey = 207;
                    break;
                case 210:
                    byteKey = 180;
                    break;
                case 211:
                    byteKey = 208;
                    break;
                case 212:
                    byteKey = 140;
                    break;
                case 213:
                    byteKey = 233;
                    break;
                case 214:
                    byteKey = 72;
                    break;
                case 215:
                    byteKey = 78;
                    break;
                case 216:
                    byteKey = 170;
                    break;
                case 217:
                    byteKey = 105;
                    break;
                case 218:
                    byteKey = 220;
                    break;
                case 219:
                    byteKey = 136;
                    break;
                case 220:
                    byteKey = 243;
                    break;
                case 221:
                    byteKey = 53;
                    break;
                case 222:
                    byteKey = 213;
                    break;
                case 223:
                    byteKey = 85;
                    break;
                case 224:
                    byteKey = 200;
                    break;
                case 225:
                    byteKey = 61;
                    break;
                case 226:
                    byteKey = 19;
                    break;
                case 227:
                    byteKey = 124;
                    break;
                case 228:
                    byteKey = 158;
                    break;
                case 229:
                    byteKey = 3;
                    break;
                case 230:
                    byteKey = 93;
                    break;
                case 231:
                    byteKey = 57;
                    break;
                case 232:
                    byteKey = 96;
                    break;
                case 233:
                    byteKey = 122;
                    break;
                case 234:
                    byteKey = 251;
                    break;
                case 235:
                    byteKey = 102;
                    break;
                case 236:
                    byteKey = 225;
                    break;
                case 237:
                    byteKey = 161;
                    break;
                case 238:
                    byteKey = 116;
                    break;
                case 239:
                    byteKey = 242;
                    break;
                case 240:
                    byteKey = 151;
                    break;
                case 241:
                    byteKey = 25;
                    break;
                case 242:
                    byteKey = 20;
                    break;
                case 243:
                    byteKey = 94;
                    break;
                case 244:
                    byteKey = 184;
                    break;
                case 245:
                    byteKey = 81;
                    break;
                case 246:
                    byteKey = 204;
                    break;
                case 247:
                    byteKey = 60;
                    break;
                case 248:
                    byteKey = 240;
                    break;
                case 249:
                    byteKey = 224;
                    break;
                case 250:
                    byteKey = 91;
                    break;
                case 251:
                    byteKey = 146;
                    break;
                case 252:
                    byteKey = 230;
                    break;
                case 253:
                    byteKey = 45;
                    break;
                case 254:
                    byteKey = 100;
                    break;
                default:
                    byteKey = 0x12;
            }
            // The low byte of key2 minus the selected byte, wrapped into 0 to 255, seeds the key
            // for even positions. For example, a low byte of 0x10 with a selected byte of 0x20
            // gives -16, which becomes 240.
            int charKey0 = key2 & 0x00FF;
            charKey0 -= byteKey;
            if (charKey0 < 0)
                charKey0 += 256;
            // The high byte of key2 seeds the key for odd positions in the same way. Only the low
            // 16 bits of key2 count, so a negative key2 such as -21497 contributes just its two
            // low bytes.
            int charKey1 = (key2 & 0xFFFF) >>> 8;
            charKey1 -= byteKey;
            if (charKey1 < 0)
                charKey1 += 256;

            // xor with two rolling keys, alternating by position
            for (int i = 0; i < charArray.length; i++) {
                if (i % 2 == 0) {
                    charArray[i] ^= charKey0;
                    // After each use the key is rotated left by five bits within one byte and
                    // xored with the character just produced. Each output character therefore
                    // depends on every earlier one at the same parity, and changing one character
                    // changes the rest of that sequence.
                    charKey0 = (((charKey0 << 5) | (charKey0 >>> 3)) ^ charArray[i]) & 0xFF;
                } else {
                    charArray[i] ^= charKey1;
                    charKey1 = (((charKey1 << 5) | (charKey1 >>> 3)) ^ charArray[i]) & 0xFF;
                }
            }


            // Cached in interned form so that repeated lookups return the same instance.
            decodedStrings[index] = new String(charArray).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Clears all four components. decode calls this before reading elements, so no component from
     * an earlier value survives a new decode.
     */
    public void init() {
        this.surname = null;
        this.given_name = null;
        this.initials = null;
        this.generation_qualifier = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length) throws Asn1Exception, IOException {
        // Fetched once per call. When it is null, the element loop below stops after the first
        // element.
        String[] flags = AlgorithmIdentifier.getControlFlags();
        try {
            if (explicit)
                length = matchTag(buffer, Asn1Tag.SET);
        } catch (Asn1Exception e) {
            throw wrapException(e);
        }
        // Called after the tag match, so a failed match throws before any field is cleared.
        init();
        // The context tracks how much of the SET remains and which tags have been seen. That
        // drives both the end of the loop and the duplicate checks.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        Asn1Tag tag = new Asn1Tag();
        while (!context.expired()) {
            buffer.mark(8);
            // Reads one element header. The returned length is the content length that is passed
            // to the component's own decode.
            int elementLength = buffer.decodeTagAndLength(tag);
            // Context-specific class, primitive form, tag number 0; numbers 1 to 3 below select
            // the other components. Because this is a SET, the elements may arrive in any order.
            if (tag.equals((short) 128, (short) 0, 0)) {
                try {
                    // A second element with an already seen tag is rejected instead of overwriting
                    // the field.
                    if (context.hasDecoded(tag))
                        throw new Asn1SetDuplicateException(buffer, tag);
                    context.addTag(tag);
                    this.surname = new Asn1T61String();
                    this.surname.decode(buffer, false, elementLength);
                    // Accepts lengths 1 to 40. For example, both a 41-character surname and an
                    // empty one throw Asn1ConsVioException carrying the actual length, after the
                    // value has already been stored in the field.
                    if (this.surname.getLength() >= 1) {
                        try {
                            if (this.surname.getLength() > 40)
                                throw new Asn1ConsVioException(decodeString(-9003, 26491), this.surname.getLength());
                        } catch (Asn1Exception e) {
                            throw wrapException(e);
                        }
                    } else {
                        throw new Asn1ConsVioException(decodeString(-9003, 26491), this.surname.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw wrapException(e);
                }
            } else if (tag.equals((short) 128, (short) 0, 1)) {
                try {
                    if (context.hasDecoded(tag))
                        throw new Asn1SetDuplicateException(buffer, tag);
                    context.addTag(tag);
                    this.given_name = new Asn1T61String();
                    this.given_name.decode(buffer, false, elementLength);
                    // Range 1 to 16, with the same handling of empty and too-long values as
                    // surname.
                    if (this.given_name.getLength() >= 1) {
                        try {
                            if (this.given_name.getLength() > 16)
                                throw new Asn1ConsVioException(decodeString(-8996, 14794), this.given_name.getLength());
                        } catch (Asn1Exception e) {
                            throw wrapException(e);
                        }
                    } else {
                        throw new Asn1ConsVioException(decodeString(-8996, 14794), this.given_name.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw wrapException(e);
                }
            } else if (tag.equals((short) 128, (short) 0, 2)) {
                try {
                    if (context.hasDecoded(tag))
                        throw new Asn1SetDuplicateException(buffer, tag);
                    context.addTag(tag);
                    this.initials = new Asn1T61String();
                    this.initials.decode(buffer, false, elementLength);
                    // Range 1 to 5, with the same handling of empty and too-long values.
                    if (this.initials.getLength() >= 1) {
                        try {
                            if (this.initials.getLength() > 5)
                                throw new Asn1ConsVioException(decodeString(-8997, 27179), this.initials.getLength());
                        } catch (Asn1Exception e) {
                            throw wrapException(e);
                        }
                    } else {
                        throw new Asn1ConsVioException(decodeString(-8997, 27179), this.initials.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw wrapException(e);
                }
            } else if (tag.equals((short) 128, (short) 0, 3)) {
                try {
                    if (context.hasDecoded(tag))
                        throw new Asn1SetDuplicateException(buffer, tag);
                    context.addTag(tag);
                    this.generation_qualifier = new Asn1T61String();
                    this.generation_qualifier.decode(buffer, false, elementLength);
                    // Range 1 to 3. For example, a 4-character value fails here even though it was
                    // already decoded into the field.
                    if (this.generation_qualifier.getLength() >= 1) {
                        try {
                            if (this.generation_qualifier.getLength() > 3)
                                throw new Asn1ConsVioException(decodeString(-8995, -21497), this.generation_qualifier.getLength());
                        } catch (Asn1Exception e) {
                            throw wrapException(e);
                        }
                    } else {
                        throw new Asn1ConsVioException(decodeString(-8995, -21497), this.generation_qualifier.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw wrapException(e);
                }
            } else {
                // Any other tag, including other tag classes or the constructed form of tags 0 to
                // 3, ends decoding with an error, so unknown elements are never skipped.
                throw new Asn1NotInSetException(buffer, tag);
            }
            if (flags == null)
                break;
        }
        try {
            // Checked only after the loop, because the required surname may appear at any position
            // in the SET. The optional fields may remain null.
            if (this.surname == null)
                throw new Asn1MissingRequiredException(buffer);
        } catch (Asn1Exception e) {
            throw wrapException(e);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        String[] flags = AlgorithmIdentifier.getControlFlags();
        // Running byte total, which becomes the SET length when explicit is true.
        int i = 0;
        try {
            if (this.generation_qualifier != null) {
                // A present optional component must be within its range. An out-of-range value
                // aborts the whole encode with an exception instead of being left out.
                if (this.generation_qualifier.getLength() >= 1) {
                    try {
                        if (this.generation_qualifier.getLength() <= 3) {
                            int j = this.generation_qualifier.encode(buffer, false);
                            // j is the content length, and the header size is added on top. For
                            // example, 2 content bytes with a 1-byte tag and a 1-byte length add 4
                            // to i.
                            i += j + buffer.encodeTagAndLength((short) 128, (short) 0, 3, j);
                        } else {
                            throw new Asn1ConsVioException(decodeString(-8993, 7934), this.generation_qualifier.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw wrapException(e);
                    }
                } else {
                    throw new Asn1ConsVioException(decodeString(-8993, 7934), this.generation_qualifier.getLength());
                }
            }
            if (this.initials != null) {
                if (this.initials.getLength() >= 1) {
                    try {
                        if (this.initials.getLength() <= 5) {
                            int j = this.initials.encode(buffer, false);
                            i += j + buffer.encodeTagAndLength((short) 128, (short) 0, 2, j);
                        } else {
                            throw new Asn1ConsVioException(decodeString(-9007, -729), this.initials.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw wrapException(e);
                    }
                } else {
                    throw new Asn1ConsVioException(decodeString(-9007, -729), this.initials.getLength());
                }
            }
            if (this.given_name != null) {
                if (this.given_name.getLength() >= 1) {
                    try {
                        if (this.given_name.getLength() <= 16) {
                            int j = this.given_name.encode(buffer, false);
                            i += j + buffer.encodeTagAndLength((short) 128, (short) 0, 1, j);
                        } else {
                            throw new Asn1ConsVioException(decodeString(-9004, 24550), this.given_name.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw wrapException(e);
                    }
                } else {
                    throw new Asn1ConsVioException(decodeString(-9004, 24550), this.given_name.getLength());
                }
            }
            // Written last so that it appears first in the output.
            if (this.surname != null) {
                if (this.surname.getLength() >= 1) {
                    try {
                        if (this.surname.getLength() <= 40) {
                            int j = this.surname.encode(buffer, false);
                            i += j + buffer.encodeTagAndLength((short) 128, (short) 0, 0, j);
                            // Returns from here, adding the outer SET header when explicit is
                            // true, once surname is written and the flags fetched at the top are
                            // present.
                            if (flags != null)
                                return explicit ? (i + buffer.encodeTagAndLength(Asn1Tag.SET, i)) : i;
                        } else {
                            throw new Asn1ConsVioException(decodeString(-9006, 6547), this.surname.getLength());
                        }
                    } catch (Asn1Exception e) {
                        throw wrapException(e);
                    }
                } else {
                    throw new Asn1ConsVioException(decodeString(-9006, 6547), this.surname.getLength());
                }
            }
            // Reached when surname is null, or when the flags fetched at the top are null.
            throw new Asn1MissingRequiredException(decodeString(-9008, 12885));
        } catch (Asn1Exception e) {
            throw wrapException(e);
        }
    }

    @Override
    public void print(PrintStream stream, String name, int level) {
        try {
            indent(stream, level);
            // The heading suffix and every component label come from decodeString lookups with
            // fixed key pairs.
            stream.println(name + decodeString(-8994, 16690));
            if (this.surname != null)
                this.surname.print(stream, decodeString(-9000, 31513), level + 1);
        } catch (Asn1ConsVioException e) {
            throw wrapException(e);
        }
        try {
            if (this.given_name != null)
                this.given_name.print(stream, decodeString(-9005, 16675), level + 1);
        } catch (Asn1ConsVioException e) {
            throw wrapException(e);
        }
        try {
            if (this.initials != null)
                this.initials.print(stream, decodeString(-8998, -29393), level + 1);
        } catch (Asn1ConsVioException e) {
            throw wrapException(e);
        }
        try {
            if (this.generation_qualifier != null)
                this.generation_qualifier.print(stream, decodeString(-8999, -29808), level + 1);
        } catch (Asn1ConsVioException e) {
            throw wrapException(e);
        }
        indent(stream, level);
        stream.println("");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        try {
            // instanceof is false for null, so equals(null) returns false without touching any
            // field.
            if (!(other instanceof TeletexPersonalName))
                return false;
        } catch (Asn1ConsVioException e) {
            throw wrapException(e);
        }
        // The cast cannot fail here, because the instanceof check above returned false for every
        // other type.
        TeletexPersonalName teletexPersonalName = (TeletexPersonalName) other;
        try {
            if (this.surname == null) {
                if (teletexPersonalName.surname != null)
                    return false;
            } else {
                try {
                    if (!this.surname.equals(teletexPersonalName.surname))
                        return false;
                } catch (Asn1ConsVioException e) {
                    throw wrapException(e);
                }
            }
            if (this.given_name == null) {
                if (teletexPersonalName.given_name != null)
                    return false;
            } else {
                try {
                    if (!this.given_name.equals(teletexPersonalName.given_name))
                        return false;
                } catch (Asn1ConsVioException e) {
                    throw wrapException(e);
                }
            }
            if (this.initials == null) {
                if (teletexPersonalName.initials != null)
                    return false;
            } else {
                try {
                    if (!this.initials.equals(teletexPersonalName.initials))
                        return false;
                } catch (Asn1ConsVioException e) {
                    throw wrapException(e);
                }
            }
            if (this.generation_qualifier == null) {
                if (teletexPersonalName.generation_qualifier != null)
                    return false;
            } else {
                try {
                    if (!this.generation_qualifier.equals(teletexPersonalName.generation_qualifier))
                        return false;
                } catch (Asn1ConsVioException e) {
                    throw wrapException(e);
                }
            }
            return true;
        } catch (Asn1ConsVioException e) {
            throw wrapException(e);
        }
    }

    @Override
    public int hashCode() {
        int i = 1;
        if (this.surname != null)
            i = 31 * i + this.surname.hashCode();
        if (this.given_name != null)
            i = 31 * i + this.given_name.hashCode();
        if (this.initials != null)
            i = 31 * i + this.initials.hashCode();
        if (this.generation_qualifier != null)
            i = 31 * i + this.generation_qualifier.hashCode();
        return i;
    }
}
