package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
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
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * This is the java class for the ASN.1 type PKIHeader.
 *  <pre>
 *    PKIHeader ::= SEQUENCE {
 *    pvno                INTEGER,
 *    sender              GeneralName,
 *    recipient           GeneralName,
 *    messageTime     [0] GeneralizedTime         OPTIONAL,
 *    protectionAlg   [1] AlgorithmIdentifier     OPTIONAL,
 *    senderKID       [2] OCTET STRING           OPTIONAL,
 *    recipKID        [3] OCTET STRING           OPTIONAL,
 *    transactionID   [4] OCTET STRING           OPTIONAL,
 *    senderNonce     [5] OCTET STRING           OPTIONAL,
 *    recipNonce      [6] OCTET STRING           OPTIONAL,
 *    freeText        [7] PKIFreeText            OPTIONAL,
 *    generalInfo     [8] PKIHeader_generalInfo  OPTIONAL}
 *  </pre>
 */

public class PKIHeader extends Asn1Type {

	private static final long serialVersionUID = 55L;

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Unmasks the length-prefixed string tables used by lookupString.
	static {
		String[] strings = new String[16];
		int stringIndex = 0;
		String value = "";
		int valueLength = 128;
		char runeCount = '\u000b';
		int key = 14;
		int byteIndex = 0;
		boolean secondTable = false;

		while (true) {
			char[] runes = value.substring(byteIndex, byteIndex + runeCount).toCharArray();
			int runeIndex = 0;
			do {
				int mask;
				switch (runeIndex % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 108;
					break;
				case 3:
					mask = 47;
					break;
				case 5:
					mask = 86;
					break;
				case 6:
					mask = 18;
					break;
				default:
					mask = 92;
					break;
				}
				runes[runeIndex] = (char) (runes[runeIndex] ^ (key ^ mask));
				runeIndex++;
			} while (runeIndex < runes.length);

			strings[stringIndex++] = new String(runes).intern();

			int next = byteIndex + runeCount;
			if (next < valueLength) {
				runeCount = value.charAt(next);
				byteIndex = next + 1;
			} else if (!secondTable) {
				secondTable = true;
				value = "";
				valueLength = 20;
				runeCount = '\r';
				key = 36;
				byteIndex = 0;
			} else {
				break;
			}
		}

		encodedStrings = strings;
		decodedStrings = new String[16];
		setKey(CmpKeys.DepoKeys);
	}

	public PKIHeader() {
		init();
	}

	public PKIHeader(
		long pvno_,
		GeneralName sender_,
		GeneralName recipient_,
		String messageTime_,
		AlgorithmIdentifier protectionAlg_,
		byte[] senderKID_,
		byte[] recipKID_,
		byte[] transactionID_,
		byte[] senderNonce_,
		byte[] recipNonce_,
		PKIFreeText freeText_,
		PKIHeader_generalInfo generalInfo_) {
		pvno = new PKIHeader_pvno(pvno_);
		sender = sender_;
		recipient = recipient_;
		messageTime = new Asn1GeneralizedTime(messageTime_);
		protectionAlg = protectionAlg_;
		senderKID = new Asn1OctetString(senderKID_);
		recipKID = new Asn1OctetString(recipKID_);
		transactionID = new Asn1OctetString(transactionID_);
		senderNonce = new Asn1OctetString(senderNonce_);
		recipNonce = new Asn1OctetString(recipNonce_);
		freeText = freeText_;
		generalInfo = generalInfo_;
	}

	public PKIHeader(
		long pvno_,
		GeneralName sender_,
		GeneralName recipient_) {
		pvno = new PKIHeader_pvno(pvno_);
		sender = sender_;
		recipient = recipient_;
	}

	public PKIHeader(
		PKIHeader_pvno pvno_,
		GeneralName sender_,
		GeneralName recipient_) {
		pvno = pvno_;
		sender = sender_;
		recipient = recipient_;
	}

	public PKIHeader(
		PKIHeader_pvno pvno_,
		GeneralName sender_,
		GeneralName recipient_,
		Asn1GeneralizedTime messageTime_,
		AlgorithmIdentifier protectionAlg_,
		Asn1OctetString senderKID_,
		Asn1OctetString recipKID_,
		Asn1OctetString transactionID_,
		Asn1OctetString senderNonce_,
		Asn1OctetString recipNonce_,
		PKIFreeText freeText_,
		PKIHeader_generalInfo generalInfo_) {
		pvno = pvno_;
		sender = sender_;
		recipient = recipient_;
		messageTime = messageTime_;
		protectionAlg = protectionAlg_;
		senderKID = senderKID_;
		recipKID = recipKID_;
		transactionID = transactionID_;
		senderNonce = senderNonce_;
		recipNonce = recipNonce_;
		freeText = freeText_;
		generalInfo = generalInfo_;
	}

	private static Asn1Exception passThrough(Asn1Exception e) {
		return e;
	}

	// Decodes the masked string at the given index once and caches it.
	private static String lookupString(int index, int value) {
		index = (index ^ 0xFFFF86B1) & 0xFFFF;
		if (decodedStrings[index] == null) {
			char[] result = encodedStrings[index].toCharArray();

			int keyIndex = 0;
			int initialKey = 0;
			int rollingKey1;

			int rollingKey2;

			switch (result[0] & 0xff) {
				case 0:
					rollingKey2 = 170;
					break;
				case 1:
					rollingKey2 = 43;
					break;
				case 2:
					rollingKey2 = 168;
					break;
				case 3:
					rollingKey2 = 133;
					break;
				case 4:
					rollingKey2 = 233;
					break;
				case 5:
					rollingKey2 = 181;
					break;
				case 6:
					rollingKey2 = 31;
					break;
				case 7:
					rollingKey2 = 185;
					break;
				case 8:
					rollingKey2 = 138;
					break;
				case 9:
					rollingKey2 = 45;
					break;
				case 10:
					rollingKey2 = 244;
					break;
				case 11:
					rollingKey2 = 89;
					break;
				case 12:
					rollingKey2 = 155;
					break;
				case 13:
					rollingKey2 = 39;
					break;
				case 14:
					rollingKey2 = 35;
					break;
				case 15:
					rollingKey2 = 160;
					break;
				case 16:
					rollingKey2 = 72;
					break;
				case 17:
					rollingKey2 = 61;
					break;
				case 18:
					rollingKey2 = 51;
					break;
				case 19:
					rollingKey2 = 136;
					break;
				case 20:
					rollingKey2 = 199;
					break;
				case 21:
					rollingKey2 = 18;
					break;
				case 22:
					rollingKey2 = 145;
					break;
				case 23:
					rollingKey2 = 96;
					break;
				case 24:
					rollingKey2 = 98;
					break;
				case 25:
					rollingKey2 = 50;
					break;
				case 26:
					rollingKey2 = 134;
					break;
				case 27:
					rollingKey2 = 53;
					break;
				case 28:
					rollingKey2 = 52;
					break;
				case 29:
					rollingKey2 = 140;
					break;
				case 30:
					rollingKey2 = 107;
					break;
				case 31:
					rollingKey2 = 241;
					break;
				case 32:
					rollingKey2 = 152;
					break;
				case 33:
					rollingKey2 = 60;
					break;
				case 34:
					rollingKey2 = 220;
					break;
				case 35:
					rollingKey2 = 234;
					break;
				case 36:
					rollingKey2 = 19;
					break;
				case 37:
					rollingKey2 = 11;
					break;
				case 38:
					rollingKey2 = 27;
					break;
				case 39:
					rollingKey2 = 87;
					break;
				case 40:
					rollingKey2 = 113;
					break;
				case 41:
					rollingKey2 = 122;
					break;
				case 42:
					rollingKey2 = 82;
					break;
				case 43:
					rollingKey2 = 90;
					break;
				case 44:
					rollingKey2 = 243;
					break;
				case 45:
					rollingKey2 = 171;
					break;
				case 46:
					rollingKey2 = 163;
					break;
				case 47:
					rollingKey2 = 184;
					break;
				case 48:
					rollingKey2 = 215;
					break;
				case 49:
					rollingKey2 = 115;
					break;
				case 50:
					rollingKey2 = 129;
					break;
				case 51:
					rollingKey2 = 172;
					break;
				case 52:
					rollingKey2 = 116;
					break;
				case 53:
					rollingKey2 = 94;
					break;
				case 54:
					rollingKey2 = 174;
					break;
				case 55:
					rollingKey2 = 22;
					break;
				case 56:
					rollingKey2 = 203;
					break;
				case 57:
					rollingKey2 = 141;
					break;
				case 58:
					rollingKey2 = 143;
					break;
				case 59:
					rollingKey2 = 221;
					break;
				case 60:
					rollingKey2 = 105;
					break;
				case 61:
					rollingKey2 = 188;
					break;
				case 62:
					rollingKey2 = 193;
					break;
				case 63:
					rollingKey2 = 166;
					break;
				case 64:
					rollingKey2 = 74;
					break;
				case 65:
					rollingKey2 = 167;
					break;
				case 66:
					rollingKey2 = 238;
					break;
				case 67:
					rollingKey2 = 131;
					break;
				case 68:
					rollingKey2 = 175;
					break;
				case 69:
					rollingKey2 = 57;
					break;
				case 70:
					rollingKey2 = 151;
					break;
				case 71:
					rollingKey2 = 58;
					break;
				case 72:
					rollingKey2 = 240;
					break;
				case 73:
					rollingKey2 = 245;
					break;
				case 74:
					rollingKey2 = 49;
					break;
				case 75:
					rollingKey2 = 124;
					break;
				case 76:
					rollingKey2 = 21;
					break;
				case 77:
					rollingKey2 = 68;
					break;
				case 78:
					rollingKey2 = 40;
					break;
				case 79:
					rollingKey2 = 187;
					break;
				case 80:
					rollingKey2 = 34;
					break;
				case 81:
					rollingKey2 = 142;
					break;
				case 82:
					rollingKey2 = 4;
					break;
				case 83:
					rollingKey2 = 144;
					break;
				case 84:
					rollingKey2 = 239;
					break;
				case 85:
					rollingKey2 = 114;
					break;
				case 86:
					rollingKey2 = 48;
					break;
				case 87:
					rollingKey2 = 165;
					break;
				case 88:
					rollingKey2 = 36;
					break;
				case 89:
					rollingKey2 = 55;
					break;
				case 90:
					rollingKey2 = 213;
					break;
				case 91:
					rollingKey2 = 29;
					break;
				case 92:
					rollingKey2 = 24;
					break;
				case 93:
					rollingKey2 = 20;
					break;
				case 94:
					rollingKey2 = 162;
					break;
				case 95:
					rollingKey2 = 120;
					break;
				case 96:
					rollingKey2 = 230;
					break;
				case 97:
					rollingKey2 = 9;
					break;
				case 98:
					rollingKey2 = 95;
					break;
				case 99:
					rollingKey2 = 46;
					break;
				case 100:
					rollingKey2 = 2;
					break;
				case 101:
					rollingKey2 = 102;
					break;
				case 102:
					rollingKey2 = 231;
					break;
				case 103:
					rollingKey2 = 112;
					break;
				case 104:
					rollingKey2 = 119;
					break;
				case 105:
					rollingKey2 = 106;
					break;
				case 106:
					rollingKey2 = 42;
					break;
				case 107:
					rollingKey2 = 161;
					break;
				case 108:
					rollingKey2 = 247;
					break;
				case 109:
					rollingKey2 = 88;
					break;
				case 110:
					rollingKey2 = 76;
					break;
				case 111:
					rollingKey2 = 54;
					break;
				case 112:
					rollingKey2 = 196;
					break;
				case 113:
					rollingKey2 = 252;
					break;
				case 114:
					rollingKey2 = 250;
					break;
				case 115:
					rollingKey2 = 153;
					break;
				case 116:
					rollingKey2 = 224;
					break;
				case 117:
					rollingKey2 = 200;
					break;
				case 118:
					rollingKey2 = 6;
					break;
				case 119:
					rollingKey2 = 191;
					break;
				case 120:
					rollingKey2 = 26;
					break;
				case 121:
					rollingKey2 = 248;
					break;
				case 122:
					rollingKey2 = 70;
					break;
				case 123:
					rollingKey2 = 246;
					break;
				case 124:
					rollingKey2 = 222;
					break;
				case 125:
					rollingKey2 = 225;
					break;
				case 126:
					rollingKey2 = 0;
					break;
				case 127:
					rollingKey2 = 14;
					break;
				case 128:
					rollingKey2 = 130;
					break;
				case 129:
					rollingKey2 = 158;
					break;
				case 130:
					rollingKey2 = 56;
					break;
				case 131:
					rollingKey2 = 146;
					break;
				case 132:
					rollingKey2 = 150;
					break;
				case 133:
					rollingKey2 = 71;
					break;
				case 134:
					rollingKey2 = 110;
					break;
				case 135:
					rollingKey2 = 237;
					break;
				case 136:
					rollingKey2 = 216;
					break;
				case 137:
					rollingKey2 = 149;
					break;
				case 138:
					rollingKey2 = 121;
					break;
				case 139:
					rollingKey2 = 182;
					break;
				case 140:
					rollingKey2 = 126;
					break;
				case 141:
					rollingKey2 = 159;
					break;
				case 142:
					rollingKey2 = 73;
					break;
				case 143:
					rollingKey2 = 97;
					break;
				case 144:
					rollingKey2 = 189;
					break;
				case 145:
					rollingKey2 = 201;
					break;
				case 146:
					rollingKey2 = 80;
					break;
				case 147:
					rollingKey2 = 63;
					break;
				case 148:
					rollingKey2 = 180;
					break;
				case 149:
					rollingKey2 = 236;
					break;
				case 150:
					rollingKey2 = 197;
					break;
				case 151:
					rollingKey2 = 111;
					break;
				case 152:
					rollingKey2 = 198;
					break;
				case 153:
					rollingKey2 = 117;
					break;
				case 154:
					rollingKey2 = 154;
					break;
				case 155:
					rollingKey2 = 7;
					break;
				case 156:
					rollingKey2 = 66;
					break;
				case 157:
					rollingKey2 = 139;
					break;
				case 158:
					rollingKey2 = 218;
					break;
				case 159:
					rollingKey2 = 242;
					break;
				case 160:
					rollingKey2 = 254;
					break;
				case 161:
					rollingKey2 = 5;
					break;
				case 162:
					rollingKey2 = 17;
					break;
				case 163:
					rollingKey2 = 228;
					break;
				case 164:
					rollingKey2 = 79;
					break;
				case 165:
					rollingKey2 = 195;
					break;
				case 166:
					rollingKey2 = 169;
					break;
				case 167:
					rollingKey2 = 249;
					break;
				case 168:
					rollingKey2 = 104;
					break;
				case 169:
					rollingKey2 = 84;
					break;
				case 170:
					rollingKey2 = 223;
					break;
				case 171:
					rollingKey2 = 251;
					break;
				case 172:
					rollingKey2 = 209;
					break;
				case 173:
					rollingKey2 = 135;
					break;
				case 174:
					rollingKey2 = 100;
					break;
				case 175:
					rollingKey2 = 214;
					break;
				case 176:
					rollingKey2 = 253;
					break;
				case 177:
					rollingKey2 = 93;
					break;
				case 178:
					rollingKey2 = 148;
					break;
				case 179:
					rollingKey2 = 3;
					break;
				case 180:
					rollingKey2 = 186;
					break;
				case 181:
					rollingKey2 = 212;
					break;
				case 182:
					rollingKey2 = 204;
					break;
				case 183:
					rollingKey2 = 226;
					break;
				case 184:
					rollingKey2 = 177;
					break;
				case 185:
					rollingKey2 = 10;
					break;
				case 186:
					rollingKey2 = 38;
					break;
				case 187:
					rollingKey2 = 164;
					break;
				case 188:
					rollingKey2 = 176;
					break;
				case 189:
					rollingKey2 = 137;
					break;
				case 190:
					rollingKey2 = 92;
					break;
				case 191:
					rollingKey2 = 179;
					break;
				case 192:
					rollingKey2 = 8;
					break;
				case 193:
					rollingKey2 = 67;
					break;
				case 194:
					rollingKey2 = 211;
					break;
				case 195:
					rollingKey2 = 103;
					break;
				case 196:
					rollingKey2 = 108;
					break;
				case 197:
					rollingKey2 = 85;
					break;
				case 198:
					rollingKey2 = 62;
					break;
				case 199:
					rollingKey2 = 28;
					break;
				case 200:
					rollingKey2 = 91;
					break;
				case 201:
					rollingKey2 = 86;
					break;
				case 202:
					rollingKey2 = 132;
					break;
				case 203:
					rollingKey2 = 83;
					break;
				case 204:
					rollingKey2 = 206;
					break;
				case 205:
					rollingKey2 = 125;
					break;
				case 206:
					rollingKey2 = 32;
					break;
				case 207:
					rollingKey2 = 59;
					break;
				case 208:
					rollingKey2 = 15;
					break;
				case 209:
					rollingKey2 = 44;
					break;
				case 210:
					rollingKey2 = 69;
					break;
				case 211:
					rollingKey2 = 183;
					break;
				case 212:
					rollingKey2 = 207;
					break;
				case 213:
					rollingKey2 = 210;
					break;
				case 214:
					rollingKey2 = 65;
					break;
				case 215:
					rollingKey2 = 194;
					break;
				case 216:
					rollingKey2 = 78;
					break;
				case 217:
					rollingKey2 = 13;
					break;
				case 218:
					rollingKey2 = 64;
					break;
				case 219:
					rollingKey2 = 30;
					break;
				case 220:
					rollingKey2 = 156;
					break;
				case 221:
					rollingKey2 = 118;
					break;
				case 222:
					rollingKey2 = 192;
					break;
				case 223:
					rollingKey2 = 41;
					break;
				case 224:
					rollingKey2 = 1;
					break;
				case 225:
					rollingKey2 = 47;
					break;
				case 226:
					rollingKey2 = 99;
					break;
				case 227:
					rollingKey2 = 232;
					break;
				case 228:
					rollingKey2 = 208;
					break;
				case 229:
					rollingKey2 = 23;
					break;
				case 230:
					rollingKey2 = 147;
					break;
				case 231:
					rollingKey2 = 109;
					break;
				case 232:
					rollingKey2 = 12;
					break;
				case 233:
					rollingKey2 = 205;
					break;
				case 234:
					rollingKey2 = 123;
					break;
				case 235:
					rollingKey2 = 16;
					break;
				case 236:
					rollingKey2 = 173;
					break;
				case 237:
					rollingKey2 = 190;
					break;
				case 238:
					rollingKey2 = 127;
					break;
				case 239:
					rollingKey2 = 229;
					break;
				case 240:
					rollingKey2 = 157;
					break;
				case 241:
					rollingKey2 = 178;
					break;
				case 242:
					rollingKey2 = 235;
					break;
				case 243:
					rollingKey2 = 101;
					break;
				case 244:
					rollingKey2 = 217;
					break;
				case 245:
					rollingKey2 = 227;
					break;
				case 246:
					rollingKey2 = 33;
					break;
				case 247:
					rollingKey2 = 255;
					break;
				case 248:
					rollingKey2 = 77;
					break;
				case 249:
					rollingKey2 = 202;
					break;
				case 250:
					rollingKey2 = 81;
					break;
				case 251:
					rollingKey2 = 75;
					break;
				case 252:
					rollingKey2 = 219;
					break;
				case 253:
					rollingKey2 = 128;
					break;
				case 254:
					rollingKey2 = 37;
					break;
				default:
					rollingKey2 = 25;
			}

			rollingKey1 = (value & 0xff) - rollingKey2;

			if (rollingKey1 < 0) {
				rollingKey1 += 256;
			}

			rollingKey2 = ((value & 0xffff) >>> 8) - rollingKey2;

			if (rollingKey2 < 0) {
				rollingKey2 += 256;
			}

			for (keyIndex = initialKey; keyIndex < result.length; keyIndex++) {
				if (keyIndex % 2 == 0) {
					rollingKey1 = ((rollingKey1 >>> 3 | rollingKey1 << 5) ^ (result[keyIndex] ^= (char)rollingKey1)) & 255;
				} else {
					rollingKey2 = ((rollingKey2 << 5 | rollingKey2 >>> 3) ^ (result[keyIndex] ^= (char)rollingKey2)) & 255;
				}
			}

			decodedStrings[index] = new String(result).intern();
		}

		return decodedStrings[index];
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __berbuf,
	boolean __explicit,
	int __len)
	throws Asn1Exception, IOException {
		boolean flag = PKIStatusInfo.isFlagSet();
		if (__explicit) {
			// Match the enclosing SEQUENCE tag
			try {
				__len = super.matchTag(__berbuf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) { throw passThrough(ex); }
		}

		init();

		Asn1BerDecodeContext __ctxt = new Asn1BerDecodeContext(__berbuf, __len);
		IntHolder __lenHolder = new IntHolder();

		boolean __matchedTag;
		Asn1Tag elemTag;
		boolean matched;

		// Decode field pvno

		try {
			__matchedTag = __ctxt.matchElemTag((short) 0, (short) 0, 2, __lenHolder, false);
			if (__matchedTag) {
				pvno = new PKIHeader_pvno();
				pvno.decode(__berbuf, true, __lenHolder.value);
			}
		} catch (Asn1Exception ex) { throw passThrough(ex); }

		if (!__matchedTag) {
			throw new Asn1MissingRequiredException(__berbuf,
			lookupString(-31044, -22432));
		}

		if (!flag) {
			try {
				BaseASNWrapper.updateFlag(new BaseASNWrapper[5]);
			} catch (Asn1Exception ex) { throw passThrough(ex); }
			throw new Asn1MissingRequiredException(__berbuf,
			lookupString(-31044, -22432));
		}

		// Decode field sender

		if (__ctxt.expired()) {
			throw new Asn1MissingRequiredException(__berbuf,
			lookupString(-31042, -29533));
		}

		elemTag = __berbuf.peekTag();

		// The tag must belong to one of the GeneralName choices
		try {
			matched = elemTag.equals((short) 128, (short) 32, 0)
				|| elemTag.equals((short) 128, (short) 0, 1)
				|| elemTag.equals((short) 128, (short) 0, 2)
				|| elemTag.equals((short) 128, (short) 32, 3)
				|| elemTag.equals((short) 128, (short) 32, 4)
				|| elemTag.equals((short) 128, (short) 32, 5)
				|| elemTag.equals((short) 128, (short) 0, 6)
				|| elemTag.equals((short) 128, (short) 0, 7)
				|| elemTag.equals((short) 128, (short) 0, 8);
		} catch (Asn1Exception ex) { throw passThrough(ex); }

		if (!matched) {
			throw new Asn1MissingRequiredException(__berbuf,
			lookupString(-31046, 16563));
		}

		try {
			sender = new GeneralName();
			sender.decode(__berbuf, true, __lenHolder.value);
		} catch (Asn1Exception ex) { throw passThrough(ex); }

		if (!flag) {
			throw new Asn1MissingRequiredException(__berbuf,
			lookupString(-31046, 16563));
		}

		// Decode field recipient

		if (__ctxt.expired()) {
			throw new Asn1MissingRequiredException(__berbuf,
			lookupString(-31050, 30080));
		}

		elemTag = __berbuf.peekTag();

		try {
			matched = elemTag.equals((short) 128, (short) 32, 0)
				|| elemTag.equals((short) 128, (short) 0, 1)
				|| elemTag.equals((short) 128, (short) 0, 2)
				|| elemTag.equals((short) 128, (short) 32, 3)
				|| elemTag.equals((short) 128, (short) 32, 4)
				|| elemTag.equals((short) 128, (short) 32, 5)
				|| elemTag.equals((short) 128, (short) 0, 6)
				|| elemTag.equals((short) 128, (short) 0, 7)
				|| elemTag.equals((short) 128, (short) 0, 8);
		} catch (Asn1Exception ex) { throw passThrough(ex); }

		if (!matched) {
			throw new Asn1MissingRequiredException(__berbuf,
			lookupString(-31043, 14837));
		}

		try {
			recipient = new GeneralName();
			recipient.decode(__berbuf, true, __lenHolder.value);
		} catch (Asn1Exception ex) { throw passThrough(ex); }

		if (!flag) {
			throw new Asn1MissingRequiredException(__berbuf,
			lookupString(-31043, 14837));
		}

		int __compositeLen;
		int __tempBytesRead;

		// Decode optional field messageTime

		if (__ctxt.matchElemTag((short) 128, (short) 32, 0, __lenHolder, true)) {
			__compositeLen = __berbuf.getByteCount();
			messageTime = new Asn1GeneralizedTime(true);
			messageTime.decode(__berbuf, true, __lenHolder.value);
			__tempBytesRead = __berbuf.getByteCount() - __compositeLen;

			// -9999 stands for an indefinite length
			if (__tempBytesRead != __lenHolder.value && __lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Decode optional field protectionAlg

		if (__ctxt.matchElemTag((short) 128, (short) 32, 1, __lenHolder, true)) {
			__compositeLen = __berbuf.getByteCount();
			protectionAlg = new AlgorithmIdentifier();
			protectionAlg.decode(__berbuf, true, __lenHolder.value);
			__tempBytesRead = __berbuf.getByteCount() - __compositeLen;

			if (__tempBytesRead != __lenHolder.value && __lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Decode optional field senderKID

		try {
			if (__ctxt.matchElemTag((short) 128, (short) 32, 2, __lenHolder, true)) {
				senderKID = new Asn1OctetString();
				senderKID.decode(__berbuf, true, __lenHolder.value);
			}
		} catch (Asn1Exception ex) { throw passThrough(ex); }

		// Decode optional field recipKID

		try {
			if (__ctxt.matchElemTag((short) 128, (short) 32, 3, __lenHolder, true)) {
				recipKID = new Asn1OctetString();
				recipKID.decode(__berbuf, true, __lenHolder.value);
			}
		} catch (Asn1Exception ex) { throw passThrough(ex); }

		// Decode optional field transactionID

		if (__ctxt.matchElemTag((short) 128, (short) 32, 4, __lenHolder, true)) {
			__compositeLen = __berbuf.getByteCount();
			transactionID = new Asn1OctetString();
			transactionID.decode(__berbuf, true, __lenHolder.value);
			__tempBytesRead = __berbuf.getByteCount() - __compositeLen;

			if (__tempBytesRead != __lenHolder.value && __lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Decode optional field senderNonce

		if (__ctxt.matchElemTag((short) 128, (short) 32, 5, __lenHolder, true)) {
			__compositeLen = __berbuf.getByteCount();
			senderNonce = new Asn1OctetString();
			senderNonce.decode(__berbuf, true, __lenHolder.value);
			__tempBytesRead = __berbuf.getByteCount() - __compositeLen;

			if (__tempBytesRead != __lenHolder.value && __lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Decode optional field recipNonce

		if (__ctxt.matchElemTag((short) 128, (short) 32, 6, __lenHolder, true)) {
			__compositeLen = __berbuf.getByteCount();
			recipNonce = new Asn1OctetString();
			recipNonce.decode(__berbuf, true, __lenHolder.value);
			__tempBytesRead = __berbuf.getByteCount() - __compositeLen;

			if (__tempBytesRead != __lenHolder.value && __lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Decode optional field freeText

		if (__ctxt.matchElemTag((short) 128, (short) 32, 7, __lenHolder, true)) {
			__compositeLen = __berbuf.getByteCount();
			freeText = new PKIFreeText();
			freeText.decode(__berbuf, true, __lenHolder.value);
			__tempBytesRead = __berbuf.getByteCount() - __compositeLen;

			if (__tempBytesRead != __lenHolder.value && __lenHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Decode optional field generalInfo

		try {
			if (__ctxt.matchElemTag((short) 128, (short) 32, 8, __lenHolder, false)) {
				generalInfo = new PKIHeader_generalInfo();
				generalInfo.decode(__berbuf, true, __lenHolder.value);
			}
		} catch (Asn1Exception ex) { throw passThrough(ex); }

		// A remaining element of this sequence means the fields are out of order

		if (!__ctxt.expired()) {
			elemTag = __berbuf.peekTag();

			try {
				matched = elemTag.equals((short) 0, (short) 0, 2)
					|| elemTag.equals((short) 128, (short) 32, 0)
					|| elemTag.equals((short) 128, (short) 32, 1)
					|| elemTag.equals((short) 128, (short) 32, 2)
					|| elemTag.equals((short) 128, (short) 32, 3)
					|| elemTag.equals((short) 128, (short) 32, 4)
					|| elemTag.equals((short) 128, (short) 32, 5)
					|| elemTag.equals((short) 128, (short) 32, 6)
					|| elemTag.equals((short) 128, (short) 32, 7)
					|| elemTag.equals((short) 128, (short) 32, 8);
			} catch (Asn1Exception ex) { throw passThrough(ex); }

			if (matched) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer __berbuf, boolean __explicit)
	throws Asn1Exception {
		boolean flag = PKIStatusInfo.isFlagSet();
		int __bytesencoded = 0;

		int __encodeBytes; // Number of bytes being appended at end

		int __explicitLen;

		// Append field generalInfo

		if (generalInfo != null) {
			__encodeBytes = generalInfo.encode(__berbuf, true);
			__bytesencoded += __encodeBytes;
		}

		// Append field freeText

		if (freeText != null) {
			__explicitLen = freeText.encode(__berbuf, true);
			__encodeBytes = __explicitLen + __berbuf.encodeTagAndLength((short) 128, (short) 32, 7, __explicitLen);
			__bytesencoded += __encodeBytes;
		}

		// Append field recipNonce

		if (recipNonce != null) {
			__explicitLen = recipNonce.encode(__berbuf, true);
			__encodeBytes = __explicitLen + __berbuf.encodeTagAndLength((short) 128, (short) 32, 6, __explicitLen);
			__bytesencoded += __encodeBytes;
		}

		// Append field senderNonce

		if (senderNonce != null) {
			__explicitLen = senderNonce.encode(__berbuf, true);
			__encodeBytes = __explicitLen + __berbuf.encodeTagAndLength((short) 128, (short) 32, 5, __explicitLen);
			__bytesencoded += __encodeBytes;
		}

		// Append field transactionID

		if (transactionID != null) {
			__explicitLen = transactionID.encode(__berbuf, true);
			__encodeBytes = __explicitLen + __berbuf.encodeTagAndLength((short) 128, (short) 32, 4, __explicitLen);
			__bytesencoded += __encodeBytes;
		}

		// Append field recipKID

		if (recipKID != null) {
			__explicitLen = recipKID.encode(__berbuf, true);
			__encodeBytes = __explicitLen + __berbuf.encodeTagAndLength((short) 128, (short) 32, 3, __explicitLen);
			__bytesencoded += __encodeBytes;
		}

		// Append field senderKID

		if (senderKID != null) {
			__explicitLen = senderKID.encode(__berbuf, true);
			__encodeBytes = __explicitLen + __berbuf.encodeTagAndLength((short) 128, (short) 32, 2, __explicitLen);
			__bytesencoded += __encodeBytes;
		}

		// Append field protectionAlg

		if (protectionAlg != null) {
			__explicitLen = protectionAlg.encode(__berbuf, true);
			__encodeBytes = __explicitLen + __berbuf.encodeTagAndLength((short) 128, (short) 32, 1, __explicitLen);
			__bytesencoded += __encodeBytes;
		}

		// Append field messageTime

		if (messageTime != null) {
			__explicitLen = messageTime.encode(__berbuf, true);
			__encodeBytes = __explicitLen + __berbuf.encodeTagAndLength((short) 128, (short) 32, 0, __explicitLen);
			__bytesencoded += __encodeBytes;
		}

		// Append field recipient

		if (recipient != null) {
			__encodeBytes = recipient.encode(__berbuf, true);
			__bytesencoded += __encodeBytes;
		}
		else {
			throw new Asn1MissingRequiredException(lookupString(-31050, 30080));
		}
		if (!flag) {
			throw new Asn1MissingRequiredException(lookupString(-31050, 30080));
		}

		// Append field sender

		if (sender != null) {
			__encodeBytes = sender.encode(__berbuf, true);
			__bytesencoded += __encodeBytes;
		}
		else {
			throw new Asn1MissingRequiredException(lookupString(-31042, -29533));
		}
		if (!flag) {
			throw new Asn1MissingRequiredException(lookupString(-31042, -29533));
		}

		// Append field pvno

		if (pvno != null) {
			__encodeBytes = pvno.encode(__berbuf, true);
			__bytesencoded += __encodeBytes;
		}
		else {
			throw new Asn1MissingRequiredException(lookupString(-31053, 15093));
		}
		if (!flag) {
			throw new Asn1MissingRequiredException(lookupString(-31053, 15093));
		}

		// Encode enclosing tag and length if required
		if (__explicit) {
			__bytesencoded += __berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, __bytesencoded);
		}

		return __bytesencoded;
	}

public void init() {
	pvno = null;
	sender = null;
	recipient = null;
	messageTime = null;
	protectionAlg = null;
	senderKID = null;
	recipKID = null;
	transactionID = null;
	senderNonce = null;
	recipNonce = null;
	freeText = null;
	generalInfo = null;
}

	@Override
	public void print(PrintStream ps,
     String label,
    int indent) {
 		try {

 		// Print this field's label
	indent(ps, indent);

 		ps.println(label + lookupString(-31048, 12977));

 		// Print fields of PKIHeader

		if (pvno != null) {

 		pvno.print(ps, lookupString(-31053, 15093), indent + 1);
			}

		if (sender != null) {

 		sender.print(ps, lookupString(-31042, -29533), indent + 1);
			}

		if (recipient != null) {

 		recipient.print(ps, lookupString(-31050, 30080), indent + 1);
			}

		if (messageTime != null) {

 		messageTime.print(ps, lookupString(-31055, -9127), indent + 1);
 			}

					if (protectionAlg != null) {

 		protectionAlg.print(ps, lookupString(-31045, 8273), indent + 1);
			}

			if (senderKID != null) {

 		senderKID.print(ps, lookupString(-31047, 19708),
     indent + 1);
			}

			if (recipKID != null) {

 		recipKID.print(ps, lookupString(-31049, 13077),
     indent + 1);
			}

			if (transactionID != null) {

 		transactionID.print(ps, lookupString(-31041, 8154),
     indent + 1);
			}

			if (senderNonce != null) {

 		senderNonce.print(ps, lookupString(-31051, -26795),
     indent + 1);
			}

			if (recipNonce != null) {

 		recipNonce.print(ps, lookupString(-31054, -28380),
     indent + 1);
			}

			if (freeText != null) {

 		freeText.print(ps, lookupString(-31052, 13194), indent + 1);
			}

			if (generalInfo != null) {

 		generalInfo.print(ps, lookupString(-31056, 29777),
     indent + 1);
			}

 		indent(ps, indent);
 		ps.println("");

 		// Done printing the fields in PKIHeader
		}
		catch (Asn1MissingRequiredException e) {
 		throw passThrough(e);
		}
	}

	/**
	 * The java data member representing pvno field
	 */
	public PKIHeader_pvno pvno;

	/**
	 * The java data member representing sender field
	 */
	public GeneralName sender;

	/**
	 * The java data member representing recipient field
	 */
	public GeneralName recipient;

	/**
	 * The java data member representing messageTime field
	 */
	public Asn1GeneralizedTime messageTime;

	/**
	 * The java data member representing protectionAlg field
	 */
	public AlgorithmIdentifier protectionAlg;

	/**
	 * The java data member representing senderKID field
	 */
	public Asn1OctetString senderKID;

	/**
	 * The java data member representing recipKID field
	 */
	public Asn1OctetString recipKID;

	/**
	 * The java data member representing transactionID field
	 */
	public Asn1OctetString transactionID;

	/**
	 * The java data member representing senderNonce field
	 */
	public Asn1OctetString senderNonce;

	/**
	 * The java data member representing recipNonce field
	 */
	public Asn1OctetString recipNonce;

	/**
	 * The java data member representing freeText field
	 */
	public PKIFreeText freeText;

	/**
	 * The java data member representing generalInfo field
	 */
	public PKIHeader_generalInfo generalInfo;
}
