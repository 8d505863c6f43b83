/*
 * Represents one subtree entry as an ASN.1 SEQUENCE and moves it to and from BER: a required
 * GeneralName base, an implicitly tagged [0] minimum that defaults to zero, and an optional
 * implicitly tagged [1] maximum. decode first resets the fields with init. It then reads the base
 * as whichever tagged alternative the peeked tag shows, then the two optional integers in order,
 * rejecting negative values and out-of-order tags. encode writes the same parts back in reverse
 * order and adds the SEQUENCE header last. Exception texts and print labels come from
 * decodeString, which rebuilds each one from the tables the static initializer fills and caches
 * the result.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 SEQUENCE holding a base name with an optional minimum and maximum.
 */

public class GeneralSubtree extends Asn1Type {

	/**
	 * Required component: decode raises a missing-required exception when the peeked tag is not a
	 * base alternative, and encode raises one when this field is null.
	 */
	public GeneralName base;
	/**
	 * Non-negative lower bound. init and the one-argument constructor set it to 0, and encode
	 * leaves it out when it equals 0, so a decoded entry without [0] and one built with 0 encode
	 * the same.
	 */
	public Asn1Integer minimum;
	/**
	 * Optional non-negative upper bound; null means absent, and encode writes nothing for it.
	 */
	public Asn1Integer maximum;

	private static final long serialVersionUID = 55L;

	/** Constructor. Initializes all fields to their defaults. */
	public GeneralSubtree() {
		// Gives the same state decode starts from: no base, minimum 0, no maximum.
		init();
	}
	/**
	 * Leaves maximum null, so encode writes only the base while minimum stays 0.
	 */
	public GeneralSubtree(GeneralName base) {
		this.base= base;
		this.minimum= new Asn1Integer(0L);
	}
	/**
	 * Wraps the values without range checks; a negative bound is rejected only later, by encode.
	 */
	public GeneralSubtree(GeneralName base, long minimum, long maximum) {
		this.base= base;
		this.minimum= new Asn1Integer(minimum);
		this.maximum= new Asn1Integer(maximum);
	}
	/**
	 * Stores the given objects as they are; a null minimum or maximum makes encode skip that
	 * field.
	 */
	public GeneralSubtree(GeneralName base, Asn1Integer minimum, Asn1Integer maximum) {
		this.base= base;
		this.minimum= minimum;
		this.maximum= maximum;
	}

	/**
	 * Returns the exception unchanged so each catch block can end with throw rethrow(ex) as one
	 * statement.
	 */
	private static Asn1Exception rethrow (Asn1Exception ex)
	{
		return ex;
	}
	/**
	 * Masked source entries, nine slots, filled once by the static initializer.
	 */
	private static final String[] encodedStrings;
	/**
	 * Per-slot cache of decodeString results, the same length as encodedStrings, filled on first
	 * use.
	 */
	private static final String[] decodedStrings;
	/**
	 * Turns an id and a seed into a cached string: the id selects the slot and the seed supplies
	 * two starting keys.
	 */
	private static String decodeString(int id, int seed) {
		// XOR with 0x164 maps the id to a slot, and the 0xffff mask keeps it non-negative; an id
		// whose slot falls outside the nine entries makes the array access throw.
		int index = (id ^ 0x164) & 0xffff;
		if (encodedStrings[index] == null) return "";
		if (decodedStrings[index] == null) {
			char ac[] = encodedStrings[index].toCharArray();
			int k = 0;
			// The low byte of the first character selects a base offset k from a fixed table; any
			// code outside the listed cases falls to the default.
			switch (ac[0] & 0xff) {
				case 0 : // '\0'
					k = 140;
					break;
	
				case 1 : // '\001'
					k = 157;
					break;
	
				case 2 : // '\002'
					k = 64;
					break;
	
				case 3 : // '\003'
					k = 114;
					break;
	
				case 4 : // '\004'
					k = 225;
					break;
	
				case 5 : // '\005'
					k = 172;
					break;
	
				case 6 : // '\006'
					k = 35;
					break;
	
				case 7 : // '\007'
					k = 94;
					break;
	
				case 8 : // '\b'
					k = 32;
					break;
	
				case 9 : // '\t'
					k = 22;
					break;
	
				case 10 : // '\n'
					k = 203;
					break;
	
				case 11 : // '\013'
					k = 175;
					break;
	
				case 12 : // '\f'
					k = 129;
					break;
	
				case 13 : // '\r'
					k = 92;
					break;
	
				case 14 : // '\016'
					k = 236;
					break;
	
				case 15 : // '\017'
					k = 253;
					break;
	
				case 16 : // '\020'
					k = 144;
					break;
	
				case 17 : // '\021'
					k = 191;
					break;
	
				case 18 : // '\022'
					k = 184;
					break;
	
				case 19 : // '\023'
					k = 220;
					break;
	
				case 20 : // '\024'
					k = 205;
					break;
	
				case 21 : // '\025'
					k = 17;
					break;
	
				case 22 : // '\026'
					k = 148;
					break;
	
				case 23 : // '\027'
					k = 91;
					break;
	
				case 24 : // '\030'
					k = 222;
					break;
	
				case 25 : // '\031'
					k = 158;
					break;
	
				case 26 : // '\032'
					k = 195;
					break;
	
				case 27 : // '\033'
					k = 99;
					break;
	
				case 28 : // '\034'
					k = 84;
					break;
	
				case 29 : // '\035'
					k = 136;
					break;
	
				case 30 : // '\036'
					k = 19;
					break;
	
				case 31 : // '\037'
					k = 143;
					break;
	
				case 32 : // ' '
					k = 213;
					break;
	
				case 33 : // '!'
					k = 67;
					break;
	
				case 34 : // '"'
					k = 107;
					break;
	
				case 35 : // '#'
					k = 206;
					break;
	
				case 36 : // '$'
					k = 239;
					break;
	
				case 37 : // '%'
					k = 73;
					break;
	
				case 38 : // '&'
					k = 240;
					break;
	
				case 39 : // '\''
					k = 126;
					break;
	
				case 40 : // '('
					k = 30;
					break;
	
				case 41 : // ')'
					k = 254;
					break;
	
				case 42 : // '*'
					k = 214;
					break;
	
				case 43 : // '+'
					k = 228;
					break;
	
				case 44 : // ','
					k = 117;
					break;
	
				case 45 : // '-'
					k = 185;
					break;
	
				case 46 : // '.'
					k = 20;
					break;
	
				case 47 : // '/'
					k = 45;
					break;
	
				case 48 : // '0'
					k = 161;
					break;
	
				case 49 : // '1'
					k = 248;
					break;
	
				case 50 : // '2'
					k = 216;
					break;
	
				case 51 : // '3'
					k = 194;
					break;
	
				case 52 : // '4'
					k = 7;
					break;
	
				case 53 : // '5'
					k = 165;
					break;
	
				case 54 : // '6'
					k = 24;
					break;
	
				case 55 : // '7'
					k = 171;
					break;
	
				case 56 : // '8'
					k = 193;
					break;
	
				case 57 : // '9'
					k = 204;
					break;
	
				case 58 : // ':'
					k = 232;
					break;
	
				case 59 : // ';'
					k = 141;
					break;
	
				case 60 : // '<'
					k = 46;
					break;
	
				case 61 : // '='
					k = 111;
					break;
	
				case 62 : // '>'
					k = 12;
					break;
	
				case 63 : // '?'
					k = 55;
					break;
	
				case 64 : // '@'
					k = 229;
					break;
	
				case 65 : // 'A'
					k = 230;
					break;
	
				case 66 : // 'B'
					k = 227;
					break;
	
				case 67 : // 'C'
					k = 177;
					break;
	
				case 68 : // 'D'
					k = 156;
					break;
	
				case 69 : // 'E'
					k = 88;
					break;
	
				case 70 : // 'F'
					k = 202;
					break;
	
				case 71 : // 'G'
					k = 42;
					break;
	
				case 72 : // 'H'
					k = 210;
					break;
	
				case 73 : // 'I'
					k = 65;
					break;
	
				case 74 : // 'J'
					k = 131;
					break;
	
				case 75 : // 'K'
					k = 168;
					break;
	
				case 76 : // 'L'
					k = 170;
					break;
	
				case 77 : // 'M'
					k = 54;
					break;
	
				case 78 : // 'N'
					k = 13;
					break;
	
				case 79 : // 'O'
					k = 40;
					break;
	
				case 80 : // 'P'
					k = 48;
					break;
	
				case 81 : // 'Q'
					k = 247;
					break;
	
				case 82 : // 'R'
					k = 18;
					break;
	
				case 83 : // 'S'
					k = 190;
					break;
	
				case 84 : // 'T'
					k = 179;
					break;
	
				case 85 : // 'U'
					k = 223;
					break;
	
				case 86 : // 'V'
					k = 130;
					break;
	
				case 87 : // 'W'
					k = 23;
					break;
	
				case 88 : // 'X'
					k = 95;
					break;
	
				case 89 : // 'Y'
					k = 135;
					break;
	
				case 90 : // 'Z'
					k = 188;
					break;
	
				case 91 : // '['
					k = 34;
					break;
	
				case 92 : // '\\'
					k = 182;
					break;
	
				case 93 : // ']'
					k = 31;
					break;
	
				case 94 : // '^'
					k = 37;
					break;
	
				case 95 : // '_'
					k = 98;
					break;
	
				case 96 : // '`'
					k = 134;
					break;
	
				case 97 : // 'a'
					k = 3;
					break;
	
				case 98 : // 'b'
					k = 113;
					break;
	
				case 99 : // 'c'
					k = 178;
					break;
	
				case 100 : // 'd'
					k = 128;
					break;
	
				case 101 : // 'e'
					k = 110;
					break;
	
				case 102 : // 'f'
					k = 146;
					break;
	
				case 103 : // 'g'
					k = 155;
					break;
	
				case 104 : // 'h'
					k = 127;
					break;
	
				case 105 : // 'i'
					k = 221;
					break;
	
				case 106 : // 'j'
					k = 250;
					break;
	
				case 107 : // 'k'
					k = 6;
					break;
	
				case 108 : // 'l'
					k = 160;
					break;
	
				case 109 : // 'm'
					k = 159;
					break;
	
				case 110 : // 'n'
					k = 10;
					break;
	
				case 111 : // 'o'
					k = 8;
					break;
	
				case 112 : // 'p'
					k = 69;
					break;
	
				case 113 : // 'q'
					k = 151;
					break;
	
				case 114 : // 'r'
					k = 4;
					break;
	
				case 115 : // 's'
					k = 66;
					break;
	
				case 116 : // 't'
					k = 103;
					break;
	
				case 117 : // 'u'
					k = 52;
					break;
	
				case 118 : // 'v'
					k = 106;
					break;
	
				case 119 : // 'w'
					k = 89;
					break;
	
				case 120 : // 'x'
					k = 163;
					break;
	
				case 121 : // 'y'
					k = 11;
					break;
	
				case 122 : // 'z'
					k = 86;
					break;
	
				case 123 : // '{'
					k = 63;
					break;
	
				case 124 : // '|'
					k = 150;
					break;
	
				case 125 : // '}'
					k = 96;
					break;
	
				case 126 : // '~'
					k = 149;
					break;
	
				case 127 : // '\177'
					k = 243;
					break;
	
				case 128 : // '\200'
					k = 198;
					break;
	
				case 129 : // '\201'
					k = 187;
					break;
	
				case 130 : // '\202'
					k = 142;
					break;
	
				case 131 : // '\203'
					k = 5;
					break;
	
				case 132 : // '\204'
					k = 78;
					break;
	
				case 133 : // '\205'
					k = 197;
					break;
	
				case 134 : // '\206'
					k = 14;
					break;
	
				case 135 : // '\207'
					k = 241;
					break;
	
				case 136 : // '\210'
					k = 186;
					break;
	
				case 137 : // '\211'
					k = 196;
					break;
	
				case 138 : // '\212'
					k = 116;
					break;
	
				case 139 : // '\213'
					k = 138;
					break;
	
				case 140 : // '\214'
					k = 199;
					break;
	
				case 141 : // '\215'
					k = 36;
					break;
	
				case 142 : // '\216'
					k = 251;
					break;
	
				case 143 : // '\217'
					k = 245;
					break;
	
				case 144 : // '\220'
					k = 102;
					break;
	
				case 145 : // '\221'
					k = 41;
					break;
	
				case 146 : // '\222'
					k = 68;
					break;
	
				case 147 : // '\223'
					k = 26;
					break;
	
				case 148 : // '\224'
					k = 218;
					break;
	
				case 149 : // '\225'
					k = 226;
					break;
	
				case 150 : // '\226'
					k = 139;
					break;
	
				case 151 : // '\227'
					k = 58;
					break;
	
				case 152 : // '\230'
					k = 82;
					break;
	
				case 153 : // '\231'
					k = 105;
					break;
	
				case 154 : // '\232'
					k = 76;
					break;
	
				case 155 : // '\233'
					k = 123;
					break;
	
				case 156 : // '\234'
					k = 249;
					break;
	
				case 157 : // '\235'
					k = 173;
					break;
	
				case 158 : // '\236'
					k = 215;
					break;
	
				case 159 : // '\237'
					k = 164;
					break;
	
				case 160 :
					k = 62;
					break;
	
				case 161 :
					k = 53;
					break;
	
				case 162 :
					k = 147;
					break;
	
				case 163 :
					k = 145;
					break;
	
				case 164 :
					k = 93;
					break;
	
				case 165 :
					k = 44;
					break;
	
				case 166 :
					k = 57;
					break;
	
				case 167 :
					k = 169;
					break;
	
				case 168 :
					k = 255;
					break;
	
				case 169 :
					k = 181;
					break;
	
				case 170 :
					k = 85;
					break;
	
				case 171 :
					k = 108;
					break;
	
				case 172 :
					k = 59;
					break;
	
				case 173 :
					k = 33;
					break;
	
				case 174 :
					k = 217;
					break;
	
				case 175 :
					k = 1;
					break;
	
				case 176 :
					k = 174;
					break;
	
				case 177 :
					k = 207;
					break;
	
				case 178 :
					k = 100;
					break;
	
				case 179 :
					k = 153;
					break;
	
				case 180 :
					k = 0;
					break;
	
				case 181 :
					k = 162;
					break;
	
				case 182 :
					k = 200;
					break;
	
				case 183 :
					k = 104;
					break;
	
				case 184 :
					k = 231;
					break;
	
				case 185 :
					k = 137;
					break;
	
				case 186 :
					k = 252;
					break;
	
				case 187 :
					k = 233;
					break;
	
				case 188 :
					k = 122;
					break;
	
				case 189 :
					k = 121;
					break;
	
				case 190 :
					k = 209;
					break;
	
				case 191 :
					k = 28;
					break;
	
				case 192 :
					k = 189;
					break;
	
				case 193 :
					k = 83;
					break;
	
				case 194 :
					k = 16;
					break;
	
				case 195 :
					k = 224;
					break;
	
				case 196 :
					k = 51;
					break;
	
				case 197 :
					k = 74;
					break;
	
				case 198 :
					k = 9;
					break;
	
				case 199 :
					k = 246;
					break;
	
				case 200 :
					k = 237;
					break;
	
				case 201 :
					k = 77;
					break;
	
				case 202 :
					k = 25;
					break;
	
				case 203 :
					k = 101;
					break;
	
				case 204 :
					k = 183;
					break;
	
				case 205 :
					k = 132;
					break;
	
				case 206 :
					k = 38;
					break;
	
				case 207 :
					k = 87;
					break;
	
				case 208 :
					k = 47;
					break;
	
				case 209 :
					k = 112;
					break;
	
				case 210 :
					k = 109;
					break;
	
				case 211 :
					k = 50;
					break;
	
				case 212 :
					k = 43;
					break;
	
				case 213 :
					k = 39;
					break;
	
				case 214 :
					k = 72;
					break;
	
				case 215 :
					k = 79;
					break;
	
				case 216 :
					k = 219;
					break;
	
				case 217 :
					k = 56;
					break;
	
				case 218 :
					k = 212;
					break;
	
				case 219 :
					k = 154;
					break;
	
				case 220 :
					k = 27;
					break;
	
				case 221 :
					k = 49;
					break;
	
				case 222 :
					k = 180;
					break;
	
				case 223 :
					k = 242;
					break;
	
				case 224 :
					k = 235;
					break;
	
				case 225 :
					k = 166;
					break;
	
				case 226 :
					k = 152;
					break;
	
				case 227 :
					k = 176;
					break;
	
				case 228 :
					k = 238;
					break;
	
				case 229 :
					k = 167;
					break;
	
				case 230 :
					k = 80;
					break;
	
				case 231 :
					k = 234;
					break;
	
				case 232 :
					k = 115;
					break;
	
				case 233 :
					k = 2;
					break;
	
				case 234 :
					k = 133;
					break;
	
				case 235 :
					k = 60;
					break;
	
				case 236 :
					k = 211;
					break;
	
				case 237 :
					k = 15;
					break;
	
				case 238 :
					k = 120;
					break;
	
				case 239 :
					k = 208;
					break;
	
				case 240 :
					k = 201;
					break;
	
				case 241 :
					k = 118;
					break;
	
				case 242 :
					k = 192;
					break;
	
				case 243 :
					k = 29;
					break;
	
				case 244 :
					k = 61;
					break;
	
				case 245 :
					k = 81;
					break;
	
				case 246 :
					k = 97;
					break;
	
				case 247 :
					k = 90;
					break;
	
				case 248 :
					k = 244;
					break;
	
				case 249 :
					k = 21;
					break;
	
				case 250 :
					k = 119;
					break;
	
				case 251 :
					k = 71;
					break;
	
				case 252 :
					k = 75;
					break;
	
				case 253 :
					k = 125;
					break;
	
				case 254 :
					k = 70;
					break;
	
				default :
					k = 124;
					break;
			}
			// Subtracting k from the seed's low byte, and adding 256 back when the result is
			// negative, keeps the even-position key in 0..255; for example, a low byte of 10 and a
			// k of 20 give 246.
			int evenKey = (seed & 0xff) - k;
			if (evenKey < 0) {
				evenKey += 256;
			}
			// The odd-position key is built the same way from the seed's second byte.
			int oddKey = ((seed & 0xffff) >>> 8) - k;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// each key is chained through the characters it has already decoded
			for (int i = 0; i < ac.length; i++) {
				if (i % 2 == 0) {
					char decoded = (char) (ac[i] ^ evenKey);
					ac[i] = decoded;
					// Rotates the 8-bit key right by three bits and mixes in the character just
					// produced, so every later even position depends on all earlier even ones.
					evenKey = (decoded ^ (evenKey >>> 3 | evenKey << 5)) & 0xff;
				} else {
					char decoded = (char) (ac[i] ^ oddKey);
					ac[i] = decoded;
					// Applies the same three-bit rotation with the shifts written in the other
					// order, so odd position i cannot be recovered without first recovering every
					// earlier odd position.
					oddKey = ((oddKey << 5 | oddKey >>> 3) ^ decoded) & 0xff;
				}
			}
	
			// Later calls for this slot return the cached string and skip the loop; the seed is
			// not checked again, so a call with a different seed still gets the first result.
			decodedStrings[index] = (new String(ac)).intern();
		}
		return decodedStrings[index];
	}
	static {
		// Nine slots, matching decodedStrings; entries from both tables are stored here in reading
		// order.
		String[] strings = new String[9];
		// two packed tables of length-prefixed entries, each masked with its own key
		String packed = "";
		// Sets the first table's total length, the length of its first entry and its mask key.
		int packedLength = 71;
		int entryLength = 7;
		int key = 24;
		int start = 0;
		int count = 0;
		boolean firstTable = true;
		// Each pass unmasks one entry; the loop ends at the break after the second table is
		// consumed, or at once when packed is empty.
		while (!packed.isEmpty()) {
			char ac[] = packed.substring(start, start + entryLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask cycles with a period of seven over the entry's positions and is further
				// XORed with the current table's key.
				switch (pos % 7) {
					case 0 :
						mask = 12;
						break;
	
					case 1 :
						mask = 113;
						break;
	
					case 2 :
						mask = 125;
						break;
	
					case 3 :
						mask = 89;
						break;
	
					case 4 :
						mask = 54;
						break;
	
					case 5 :
						mask = 40;
						break;
	
					default :
						mask = 115;
						break;
				}
				ac[pos] = (char) (ac[pos] ^ (mask ^ key));
				pos++;
			} while (pos < ac.length);
	
			strings[count++] = (new String(ac)).intern();
			// The character right after an entry holds the next entry's length, so entries are
			// read as length-prefixed records.
			int next = start + entryLength;
			if (next < packedLength) {
				entryLength = packed.charAt(next);
				start = next + 1;
			} else if (firstTable) {
				packed = "";
				packedLength = 12;
				entryLength = 4;
				key = 34;
				start = 0;
				firstTable = false;
			} else {
				break;
			}
		}
	
		// decodedStrings is sized to match encodedStrings, so every slot index is valid in both
		// arrays.
		encodedStrings = strings;
		decodedStrings = new String[9];
		setKey(RuntimeKey.KEY);
	}


	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException {
		// Fetched before any decoding; a null result aborts with a missing-required exception, but
		// only after the base has been read.
		String[] flags = AlgorithmIdentifier.getFlags();

		// When explicit is set, the SEQUENCE tag and length are consumed here and the length read
		// replaces implicitLen; otherwise the caller's length bounds the content.
		if (explicit)
			try {
				implicitLen = matchTag(buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw rethrow (ex);
			}

		// Resetting first means an absent [0] leaves minimum at its default 0 and an absent [1]
		// leaves maximum null, instead of values kept from an earlier decode.
		init();

		// The context tracks how many content bytes of this SEQUENCE remain, which bounds the
		// optional-element checks below.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, implicitLen);
		IntHolder décodedlen = new IntHolder();

		// An empty SEQUENCE cannot hold the required base.
		if (ctxt.expired())
			try {
				throw new Asn1MissingRequiredException(buf, decodeString(354, 14275));
			} catch (Asn1Exception ex) {
				throw rethrow (ex);
			}

		// The tag is only peeked, so the GeneralName decode below still sees it in full.
		Asn1Tag taggö = buf.peekTag();
		boolean obtionaleştir = false;
		// The base is accepted only when the tag is context-specific (class 128) with a number
		// from 0 to 8, each in the primitive (0) or constructed (32) form listed here.
		if (taggö.equals((short) 128, (short) 32, 0) ||
				taggö.equals((short) 128, (short) 0, 1) ||
				taggö.equals((short) 128, (short) 0, 2) ||
				taggö.equals((short) 128, (short) 32, 3) ||
				taggö.equals((short) 128, (short) 32, 4) ||
				taggö.equals((short) 128, (short) 32, 5) ||
				taggö.equals((short) 128, (short) 0, 6) ||
				taggö.equals((short) 128, (short) 0, 7) ||
				taggö.equals((short) 128, (short) 0, 8))
			// *CHOICE*
			obtionaleştir = true;

		if (obtionaleştir)
			try {
				base = new GeneralName();
				// Decoded with explicit set, so GeneralName reads its own tag and length.
				base.decode(buf, true, décodedlen.value);
			} catch (Asn1Exception ex) {
				throw rethrow (ex);
			}

		else
			try {
				throw new Asn1MissingRequiredException(buf, decodeString(354, 14275));
			} catch (Asn1Exception ex) {
				throw rethrow (ex);
			}

		// This check comes after the base is read, so a null flags array still consumes the base
		// bytes before failing.
		if (flags == null)
			try {
				throw new Asn1MissingRequiredException(buf, decodeString(354, 14275));
			} catch (Asn1Exception ex) {
				throw rethrow (ex);
			}

		try {
			// Tests for context tag [0] in primitive form within the remaining length; on a match,
			// the content length is left in décodedlen for the implicit integer decode.
			if (ctxt.matchElemTag((short) 128, (short) 0, 0,
					décodedlen, true)) {
				minimum = new Asn1Integer();
				// *IMPLICIT
				minimum.decode(buf, false, décodedlen.value);

				// A negative value breaks the non-negative range and is reported together with the
				// offending value.
				if (minimum.value < 0)
					try {
						throw new Asn1ConsVioException(decodeString(358, -605), minimum.value);
					} catch (Asn1Exception ex) {
						throw rethrow (ex);
					}

			}
		} catch (Asn1Exception ex) {
			throw rethrow (ex);
		}

		try {
			// Same test for [1]. Because it runs after the [0] test, a [1] that comes before a [0]
			// still matches here, and the later [0] is caught by the order check below.
			if (ctxt.matchElemTag((short) 128, (short) 0, 1,
					décodedlen, true)) {
				maximum = new Asn1Integer();
				// *IMPLICIT
				maximum.decode(buf, false, décodedlen.value);

				if (maximum.value < 0)
					try {
						throw new Asn1ConsVioException(decodeString(352, -2659), maximum.value);
					} catch (Asn1Exception ex) {
						throw rethrow (ex);
					}

			}
		} catch (Asn1Exception ex) {
			throw rethrow (ex);
		}

		// Leftover bytes that start with [0] or [1] mean a bound arrived out of order or twice;
		// any other leftover tag is left unread and the method returns normally.
		if (!ctxt.expired()) {
			taggö = buf.peekTag();
			try {
				if (taggö.equals((short) 128, (short) 0, 0)
						|| taggö.equals((short) 128, (short) 0, 1))
					// * SEQUENCE ORDER
					try {
						throw new Asn1SeqOrderException();
					} catch (Asn1Exception ex) {
						throw rethrow (ex);
					}

			} catch (Asn1Exception ex) {
				throw rethrow (ex);
			}

		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		// The same flags gate as in decode, checked only after the components have been written.
		String[] flags = AlgorithmIdentifier.getFlags();
		// Running total of bytes written, content plus tags and lengths, which becomes the
		// SEQUENCE length.
		int tlen = 0;

		// Components are written in reverse SEQUENCE order, maximum first and base last, with the
		// header after all of them.
		try {
			if (maximum != null && maximum.value >= 0) {
				int origLen = maximum.encode(buf, false);
				// Adds the integer's content plus its [1] tag and length; for example, maximum 5
				// gives one content byte and two header bytes, so tlen grows by 3.
				tlen += origLen
						+ buf.encodeTagAndLength((short) 128, (short) 0, 1, origLen);

			} else
				try {
					// A null maximum falls through without effect; only a negative value raises
					// the range violation.
					if( maximum != null && maximum.value < 0)
						throw new Asn1ConsVioException(decodeString(357, 11758), maximum.value);
				} catch (Asn1Exception ex) {
					throw rethrow (ex);
				}

		} catch (Asn1Exception ex) {
			throw rethrow (ex);
		}

		try {
			// A minimum of 0 is the default and is not written, and null is skipped too; for
			// example, minimum 0 adds nothing, while minimum 2 adds 3 bytes.
			if (minimum != null && !minimum.equals(0L)) {
				if (minimum.value >= 0) {
					int origLen = minimum.encode(buf, false);
					tlen += origLen
							+ buf.encodeTagAndLength((short) 128, (short) 0, 0, origLen);

				} else
					try {
						throw new Asn1ConsVioException(decodeString(353, 2639), minimum.value);
					} catch (Asn1Exception ex) {
						throw rethrow (ex);
					}

			}
		} catch (Asn1Exception ex) {
			throw rethrow (ex);
		}

		if (base != null)
			// *CHOICE*
			tlen += base.encode(buf, true);
		else
			try {
				// A null base fails before the flags check and before any SEQUENCE header is
				// written.
				throw new Asn1MissingRequiredException(decodeString(355, -23084));
			} catch (Asn1Exception ex) {
				throw rethrow (ex);
			}

		if (flags == null)
			try {
				throw new Asn1MissingRequiredException(decodeString(355, -23084));
			} catch (Asn1Exception ex) {
				throw rethrow (ex);
			}

		// When explicit is set, the universal SEQUENCE tag and a length covering tlen bytes are
		// added and counted; implicit callers supply their own tag.
		if (explicit)
			tlen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, tlen);
		// The total includes the header only when explicit was set.
		return tlen;
	}

	/**
	 * Compare this object with the specified object for equality.
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares field by field, with null matching only null. A null minimum and a minimum of 0
		// therefore differ here, even though encode writes neither of them.
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof GeneralSubtree)) {
			return false;
		}

		GeneralSubtree other = (GeneralSubtree) obj;
		if (base == null) {
			if (other.base != null) {
				return false;
			}
		} else if (!base.equals(other.base)) {
			return false;
		}

		if (minimum == null) {
			if (other.minimum != null) {
				return false;
			}
		} else if (!minimum.equals(other.minimum)) {
			return false;
		}

		if (maximum == null) {
			if (other.maximum != null) {
				return false;
			}
		} else if (!maximum.equals(other.maximum)) {
			return false;
		}

		return true;
	}

	/**
	 * Returns a hash code value for this object.
	 */
	@Override
	public int hashCode() {
		// Null fields are skipped rather than hashed as 0; with only base set, the result is 31 +
		// base.hashCode().
		int hashCode = 1;
		if (base != null)
			hashCode = 31 * hashCode + base.hashCode();
		if (minimum != null)
			hashCode = 31 * hashCode + minimum.hashCode();
		if (maximum != null)
			hashCode = 31 * hashCode + maximum.hashCode();
		return hashCode;
	}

	/** Initialize. */
	public void init() {
		// decode calls this before reading, so the fields never keep values from a previous
		// decode.
		base = null;
		minimum = new Asn1Integer(0L);
		maximum = null;
	}

	/**
	 * Prints the value and its components.
	 */
	@Override
	public void print(PrintStream ps, String varName, int depth) {
		// Prints a header line for varName at the given depth, then each non-null field one level
		// deeper, then an indented empty line to close.
		indent(ps, depth);
		ps.println(varName + decodeString(359, 23238));
		if (base != null)
			base.print(ps, decodeString(354, 14275), depth + 1);

		if (minimum != null)
			minimum.print(ps, decodeString(364, -11642), depth + 1);

		if (maximum != null)
			maximum.print(ps, decodeString(356, 7446), depth + 1);

		indent(ps, depth);
		ps.println("");
	}

}
