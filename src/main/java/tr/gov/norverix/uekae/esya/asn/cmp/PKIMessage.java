package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKIMessage extends Asn1Type {

	public PKIHeader header;
	public PKIBody body;
	public Asn1BitString protection;
	public PKIMessage_extraCerts extraCerts;
	

	public PKIMessage () {
init();
	}


	public PKIMessage (PKIHeader header, PKIBody body) {

		this.header = header;
		this.body = body;
	}


	public PKIMessage (PKIHeader header, PKIBody body, Asn1BitString protection, PKIMessage_extraCerts extraCerts) {

		this.header = header;
		this.body = body;
		this.protection = protection;
		this.extraCerts =  extraCerts;
	}


	public void init () {

		header = null;
		body = null;
		protection = null;
		extraCerts = null;
	}


	@Override
	public int encode (Asn1BerEncodeBuffer _bb, boolean _explicit)
		throws Asn1Exception
	{
		boolean _flag = PKIStatusInfo.isEnabled();

		int _totLen = 0, _compLen;

		if( extraCerts != null ) {

			_compLen = extraCerts.encode (_bb, true);
			_totLen += _compLen;
		}

		if( protection != null ) {

			_compLen = protection.encode (_bb, true);
			_totLen += _compLen;
			_totLen += _bb.encodeTagAndLength((short)128, (short)32, 0 , _compLen);
		}

		if( body != null ) {

			_compLen = body.encode (_bb, true);
			_totLen += _compLen;
		} else throw rethrow(new Asn1MissingRequiredException(decryptString(2153, -1551)));

		if( !_flag ) {
			throw rethrow(new Asn1MissingRequiredException(decryptString(2153, -1551)));
		}

		if( header != null ) {

			_compLen = header.encode (_bb, true);
			_totLen += _compLen;
		} else throw rethrow(new Asn1MissingRequiredException(decryptString(2158, 23840)));

		if (_explicit) {
			_totLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totLen);
		}

		return _totLen;
	}


	@Override
	public void decode (Asn1BerDecodeBuffer _bb, boolean _explicit, int _implicitLength)
		throws Asn1Exception, IOException
	{
		boolean _flag = PKIStatusInfo.isEnabled();

		int _seqLen = _implicitLength;
		if (_explicit)
			_seqLen = matchTag (_bb, Asn1Tag.SEQUENCE);
		init();
		Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(_bb, _seqLen);
		IntHolder _lh = new IntHolder();
		Asn1Tag _t;
		if (_dc.matchElemTag ((short)0,
			(short)32, 16, _lh, false)) {
			header = new PKIHeader ();
			header.decode (_bb, true, _lh.value);

			if( !_flag ) {
				throw rethrow(new Asn1MissingRequiredException(_bb, decryptString(2158, 23840)));
			}

		} else throw rethrow(new Asn1MissingRequiredException(_bb, decryptString(2158, 23840)));
		if (!_dc.expired ()) {
			_t = _bb.peekTag ();
			if( _t.equals((short)128, (short)32, 0)
				|| _t.equals((short)128, (short)32, 1)
				|| _t.equals((short)128, (short)32, 2)
				|| _t.equals((short)128, (short)32, 3)
				|| _t.equals((short)128, (short)32, 4)
				|| _t.equals((short)128, (short)32, 5)
				|| _t.equals((short)128, (short)32, 6)
				|| _t.equals((short)128, (short)32, 7)
				|| _t.equals((short)128, (short)32, 8)
				|| _t.equals((short)128, (short)32, 9)
				|| _t.equals((short)128, (short)32, 10)
				|| _t.equals((short)128, (short)32, 11)
				|| _t.equals((short)128, (short)32, 12)
				|| _t.equals((short)128, (short)32, 13)
				|| _t.equals((short)128, (short)32, 14)
				|| _t.equals((short)128, (short)32, 15)
				|| _t.equals((short)128, (short)32, 16)
				|| _t.equals((short)128, (short)32, 17)
				|| _t.equals((short)128, (short)32, 18)
				|| _t.equals((short)128, (short)32, 19)
				|| _t.equals((short)128, (short)32, 20)
				|| _t.equals((short)128, (short)32, 21)
				|| _t.equals((short)128, (short)32, 22)
				|| _t.equals((short)128, (short)32, 23)
				|| _t.equals((short)128, (short)32, 24)
				|| _t.equals((short)128, (short)32, 25)
				|| _t.equals((short)128, (short)32, 26)
				|| _t.equals((short)128, (short)32, 27) ) {


				body = new PKIBody ();
				body.decode (_bb, true, _lh.value);

			} else throw rethrow(new Asn1MissingRequiredException(_bb, decryptString(2153, -1551)));


			if( !_flag ) {
				throw rethrow(new Asn1MissingRequiredException(_bb, decryptString(2153, -1551)));
			}

			if( _dc.matchElemTag ((short)128, (short)32, 0, _lh, true)) {
				protection = new Asn1BitString ();
				protection.decode (_bb, true, _lh.value);

			}
			if( _dc.matchElemTag ((short)128, (short)32, 1, _lh, false)) {
				extraCerts = new PKIMessage_extraCerts ();
				extraCerts.decode (_bb, true, _lh.value);

			}

			if (!_dc.expired ()) {
				_t = _bb.peekTag ();
				if( _t.equals((short)0, (short)32, 16)
					|| _t.equals((short)128, (short)32, 0)
					|| _t.equals((short)128, (short)32, 1) ) {
					throw rethrow(new Asn1SeqOrderException ());
				}
			}

		} else throw rethrow(new Asn1MissingRequiredException(_bb, decryptString(2153, -1551)));

	}


	@Override
	public void print(PrintStream _ps, String _varName, int _level)
	{
		indent (_ps, _level);
		_ps.println (_varName + decryptString(2154, 22243));

		if( header != null ) {

			header.print (_ps, decryptString(2152, 9626), _level + 1);
		}

		if( body != null ) {

			body.print (_ps, decryptString(2155, 1675), _level + 1);
		}

		if( protection != null ) {

			protection.print (_ps, decryptString(2156, -31839), _level + 1);
		}

		if( extraCerts != null ) {

			extraCerts.print (_ps, decryptString(2157, 4098), _level + 1);
		}

		indent (_ps, _level);
		_ps.println ("");
	}
	private static final long serialVersionUID = 55L;

	private static Asn1Exception rethrow (Asn1Exception _e) {
		return _e;
	}
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Decodes the string stored in the given table slot once and caches the result.
	private static String decryptString(int index, int privLen) {
		int step=(index^0x868)&0xFFFF;
		if (decodedStrings[step]==null) {
			char[]chars=encodedStrings[step].toCharArray();
			int secret;
			switch (chars[0]&0xFF) {
			case 0:secret=156;break;
			case 1:secret=141;break;
			case 2:secret=183;break;
			case 3:secret=48;break;
			case 4:secret=170;break;
			case 5:secret=122;break;
			case 6:secret=223;break;
			case 7:secret=227;break;
			case 8:secret=75;break;
			case 9:secret=229;break;
			case 10:secret=86;break;
			case 11:secret=182;break;
			case 12:secret=107;break;
			case 13:secret=231;break;
			case 14:secret=169;break;
			case 15:secret=124;break;
			case 16:secret=18;break;
			case 17:secret=73;break;
			case 18:secret=37;break;
			case 19:secret=172;break;
			case 20:secret=226;break;
			case 21:secret=97;break;
			case 22:secret=225;break;
			case 23:secret=100;break;
			case 24:secret=52;break;
			case 25:secret=159;break;
			case 26:secret=248;break;
			case 27:secret=204;break;
			case 28:secret=3;break;
			case 29:secret=43;break;
			case 30:secret=192;break;
			case 31:secret=132;break;
			case 32:secret=82;break;
			case 33:secret=129;break;
			case 34:secret=244;break;
			case 35:secret=137;break;
			case 36:secret=180;break;
			case 37:secret=130;break;
			case 38:secret=131;break;
			case 39:secret=83;break;
			case 40:secret=46;break;
			case 41:secret=49;break;
			case 42:secret=99;break;
			case 43:secret=126;break;
			case 44:secret=197;break;
			case 45:secret=20;break;
			case 46:secret=179;break;
			case 47:secret=235;break;
			case 48:secret=167;break;
			case 49:secret=148;break;
			case 50:secret=51;break;
			case 51:secret=0;break;
			case 52:secret=6;break;
			case 53:secret=9;break;
			case 54:secret=12;break;
			case 55:secret=89;break;
			case 56:secret=109;break;
			case 57:secret=135;break;
			case 58:secret=160;break;
			case 59:secret=90;break;
			case 60:secret=194;break;
			case 61:secret=108;break;
			case 62:secret=193;break;
			case 63:secret=127;break;
			case 64:secret=216;break;
			case 65:secret=125;break;
			case 66:secret=218;break;
			case 67:secret=110;break;
			case 68:secret=153;break;
			case 69:secret=44;break;
			case 70:secret=195;break;
			case 71:secret=252;break;
			case 72:secret=175;break;
			case 73:secret=196;break;
			case 74:secret=71;break;
			case 75:secret=203;break;
			case 76:secret=77;break;
			case 77:secret=249;break;
			case 78:secret=206;break;
			case 79:secret=58;break;
			case 80:secret=95;break;
			case 81:secret=16;break;
			case 82:secret=239;break;
			case 83:secret=217;break;
			case 84:secret=178;break;
			case 85:secret=19;break;
			case 86:secret=27;break;
			case 87:secret=14;break;
			case 88:secret=186;break;
			case 89:secret=251;break;
			case 90:secret=7;break;
			case 91:secret=115;break;
			case 92:secret=30;break;
			case 93:secret=165;break;
			case 94:secret=80;break;
			case 95:secret=198;break;
			case 96:secret=28;break;
			case 97:secret=205;break;
			case 98:secret=211;break;
			case 99:secret=163;break;
			case 100:secret=72;break;
			case 101:secret=61;break;
			case 102:secret=118;break;
			case 103:secret=15;break;
			case 104:secret=45;break;
			case 105:secret=146;break;
			case 106:secret=177;break;
			case 107:secret=224;break;
			case 108:secret=219;break;
			case 109:secret=22;break;
			case 110:secret=142;break;
			case 111:secret=36;break;
			case 112:secret=237;break;
			case 113:secret=120;break;
			case 114:secret=59;break;
			case 115:secret=57;break;
			case 116:secret=92;break;
			case 117:secret=17;break;
			case 118:secret=62;break;
			case 119:secret=253;break;
			case 120:secret=41;break;
			case 121:secret=11;break;
			case 122:secret=88;break;
			case 123:secret=152;break;
			case 124:secret=245;break;
			case 125:secret=187;break;
			case 126:secret=189;break;
			case 127:secret=63;break;
			case 128:secret=96;break;
			case 129:secret=176;break;
			case 130:secret=25;break;
			case 131:secret=47;break;
			case 132:secret=116;break;
			case 133:secret=85;break;
			case 134:secret=199;break;
			case 135:secret=236;break;
			case 136:secret=162;break;
			case 137:secret=233;break;
			case 138:secret=181;break;
			case 139:secret=81;break;
			case 140:secret=111;break;
			case 141:secret=87;break;
			case 142:secret=91;break;
			case 143:secret=119;break;
			case 144:secret=136;break;
			case 145:secret=31;break;
			case 146:secret=200;break;
			case 147:secret=149;break;
			case 148:secret=220;break;
			case 149:secret=250;break;
			case 150:secret=64;break;
			case 151:secret=67;break;
			case 152:secret=32;break;
			case 153:secret=24;break;
			case 154:secret=5;break;
			case 155:secret=1;break;
			case 156:secret=155;break;
			case 157:secret=10;break;
			case 158:secret=133;break;
			case 159:secret=188;break;
			case 160:secret=40;break;
			case 161:secret=50;break;
			case 162:secret=78;break;
			case 163:secret=157;break;
			case 164:secret=232;break;
			case 165:secret=38;break;
			case 166:secret=35;break;
			case 167:secret=241;break;
			case 168:secret=222;break;
			case 169:secret=221;break;
			case 170:secret=54;break;
			case 171:secret=254;break;
			case 172:secret=94;break;
			case 173:secret=114;break;
			case 174:secret=213;break;
			case 175:secret=33;break;
			case 176:secret=112;break;
			case 177:secret=202;break;
			case 178:secret=214;break;
			case 179:secret=145;break;
			case 180:secret=53;break;
			case 181:secret=69;break;
			case 182:secret=98;break;
			case 183:secret=255;break;
			case 184:secret=8;break;
			case 185:secret=76;break;
			case 186:secret=228;break;
			case 187:secret=4;break;
			case 188:secret=243;break;
			case 189:secret=113;break;
			case 190:secret=210;break;
			case 191:secret=106;break;
			case 192:secret=191;break;
			case 193:secret=212;break;
			case 194:secret=68;break;
			case 195:secret=147;break;
			case 196:secret=84;break;
			case 197:secret=173;break;
			case 198:secret=21;break;
			case 199:secret=234;break;
			case 200:secret=34;break;
			case 201:secret=144;break;
			case 202:secret=121;break;
			case 203:secret=166;break;
			case 204:secret=151;break;
			case 205:secret=39;break;
			case 206:secret=138;break;
			case 207:secret=60;break;
			case 208:secret=104;break;
			case 209:secret=209;break;
			case 210:secret=168;break;
			case 211:secret=150;break;
			case 212:secret=42;break;
			case 213:secret=74;break;
			case 214:secret=184;break;
			case 215:secret=128;break;
			case 216:secret=79;break;
			case 217:secret=29;break;
			case 218:secret=105;break;
			case 219:secret=23;break;
			case 220:secret=2;break;
			case 221:secret=230;break;
			case 222:secret=242;break;
			case 223:secret=208;break;
			case 224:secret=102;break;
			case 225:secret=103;break;
			case 226:secret=185;break;
			case 227:secret=201;break;
			case 228:secret=161;break;
			case 229:secret=240;break;
			case 230:secret=134;break;
			case 231:secret=140;break;
			case 232:secret=66;break;
			case 233:secret=158;break;
			case 234:secret=215;break;
			case 235:secret=65;break;
			case 236:secret=154;break;
			case 237:secret=246;break;
			case 238:secret=171;break;
			case 239:secret=117;break;
			case 240:secret=174;break;
			case 241:secret=26;break;
			case 242:secret=70;break;
			case 243:secret=13;break;
			case 244:secret=55;break;
			case 245:secret=164;break;
			case 246:secret=139;break;
			case 247:secret=238;break;
			case 248:secret=190;break;
			case 249:secret=207;break;
			case 250:secret=93;break;
			case 251:secret=56;break;
			case 252:secret=101;break;
			case 253:secret=247;break;
			case 254:secret=123;break;
			default:secret=143;
			}
			int priv=(privLen&0xFF)-secret;
			if (priv<0)priv+=256;
			int pub=((privLen&0xFFFF)>>>8)-secret;
			if(pub<0)pub+=256;
			for (int i=0;i<chars.length;i++) {
				if(i%2==0)
					priv=((chars[i]^=priv)^(priv>>>3|priv<<5))&0xFF;
				else
					pub=((pub<<5|pub>>>3)^(chars[i]^=pub))&0xFF;
			}
			decodedStrings[step]=new String(chars).intern();
		}
		return decodedStrings[step];
	}
	// Builds the table of encoded strings used by decryptString.
	static {
		String[] strings = new String[7];
		String source = "";
		int limit = 30;
		char chunkLength = '\u0006';
		int count = 0;
		int offset = -1;
		outer: while (true) {
			int mask = 35;
			int start = offset + 1;
			String chunk = source.substring(start, start + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int index = 0;
				int pending;
				if (length <= 1) {
					pending = 1;
				} else {
					pending = 0;
				}
				while (true) {
					if (pending != 0) {
						int position = index;
						while (true) {
							char current = chars[index];
							int keyIndex = position % 7;
							chars[index] = (char) (current ^ ((keyIndex != 0
									? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 102 : 100 : 50 : 106 : 63 : 117
									: 48) ^ mask));
							position++;
							if (mask != 0) {
								break;
							}
							index = mask;
						}
						index = position;
						pending = 0;
						continue;
					}
					if (length <= index) {
						String value = new String(chars).intern();
						int nextCount = count + 1;
						int end;
						if (stage != 0) {
							strings[count] = value;
							offset = start + chunkLength;
							if (offset < limit) {
								chunkLength = source.charAt(offset);
								count = nextCount;
								continue outer;
							}
							count = nextCount;
							end = -1;
							limit = 17;
							source = "";
							chunkLength = '\n';
						} else {
							strings[count] = value;
							end = start + chunkLength;
							if (end >= limit) {
								encodedStrings = strings;
								decodedStrings = new String[7];
								setKey(CmpKeyProvider.DepoKeys);
								break outer;
							}
							chunkLength = source.charAt(end);
							count = nextCount;
						}
						mask = 69;
						start = end + 1;
						chunk = source.substring(start, start + chunkLength);
						stage = 0;
						break;
					}
					pending = 1;
				}
			}
		}
	}
}
