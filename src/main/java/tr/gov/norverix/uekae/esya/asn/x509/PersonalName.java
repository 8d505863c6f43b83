/*
 * Holds an ASN.1 personal name as a BER SET of up to four implicitly tagged PrintableString
 * members: surname under context tag 0, which is required, and given_name, initials and
 * generation_qualifier under tags 1 to 3, which are optional. decode reads members in any order,
 * rejects repeated and unknown tags, enforces each member's length bounds and finally requires
 * surname. encode checks the same bounds and writes members from tag 3 down to tag 0, so surname
 * comes first in the output. Error messages and print labels come from decryptString, which turns
 * the string table built by the static initializer into cached text on first use. equals and
 * hashCode compare the four members, and a null member matches only another null.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PersonalName extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Filled once by the static initializer with one entry per slot, 0 to 13; decryptString reads
	 * it and never writes to it.
	 */
	private static final String encodedStrings[];

	/**
	 * Lazy cache that runs parallel to encodedStrings: a slot stays null until decryptString first
	 * computes it, then holds the interned result for every later call.
	 */
	private static final String decodedStrings[];

	// Unpacks the encoded string table and registers the runtime key.
	static {
		String[] strings = new String[14];
		String packed = "";
		// limit bounds the offsets in packed that the first segment may read. chunkLength is the
		// length of the chunk that starts after offset, and each later length is read from the
		// char right after a chunk.
		int limit = 221;
		char chunkLength = '\u0013';
		int count = 0;
		// offset starts at -1 so that the first chunk begins at index 0.
		int offset = -1;
		outer: while (!packed.isEmpty()) {
			int start = offset + 1;
			String chunk = packed.substring(start, start + chunkLength);
			// salt is mixed into the per-position mask, and pass tells the segments apart: -1 for
			// the first, 0 for the second.
			int salt = 2;
			int pass = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int pos = 0;
				int decoding;
				// A chunk of length 0 or 1 goes straight to the decoding branch. A longer one
				// first passes the end-of-chunk check, which then turns decoding on, so either way
				// one char changes per round.
				if (length <= 1) {
					decoding = 1;
				} else {
					decoding = 0;
				}
				while (true) {
					if (decoding != 0) {
						int index = pos;
						while (true) {
							char ch = chars[pos];
							// Each char is XORed with one of seven constants, picked by its
							// position modulo 7, and then with salt. For example, position 9 gives
							// 9 % 7 = 2, so the mask is 22 ^ salt, which is 20 when salt is 2.
							int mod = index % 7;
							chars[pos] = (char) (ch ^ ((mod != 0
									? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 84 : 27 : 8 : 46 : 22 : 101 : 95)
									^ salt));
							index++;
							// With a non-zero salt only one char changes per round before control
							// goes back to the end-of-chunk check.
							if (salt != 0) {
								break;
							}
							pos = salt;
						}
						// pos moves past the char that was just changed.
						pos = index;
						decoding = 0;
						continue;
					}
					if (length <= pos) {
						// Once every char of the chunk is processed, the result is interned and
						// stored in the next free slot of strings, so slots fill in chunk order.
						String decoded = new String(chars).intern();
						int next;
						if (pass != 0) {
							int nextCount = count + 1;
							strings[count] = decoded;
							offset = start + chunkLength;
							// While the next offset is still below limit, the char there gives the
							// next chunk's length and the outer loop starts over with that chunk.
							if (offset < limit) {
								chunkLength = packed.charAt(offset);
								count = nextCount;
								continue outer;
							}
							count = nextCount;
							next = -1;
							// When the first segment runs past its limit, the state is reset for a
							// second segment with its own limit and chunk length, and salt 98 is
							// set below.
							limit = 31;
							packed = "";
							chunkLength = '\n';
						} else {
							int nextCount = count + 1;
							strings[count] = decoded;
							next = start + chunkLength;
							// In the second segment, reaching limit ends all unpacking.
							if (next >= limit) {
								break outer;
							}
							chunkLength = packed.charAt(next);
							count = nextCount;
						}
						// The second segment uses salt 98 and reads its next chunk at once; pass 0
						// keeps all later chunks on this branch.
						salt = 98;
						start = next + 1;
						chunk = packed.substring(start, start + chunkLength);
						pass = 0;
						break;
					}
					decoding = 1;
				}
			}
		}
		// The table is published only after unpacking finishes, so decryptString always sees it
		// complete. The cache starts empty with the same 14 slots.
		encodedStrings = strings;
		decodedStrings = new String[14];
		// Passes RuntimeKey.key to the inherited setKey; this runs once, when the class is
		// initialised.
		setKey(RuntimeKey.key);
	}

	/**
	 * The required member, context tag 0, 1 to 40 characters when encoded or decoded.
	 */
	public Asn1PrintableString surname;
	/**
	 * Optional, tag 1, 1 to 16 characters; null means the member is absent and nothing is written
	 * for it.
	 */
	public Asn1PrintableString given_name;
	/**
	 * Optional, tag 2, 1 to 5 characters.
	 */
	public Asn1PrintableString initials;
	/**
	 * Optional, tag 3, 1 to 3 characters.
	 */
	public Asn1PrintableString generation_qualifier;

	/**
	 * Leaves every member null, so encode fails until surname is set.
	 */
	public PersonalName() {
		init();
	}

	/**
	 * Sets only surname; the optional members stay null and are left out of the encoding.
	 */
	public PersonalName(Asn1PrintableString surname) {
		this.surname = surname;
	}

	/**
	 * Stores the given objects without any length check, since bounds are checked only by encode
	 * and decode. Any null optional argument is simply omitted when encoding.
	 */
	public PersonalName(
			Asn1PrintableString surname,
			Asn1PrintableString given_name,
			Asn1PrintableString initials,
			Asn1PrintableString generation_qualifier) {
		this.surname = surname;
		this.given_name = given_name;
		this.initials = initials;
		this.generation_qualifier = generation_qualifier;
	}

	/**
	 * Wraps the text as a PrintableString; the other members stay null.
	 */
	public PersonalName(String surname) {
		this.surname = new Asn1PrintableString(surname);
	}

	/**
	 * Wraps all four texts, so encode emits every member and checks each length. For example, a
	 * six-character initials text fails at encode time, not here.
	 */
	public PersonalName(String surname, String given_name, String initials, String generation_qualifier) {
		this.surname = new Asn1PrintableString(surname);
		this.given_name = new Asn1PrintableString(given_name);
		this.initials = new Asn1PrintableString(initials);
		this.generation_qualifier = new Asn1PrintableString(generation_qualifier);
	}

	/**
	 * Returns its argument unchanged, so throw rethrow(e) rethrows the same exception object with
	 * its original type and stack trace.
	 */
	private static Asn1Exception rethrow(Asn1Exception e) {
		return e;
	}

	/**
	 * Finds the slot by XOR with 31974, keeping the low 16 bits; for example, 31980 ^ 31974 = 10,
	 * and the indices used in this class map to slots 0 through 13. A null table entry yields an
	 * empty result. Otherwise the entry is transformed with key once and cached. The cache is
	 * keyed by slot only, so a later call with a different key gets the text computed with the
	 * first key.
	 */
	private static String decryptString(int index, int key) {
		int slot = (index ^ 31974) & 0xFFFF;
		if (encodedStrings[slot] == null) return "";
		if (decodedStrings[slot] == null) {
			char[] temp = encodedStrings[slot].toCharArray();
			int decryptionKey1;
			// The low byte of the entry's first char picks a value from a 256-way table, and that
			// value is subtracted from both bytes of key below.
			switch (temp[0] & 255) {
				case 0:
					decryptionKey1 = 27;
					break;
				case 1:
					decryptionKey1 = 180;
					break;
				case 2:
					decryptionKey1 = 176;
					break;
				case 3:
					decryptionKey1 = 83;
					break;
				case 4:
					decryptionKey1 = 13;
					break;
				case 5:
					decryptionKey1 = 97;
					break;
				case 6:
					decryptionKey1 = 239;
					break;
				case 7:
					decryptionKey1 = 68;
					break;
				case 8:
					decryptionKey1 = 181;
					break;
				case 9:
					decryptionKey1 = 246;
					break;
				case 10:
					decryptionKey1 = 207;
					break;
				case 11:
					decryptionKey1 = 69;
					break;
				case 12:
					decryptionKey1 = 238;
					break;
				case 13:
					decryptionKey1 = 62;
					break;
				case 14:
					decryptionKey1 = 29;
					break;
				case 15:
					decryptionKey1 = 165;
					break;
				case 16:
					decryptionKey1 = 193;
					break;
				case 17:
					decryptionKey1 = 219;
					break;
				case 18:
					decryptionKey1 = 41;
					break;
				case 19:
					decryptionKey1 = 34;
					break;
				case 20:
					decryptionKey1 = 46;
					break;
				case 21:
					decryptionKey1 = 15;
					break;
				case 22:
					decryptionKey1 = 248;
					break;
				case 23:
					decryptionKey1 = 94;
					break;
				case 24:
					decryptionKey1 = 63;
					break;
				case 25:
					decryptionKey1 = 6;
					break;
				case 26:
					decryptionKey1 = 218;
					break;
				case 27:
					decryptionKey1 = 214;
					break;
				case 28:
					decryptionKey1 = 174;
					break;
				case 29:
					decryptionKey1 = 229;
					break;
				case 30:
					decryptionKey1 = 240;
					break;
				case 31:
					decryptionKey1 = 75;
					break;
				case 32:
					decryptionKey1 = 107;
					break;
				case 33:
					decryptionKey1 = 210;
					break;
				case 34:
					decryptionKey1 = 113;
					break;
				case 35:
					decryptionKey1 = 79;
					break;
				case 36:
					decryptionKey1 = 55;
					break;
				case 37:
					decryptionKey1 = 251;
					break;
				case 38:
					decryptionKey1 = 208;
					break;
				case 39:
					decryptionKey1 = 139;
					break;
				case 40:
					decryptionKey1 = 188;
					break;
				case 41:
					decryptionKey1 = 52;
					break;
				case 42:
					decryptionKey1 = 59;
					break;
				case 43:
					decryptionKey1 = 96;
					break;
				case 44:
					decryptionKey1 = 151;
					break;
				case 45:
					decryptionKey1 = 115;
					break;
				case 46:
					decryptionKey1 = 86;
					break;
				case 47:
					decryptionKey1 = 244;
					break;
				case 48:
					decryptionKey1 = 33;
					break;
				case 49:
					decryptionKey1 = 4;
					break;
				case 50:
					decryptionKey1 = 223;
					break;
				case 51:
					decryptionKey1 = 127;
					break;
				case 52:
					decryptionKey1 = 19;
					break;
				case 53:
					decryptionKey1 = 217;
					break;
				case 54:
					decryptionKey1 = 112;
					break;
				case 55:
					decryptionKey1 = 125;
					break;
				case 56:
					decryptionKey1 = 159;
					break;
				case 57:
					decryptionKey1 = 204;
					break;
				case 58:
					decryptionKey1 = 102;
					break;
				case 59:
					decryptionKey1 = 254;
					break;
				case 60:
					decryptionKey1 = 38;
					break;
				case 61:
					decryptionKey1 = 49;
					break;
				case 62:
					decryptionKey1 = 179;
					break;
				case 63:
					decryptionKey1 = 124;
					break;
				case 64:
					decryptionKey1 = 25;
					break;
				case 65:
					decryptionKey1 = 78;
					break;
				case 66:
					decryptionKey1 = 45;
					break;
				case 67:
					decryptionKey1 = 130;
					break;
				case 68:
					decryptionKey1 = 9;
					break;
				case 69:
					decryptionKey1 = 157;
					break;
				case 70:
					decryptionKey1 = 187;
					break;
				case 71:
					decryptionKey1 = 42;
					break;
				case 72:
					decryptionKey1 = 182;
					break;
				case 73:
					decryptionKey1 = 104;
					break;
				case 74:
					decryptionKey1 = 131;
					break;
				case 75:
					decryptionKey1 = 26;
					break;
				case 76:
					decryptionKey1 = 154;
					break;
				case 77:
					decryptionKey1 = 164;
					break;
				case 78:
					decryptionKey1 = 12;
					break;
				case 79:
					decryptionKey1 = 80;
					break;
				case 80:
					decryptionKey1 = 203;
					break;
				case 81:
					decryptionKey1 = 39;
					break;
				case 82:
					decryptionKey1 = 2;
					break;
				case 83:
					decryptionKey1 = 1;
					break;
				case 84:
					decryptionKey1 = 169;
					break;
				case 85:
					decryptionKey1 = 5;
					break;
				case 86:
					decryptionKey1 = 170;
					break;
				case 87:
					decryptionKey1 = 118;
					break;
				case 88:
					decryptionKey1 = 161;
					break;
				case 89:
					decryptionKey1 = 236;
					break;
				case 90:
					decryptionKey1 = 18;
					break;
				case 91:
					decryptionKey1 = 158;
					break;
				case 92:
					decryptionKey1 = 22;
					break;
				case 93:
					decryptionKey1 = 209;
					break;
				case 94:
					decryptionKey1 = 31;
					break;
				case 95:
					decryptionKey1 = 255;
					break;
				case 96:
					decryptionKey1 = 221;
					break;
				case 97:
					decryptionKey1 = 54;
					break;
				case 98:
					decryptionKey1 = 43;
					break;
				case 99:
					decryptionKey1 = 186;
					break;
				case 100:
					decryptionKey1 = 230;
					break;
				case 101:
					decryptionKey1 = 20;
					break;
				case 102:
					decryptionKey1 = 190;
					break;
				case 103:
					decryptionKey1 = 202;
					break;
				case 104:
					decryptionKey1 = 76;
					break;
				case 105:
					decryptionKey1 = 241;
					break;
				case 106:
					decryptionKey1 = 166;
					break;
				case 107:
					decryptionKey1 = 228;
					break;
				case 108:
					decryptionKey1 = 84;
					break;
				case 109:
					decryptionKey1 = 72;
					break;
				case 110:
					decryptionKey1 = 175;
					break;
				case 111:
					decryptionKey1 = 81;
					break;
				case 112:
					decryptionKey1 = 184;
					break;
				case 113:
					decryptionKey1 = 147;
					break;
				case 114:
					decryptionKey1 = 70;
					break;
				case 115:
					decryptionKey1 = 109;
					break;
				case 116:
					decryptionKey1 = 58;
					break;
				case 117:
					decryptionKey1 = 11;
					break;
				case 118:
					decryptionKey1 = 121;
					break;
				case 119:
					decryptionKey1 = 197;
					break;
				case 120:
					decryptionKey1 = 132;
					break;
				case 121:
					decryptionKey1 = 74;
					break;
				case 122:
					decryptionKey1 = 167;
					break;
				case 123:
					decryptionKey1 = 103;
					break;
				case 124:
					decryptionKey1 = 99;
					break;
				case 125:
					decryptionKey1 = 245;
					break;
				case 126:
					decryptionKey1 = 168;
					break;
				case 127:
					decryptionKey1 = 205;
					break;
				case 128:
					decryptionKey1 = 243;
					break;
				case 129:
					decryptionKey1 = 98;
					break;
				case 130:
					decryptionKey1 = 105;
					break;
				case 131:
					decryptionKey1 = 89;
					break;
				case 132:
					decryptionKey1 = 114;
					break;
				case 133:
					decryptionKey1 = 185;
					break;
				case 134:
					decryptionKey1 = 216;
					break;
				case 135:
					decryptionKey1 = 66;
					break;
				case 136:
					decryptionKey1 = 177;
					break;
				case 137:
					decryptionKey1 = 61;
					break;
				case 138:
					decryptionKey1 = 106;
					break;
				case 139:
					decryptionKey1 = 224;
					break;
				case 140:
					decryptionKey1 = 195;
					break;
				case 141:
					decryptionKey1 = 85;
					break;
				case 142:
					decryptionKey1 = 145;
					break;
				case 143:
					decryptionKey1 = 126;
					break;
				case 144:
					decryptionKey1 = 253;
					break;
				case 145:
					decryptionKey1 = 56;
					break;
				case 146:
					decryptionKey1 = 199;
					break;
				case 147:
					decryptionKey1 = 194;
					break;
				case 148:
					decryptionKey1 = 108;
					break;
				case 149:
					decryptionKey1 = 141;
					break;
				case 150:
					decryptionKey1 = 150;
					break;
				case 151:
					decryptionKey1 = 140;
					break;
				case 152:
					decryptionKey1 = 191;
					break;
				case 153:
					decryptionKey1 = 50;
					break;
				case 154:
					decryptionKey1 = 156;
					break;
				case 155:
					decryptionKey1 = 137;
					break;
				case 156:
					decryptionKey1 = 173;
					break;
				case 157:
					decryptionKey1 = 116;
					break;
				case 158:
					decryptionKey1 = 233;
					break;
				case 159:
					decryptionKey1 = 146;
					break;
				case 160:
					decryptionKey1 = 48;
					break;
				case 161:
					decryptionKey1 = 117;
					break;
				case 162:
					decryptionKey1 = 252;
					break;
				case 163:
					decryptionKey1 = 82;
					break;
				case 164:
					decryptionKey1 = 24;
					break;
				case 165:
					decryptionKey1 = 237;
					break;
				case 166:
					decryptionKey1 = 148;
					break;
				case 167:
					decryptionKey1 = 183;
					break;
				case 168:
					decryptionKey1 = 189;
					break;
				case 169:
					decryptionKey1 = 155;
					break;
				case 170:
					decryptionKey1 = 162;
					break;
				case 171:
					decryptionKey1 = 122;
					break;
				case 172:
					decryptionKey1 = 136;
					break;
				case 173:
					decryptionKey1 = 64;
					break;
				case 174:
					decryptionKey1 = 192;
					break;
				case 175:
					decryptionKey1 = 32;
					break;
				case 176:
					decryptionKey1 = 67;
					break;
				case 177:
					decryptionKey1 = 227;
					break;
				case 178:
					decryptionKey1 = 231;
					break;
				case 179:
					decryptionKey1 = 201;
					break;
				case 180:
					decryptionKey1 = 226;
					break;
				case 181:
					decryptionKey1 = 163;
					break;
				case 182:
					decryptionKey1 = 200;
					break;
				case 183:
					decryptionKey1 = 10;
					break;
				case 184:
					decryptionKey1 = 100;
					break;
				case 185:
					decryptionKey1 = 250;
					break;
				case 186:
					decryptionKey1 = 211;
					break;
				case 187:
					decryptionKey1 = 206;
					break;
				case 188:
					decryptionKey1 = 3;
					break;
				case 189:
					decryptionKey1 = 235;
					break;
				case 190:
					decryptionKey1 = 120;
					break;
				case 191:
					decryptionKey1 = 23;
					break;
				case 192:
					decryptionKey1 = 220;
					break;
				case 193:
					decryptionKey1 = 35;
					break;
				case 194:
					decryptionKey1 = 123;
					break;
				case 195:
					decryptionKey1 = 87;
					break;
				case 196:
					decryptionKey1 = 198;
					break;
				case 197:
					decryptionKey1 = 21;
					break;
				case 198:
					decryptionKey1 = 36;
					break;
				case 199:
					decryptionKey1 = 44;
					break;
				case 200:
					decryptionKey1 = 28;
					break;
				case 201:
					decryptionKey1 = 77;
					break;
				case 202:
					decryptionKey1 = 247;
					break;
				case 203:
					decryptionKey1 = 90;
					break;
				case 204:
					decryptionKey1 = 71;
					break;
				case 205:
					decryptionKey1 = 212;
					break;
				case 206:
					decryptionKey1 = 152;
					break;
				case 207:
					decryptionKey1 = 128;
					break;
				case 208:
					decryptionKey1 = 134;
					break;
				case 209:
					decryptionKey1 = 119;
					break;
				case 210:
					decryptionKey1 = 215;
					break;
				case 211:
					decryptionKey1 = 51;
					break;
				case 212:
					decryptionKey1 = 101;
					break;
				case 213:
					decryptionKey1 = 135;
					break;
				case 214:
					decryptionKey1 = 142;
					break;
				case 215:
					decryptionKey1 = 249;
					break;
				case 216:
					decryptionKey1 = 133;
					break;
				case 217:
					decryptionKey1 = 60;
					break;
				case 218:
					decryptionKey1 = 14;
					break;
				case 219:
					decryptionKey1 = 37;
					break;
				case 220:
					decryptionKey1 = 222;
					break;
				case 221:
					decryptionKey1 = 144;
					break;
				case 222:
					decryptionKey1 = 16;
					break;
				case 223:
					decryptionKey1 = 171;
					break;
				case 224:
					decryptionKey1 = 57;
					break;
				case 225:
					decryptionKey1 = 178;
					break;
				case 226:
					decryptionKey1 = 225;
					break;
				case 227:
					decryptionKey1 = 92;
					break;
				case 228:
					decryptionKey1 = 65;
					break;
				case 229:
					decryptionKey1 = 196;
					break;
				case 230:
					decryptionKey1 = 213;
					break;
				case 231:
					decryptionKey1 = 160;
					break;
				case 232:
					decryptionKey1 = 242;
					break;
				case 233:
					decryptionKey1 = 95;
					break;
				case 234:
					decryptionKey1 = 40;
					break;
				case 235:
					decryptionKey1 = 232;
					break;
				case 236:
					decryptionKey1 = 110;
					break;
				case 237:
					decryptionKey1 = 153;
					break;
				case 238:
					decryptionKey1 = 91;
					break;
				case 239:
					decryptionKey1 = 7;
					break;
				case 240:
					decryptionKey1 = 172;
					break;
				case 241:
					decryptionKey1 = 129;
					break;
				case 242:
					decryptionKey1 = 149;
					break;
				case 243:
					decryptionKey1 = 17;
					break;
				case 244:
					decryptionKey1 = 30;
					break;
				case 245:
					decryptionKey1 = 111;
					break;
				case 246:
					decryptionKey1 = 47;
					break;
				case 247:
					decryptionKey1 = 53;
					break;
				case 248:
					decryptionKey1 = 138;
					break;
				case 249:
					decryptionKey1 = 73;
					break;
				case 250:
					decryptionKey1 = 143;
					break;
				case 251:
					decryptionKey1 = 0;
					break;
				case 252:
					decryptionKey1 = 93;
					break;
				case 253:
					decryptionKey1 = 88;
					break;
				case 254:
					decryptionKey1 = 234;
					break;
				default:
					decryptionKey1 = 8;
					break;
			}

			// Starting key for even positions: the low byte of key minus the table value, wrapped
			// into 0 to 255. For example, key 19599 has low byte 143, and a table value of 200
			// gives 143 - 200 + 256 = 199.
			int decryptionKey2 = ((key & 255) - decryptionKey1);
			if (decryptionKey2 < 0) {
				decryptionKey2 += 256;
			}
			// Starting key for odd positions uses the second byte of key's low 16 bits. A negative
			// key such as -14665 becomes 50871 after the mask, and its second byte is 198.
			int decryptionKey3 = (((key & 65535) >>> 8) - decryptionKey1);
			if (decryptionKey3 < 0) {
				decryptionKey3 += 256;
			}

			// Even and odd positions use separate running keys. After each char is XORed, its key
			// is rotated right by three bits within one byte and XORed with the new char value, so
			// every output char depends on all earlier chars of the same parity.
			for (int i = 0; i < temp.length; ++i) {
				if (i % 2 == 0) {
					temp[i] ^= (char) decryptionKey2;
					decryptionKey2 = ((decryptionKey2 >>> 3 | decryptionKey2 << 5) ^ temp[i]) & 255;
				} else {
					temp[i] ^= (char) decryptionKey3;
					decryptionKey3 = ((decryptionKey3 << 5 | decryptionKey3 >>> 3) ^ temp[i]) & 255;
				}
			}

			// Interning lets equal texts share one instance; this slot is then served from the
			// cache on every later call.
			decodedStrings[slot] = (new String(temp)).intern();
		}
		return decodedStrings[slot];
	}

	/**
	 * Reads the SET contents into the four members, replacing any earlier values. When explicit is
	 * true, the SET tag and length are read first and that length replaces implicitLength;
	 * otherwise implicitLength must already give the SET's content length.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		String jumpChar[] = AlgorithmIdentifier.getControlFlags();

		if (explicit) {
			try {
				implicitLength = matchTag(buffer, Asn1Tag.SET);
			} catch (Asn1Exception e) {
				throw rethrow(e);
			}
		}

		// Members are cleared before reading so that a reused object keeps nothing from earlier
		// data, and the surname check at the end sees only what this call decoded.
		init();

		// Tracks how many of the implicitLength bytes have been used; the loop ends once they are
		// all consumed.
		Asn1BerDecodeContext setContext = new Asn1BerDecodeContext(buffer, implicitLength);
		Asn1Tag memberTag = new Asn1Tag();

		while (!setContext.expired()) {
			buffer.mark(8);
			// Fills memberTag and returns the length of that member's content, which is then
			// passed on as the PrintableString's implicit length.
			int encodedLength = buffer.decodeTagAndLength(memberTag);
			try {
				// Tag class 128 with form 0 is a context-specific primitive tag, and number 0
				// selects surname. Since SET members may come in any order, each branch first
				// rejects a tag already seen in this SET.
				if (memberTag.equals((short) 128, (short) 0, 0)) {
					if (setContext.hasDecoded(memberTag)) {
						throw new Asn1SetDuplicateException(buffer, memberTag);
					}
					setContext.addTag(memberTag);
					surname = new Asn1PrintableString();
					surname.decode(buffer, false, encodedLength);
					// Bounds are checked after decoding, so an over-long value is read in full
					// before it is rejected. The exception carries the actual length, for example
					// 41 for a 41-character surname.
					if (surname.getLength() < 1 || surname.getLength() > 40) {
						throw new Asn1ConsVioException(decryptString(31980, 19599), surname.getLength());
					}
				} else if (memberTag.equals((short) 128, (short) 0, 1)) {
					if (setContext.hasDecoded(memberTag)) {
						throw new Asn1SetDuplicateException(buffer, memberTag);
					}
					setContext.addTag(memberTag);
					given_name = new Asn1PrintableString();
					given_name.decode(buffer, false, encodedLength);
					// given_name allows 1 to 16 characters, and a zero-length value fails here
					// just as an over-long one does.
					if (given_name.getLength() < 1 || given_name.getLength() > 16) {
						throw new Asn1ConsVioException(decryptString(31971, 21223), given_name.getLength());
					}
				} else if (memberTag.equals((short) 128, (short) 0, 2)) {
					if (setContext.hasDecoded(memberTag)) {
						throw new Asn1SetDuplicateException(buffer, memberTag);
					}
					setContext.addTag(memberTag);
					initials = new Asn1PrintableString();
					initials.decode(buffer, false, encodedLength);
					// initials allows 1 to 5 characters.
					if (initials.getLength() < 1 || initials.getLength() > 5) {
						throw new Asn1ConsVioException(decryptString(31981, -14665), initials.getLength());
					}
				} else if (memberTag.equals((short) 128, (short) 0, 3)) {
					if (setContext.hasDecoded(memberTag)) {
						throw new Asn1SetDuplicateException(buffer, memberTag);
					}
					setContext.addTag(memberTag);
					generation_qualifier = new Asn1PrintableString();
					generation_qualifier.decode(buffer, false, encodedLength);
					// generation_qualifier allows 1 to 3 characters.
					if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3) {
						throw new Asn1ConsVioException(decryptString(31975, 8133), generation_qualifier.getLength());
					}
				} else {
					// Any other tag ends decoding with an error, including a different class or a
					// constructed form of tags 0 to 3.
					throw new Asn1NotInSetException(buffer, memberTag);
				}
			} catch (Asn1Exception e) {
				throw rethrow(e);
			}

			if (jumpChar == null) {
				break;
			}
		}

		try {
			// surname is the only required member. For example, a SET holding only tag 1 decodes
			// given_name and then fails here.
			if (surname == null)
				throw new Asn1MissingRequiredException(buffer);
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}
	}

	/**
	 * Returns the number of bytes written. Each member's content is written before its tag and
	 * length, so the buffer grows from the end. Members are therefore handled from tag 3 down to
	 * tag 0, which leaves them in ascending tag order in the output.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		String jumpStr[] = AlgorithmIdentifier.getControlFlags();

		int reverseOffset = 0;
		try {
			// An absent optional member writes nothing and adds nothing to the total.
			if (generation_qualifier == null)
				;
			else {
				try {
					// The same bounds as in decode are checked before writing, so an out-of-range
					// value is rejected before any of its bytes are added.
					if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3) {
						throw new Asn1ConsVioException(decryptString(31982, 6690), generation_qualifier.getLength());
					}
				} catch (Asn1Exception e) {
					throw rethrow(e);
				}

				int encodedLength = generation_qualifier.encode(buffer, false);
				// The implicit context tag 3 replaces PrintableString's own tag, which is why
				// encode(buffer, false) is followed by a tag carrying the content length.
				encodedLength += buffer.encodeTagAndLength((short) 128, (short) 0, 3, encodedLength);

				reverseOffset += encodedLength;
			}
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		try {
			if (initials == null)
				;
			else {
				try {
					if (initials.getLength() < 1 || initials.getLength() > 5) {
						throw new Asn1ConsVioException(decryptString(31968, -380), initials.getLength());
					}
				} catch (Asn1Exception e) {
					throw rethrow(e);
				}

				int encodedLength = initials.encode(buffer, false);
				encodedLength += buffer.encodeTagAndLength((short) 128, (short) 0, 2, encodedLength);

				reverseOffset += encodedLength;
			}
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		try {
			if (given_name == null)
				;
			else {
				try {
					if (given_name.getLength() < 1 || given_name.getLength() > 16) {
						throw new Asn1ConsVioException(decryptString(31970, 5297), given_name.getLength());
					}
				} catch (Asn1Exception e) {
					throw rethrow(e);
				}

				int encodedLength = given_name.encode(buffer, false);
				encodedLength += buffer.encodeTagAndLength((short) 128, (short) 0, 1, encodedLength);

				reverseOffset += encodedLength;
			}
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		try {
			// surname is checked only after the optional members are written, so a missing surname
			// fails after their bytes are already in buffer.
			if (surname == null)
				throw new Asn1MissingRequiredException(decryptString(31973, -26154));
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		try {
			if (surname.getLength() < 1 || surname.getLength() > 40) {
				throw new Asn1ConsVioException(decryptString(31974, 10211), surname.getLength());
			}
		} catch (Asn1Exception e) {
			throw rethrow(e);
		}

		int encodedLength = surname.encode(buffer, false);
		// Worked size: a three-character surname takes 3 content bytes plus one tag byte and one
		// length byte, 5 in all. With no other members and explicit true, the SET tag and length
		// add 2 more, for a result of 7.
		encodedLength += buffer.encodeTagAndLength((short) 128, (short) 0, 0, encodedLength);

		reverseOffset += encodedLength;

		if (jumpStr != null) {
			if (explicit) {
				encodedLength = reverseOffset;
				// The SET header covers the summed length of all members written above, so it has
				// to be written last.
				encodedLength += buffer.encodeTagAndLength(Asn1Tag.SET, encodedLength);
				reverseOffset = encodedLength;
			}
			return reverseOffset;
		}

		throw new Asn1MissingRequiredException(decryptString(31973, -26154));
	}

	/**
	 * Two objects are equal when both are PersonalName and every member is either null in both or
	 * equal by the member's equals. A null member never equals a present one.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		try {
			if (!(o instanceof PersonalName))
				return false;

			PersonalName that = (PersonalName) o;
			if (this.surname == null) {
				if (that.surname != null)
					return false;
			} else if (!this.surname.equals(that.surname)) {
				return false;
			}

			if (this.given_name == null) {
				if (that.given_name != null)
					return false;
			} else if (!this.given_name.equals(that.given_name)) {
				return false;
			}

			if (this.initials == null) {
				if (that.initials != null)
					return false;
			} else if (!this.initials.equals(that.initials)) {
				return false;
			}

			if (this.generation_qualifier == null) {
				if (that.generation_qualifier != null)
					return false;
			} else if (!this.generation_qualifier.equals(that.generation_qualifier)) {
				return false;
			}
		} catch (Asn1ConsVioException e) {
			throw rethrow(e);
		}

		return true;
	}

	/**
	 * Folds each present member in with the usual 31 multiplier and skips null members entirely.
	 * For example, an object with only a surname whose hash is h gives 31 + h.
	 */
	@Override
	public int hashCode() {
		int result = 1;

		if (surname != null)
			result = 31 * result + surname.hashCode();

		if (given_name != null)
			result = 31 * result + given_name.hashCode();

		if (initials != null)
			result = 31 * result + initials.hashCode();

		if (generation_qualifier != null)
			result = 31 * result + generation_qualifier.hashCode();

		return result;
	}

	/**
	 * Sets all members to null.
	 */
	public void init() {
		surname = null;
		given_name = null;
		initials = null;
		generation_qualifier = null;
	}

	/**
	 * Writes varName and a label at indentLevel, then each present member one level deeper with
	 * its own label from decryptString, then a closing line at the original level. Absent members
	 * print nothing.
	 */
	@Override
	public void print(PrintStream output, String varName, int indentLevel) {

		try {
			indent(output, indentLevel);
			output.println(varName + decryptString(31969, -22873));
			if (surname != null) {
				surname.print(output, decryptString(31972, 4509), indentLevel + 1);
			}
		} catch (Asn1ConsVioException e) {
			throw rethrow(e);
		}

		try {
			if (given_name != null) {
				given_name.print(output, decryptString(31978, -20287), indentLevel + 1);
			}
		} catch (Asn1ConsVioException e) {
			throw rethrow(e);
		}

		try {
			if (initials != null) {
				initials.print(output, decryptString(31983, 15289), indentLevel + 1);
			}
		} catch (Asn1ConsVioException e) {
			throw rethrow(e);
		}

		try {
			if (generation_qualifier != null) {
				generation_qualifier.print(output, decryptString(31979, -2386), indentLevel + 1);
			}
		} catch (Asn1ConsVioException e) {
			throw rethrow(e);
		}

		indent(output, indentLevel);
		output.println("");
	}

}
