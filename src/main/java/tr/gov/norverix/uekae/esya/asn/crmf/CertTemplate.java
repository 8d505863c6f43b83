package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class CertTemplate extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	private static final String[] stringTable;

	private static final String[] decodedCache;

	static
	{
		// Unpacks the length-prefixed chunks of the packed data into the string table.
		String[] strings = new String[11];
		String packed = "";
		int packedLength = 85;
		char chunkLength = '\n';
		int count = 0;
		int position = -1;
		outer: while (true)
		{
			int xorKey = 112;
			int start = position + 1;
			String chunk = packed.substring(start, start + chunkLength);
			int phase = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int index = 0;
				int pending;
				if (length <= 1)
				{
					pending = 1;
				}
				else
				{
					pending = 0;
				}
				while (true)
				{
					if (pending != 0)
					{
						int j = index;
						while (true)
						{
							char ch = chars[index];
							int mod = j % 7;
							chars[index] = (char) (ch ^ ((mod != 0
									? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 25 : 111 : 126 : 100 : 74 : 9
									: 108) ^ xorKey));
							j++;
							if (xorKey != 0)
							{
								break;
							}
							index = xorKey;
						}
						index = j;
						pending = 0;
						continue;
					}
					if (length <= index)
					{
						String decoded = new String(chars).intern();
						int nextCount = count + 1;
						int next;
						if (phase != 0)
						{
							strings[count] = decoded;
							position = start + chunkLength;
							if (position < packedLength)
							{
								chunkLength = packed.charAt(position);
								count = nextCount;
								continue outer;
							}
							count = nextCount;
							next = -1;
							packedLength = 14;
							packed = "";
							chunkLength = '\u0007';
						}
						else
						{
							strings[count] = decoded;
							next = start + chunkLength;
							if (next >= packedLength)
							{
								stringTable = strings;
								decodedCache = new String[11];
								setKey(SequenceKeys.DepoKeys);
								break outer;
							}
							chunkLength = packed.charAt(next);
							count = nextCount;
						}
						xorKey = 97;
						start = next + 1;
						chunk = packed.substring(start, start + chunkLength);
						phase = 0;
						break;
					}
					pending = 1;
				}
			}
		}
	}

	public Version				version;

	public Asn1BigInteger		serialNumber;

	public AlgorithmIdentifier	signingAlg;

	public Name					issuer;

	public OptionalValidity		validity;

	public Name					subject;

	public SubjectPublicKeyInfo	publicKey;

	public Asn1BitString		issuerUID;

	public Asn1BitString		subjectUID;

	public Extensions			extensions;

	public CertTemplate()
	{
		init();
	}

	public CertTemplate(Version version, Asn1BigInteger serialNumber, AlgorithmIdentifier signingAlg, Name issuer, OptionalValidity validity,
			Name subject, SubjectPublicKeyInfo publicKey, Asn1BitString issuerUID, Asn1BitString subjectUID, Extensions extensions)
	{
		this.version = version;
		this.serialNumber = serialNumber;
		this.signingAlg = signingAlg;
		this.issuer = issuer;
		this.validity = validity;
		this.subject = subject;
		this.publicKey = publicKey;
		this.issuerUID = issuerUID;
		this.subjectUID = subjectUID;
		this.extensions = extensions;
	}

	public CertTemplate(long version, Asn1BigInteger serialNumber, AlgorithmIdentifier signingAlg, Name issuer, OptionalValidity validity,
			Name subject, SubjectPublicKeyInfo publicKey, Asn1BitString issuerUID, Asn1BitString subjectUID, Extensions extensions)
	{
		this.version = new Version(version);
		this.serialNumber = serialNumber;
		this.signingAlg = signingAlg;
		this.issuer = issuer;
		this.validity = validity;
		this.subject = subject;
		this.publicKey = publicKey;
		this.issuerUID = issuerUID;
		this.subjectUID = subjectUID;
		this.extensions = extensions;
	}

	private static Asn1Exception wrapException(Asn1Exception ex)
	{
		return ex;
	}

	// Decodes an entry of the string table once and caches the result.
	private static String decodeString(int index, int key)
	{
		index = (index ^ 0x6992) & 65535;
		if (decodedCache[index] == null)
		{
			char[] charArray = stringTable[index].toCharArray();
			int offset;
			switch (charArray[0] & 255)
			{
				case 0: offset = 75; break;
				case 1: offset = 92; break;
				case 2: offset = 154; break;
				case 3: offset = 37; break;
				case 4: offset = 49; break;
				case 5: offset = 233; break;
				case 6: offset = 230; break;
				case 7: offset = 164; break;
				case 8: offset = 14; break;
				case 9: offset = 46; break;
				case 10: offset = 161; break;
				case 11: offset = 173; break;
				case 12: offset = 130; break;
				case 13: offset = 133; break;
				case 14: offset = 129; break;
				case 15: offset = 183; break;
				case 16: offset = 81; break;
				case 17: offset = 116; break;
				case 18: offset = 195; break;
				case 19: offset = 220; break;
				case 20: offset = 23; break;
				case 21: offset = 178; break;
				case 22: offset = 169; break;
				case 23: offset = 6; break;
				case 24: offset = 247; break;
				case 25: offset = 226; break;
				case 26: offset = 215; break;
				case 27: offset = 152; break;
				case 28: offset = 159; break;
				case 29: offset = 145; break;
				case 30: offset = 82; break;
				case 31: offset = 35; break;
				case 32: offset = 53; break;
				case 33: offset = 199; break;
				case 34: offset = 241; break;
				case 35: offset = 203; break;
				case 36: offset = 61; break;
				case 37: offset = 205; break;
				case 38: offset = 41; break;
				case 39: offset = 68; break;
				case 40: offset = 193; break;
				case 41: offset = 148; break;
				case 42: offset = 253; break;
				case 43: offset = 54; break;
				case 44: offset = 95; break;
				case 45: offset = 19; break;
				case 46: offset = 255; break;
				case 47: offset = 144; break;
				case 48: offset = 221; break;
				case 49: offset = 143; break;
				case 50: offset = 190; break;
				case 51: offset = 212; break;
				case 52: offset = 55; break;
				case 53: offset = 140; break;
				case 54: offset = 244; break;
				case 55: offset = 28; break;
				case 56: offset = 165; break;
				case 57: offset = 90; break;
				case 58: offset = 191; break;
				case 59: offset = 83; break;
				case 60: offset = 86; break;
				case 61: offset = 107; break;
				case 62: offset = 84; break;
				case 63: offset = 16; break;
				case 64: offset = 248; break;
				case 65: offset = 44; break;
				case 66: offset = 3; break;
				case 67: offset = 33; break;
				case 68: offset = 2; break;
				case 69: offset = 163; break;
				case 70: offset = 72; break;
				case 71: offset = 158; break;
				case 72: offset = 64; break;
				case 73: offset = 48; break;
				case 74: offset = 171; break;
				case 75: offset = 198; break;
				case 76: offset = 66; break;
				case 77: offset = 79; break;
				case 78: offset = 105; break;
				case 79: offset = 120; break;
				case 80: offset = 235; break;
				case 81: offset = 70; break;
				case 82: offset = 43; break;
				case 83: offset = 250; break;
				case 84: offset = 74; break;
				case 85: offset = 227; break;
				case 86: offset = 176; break;
				case 87: offset = 106; break;
				case 88: offset = 238; break;
				case 89: offset = 122; break;
				case 90: offset = 168; break;
				case 91: offset = 108; break;
				case 92: offset = 63; break;
				case 93: offset = 32; break;
				case 94: offset = 93; break;
				case 95: offset = 115; break;
				case 96: offset = 177; break;
				case 97: offset = 202; break;
				case 98: offset = 15; break;
				case 99: offset = 40; break;
				case 100: offset = 211; break;
				case 101: offset = 141; break;
				case 102: offset = 219; break;
				case 103: offset = 97; break;
				case 104: offset = 228; break;
				case 105: offset = 194; break;
				case 106: offset = 91; break;
				case 107: offset = 67; break;
				case 108: offset = 217; break;
				case 109: offset = 251; break;
				case 110: offset = 31; break;
				case 111: offset = 78; break;
				case 112: offset = 27; break;
				case 113: offset = 18; break;
				case 114: offset = 252; break;
				case 115: offset = 13; break;
				case 116: offset = 249; break;
				case 117: offset = 224; break;
				case 118: offset = 180; break;
				case 119: offset = 80; break;
				case 120: offset = 139; break;
				case 121: offset = 102; break;
				case 122: offset = 1; break;
				case 123: offset = 151; break;
				case 124: offset = 47; break;
				case 125: offset = 185; break;
				case 126: offset = 127; break;
				case 127: offset = 0; break;
				case 128: offset = 181; break;
				case 129: offset = 62; break;
				case 130: offset = 213; break;
				case 131: offset = 188; break;
				case 132: offset = 123; break;
				case 133: offset = 118; break;
				case 134: offset = 182; break;
				case 135: offset = 162; break;
				case 136: offset = 5; break;
				case 137: offset = 201; break;
				case 138: offset = 218; break;
				case 139: offset = 240; break;
				case 140: offset = 236; break;
				case 141: offset = 96; break;
				case 142: offset = 71; break;
				case 143: offset = 200; break;
				case 144: offset = 39; break;
				case 145: offset = 30; break;
				case 146: offset = 11; break;
				case 147: offset = 104; break;
				case 148: offset = 117; break;
				case 149: offset = 137; break;
				case 150: offset = 76; break;
				case 151: offset = 243; break;
				case 152: offset = 135; break;
				case 153: offset = 101; break;
				case 154: offset = 36; break;
				case 155: offset = 29; break;
				case 156: offset = 170; break;
				case 157: offset = 131; break;
				case 158: offset = 156; break;
				case 159: offset = 172; break;
				case 160: offset = 88; break;
				case 161: offset = 155; break;
				case 162: offset = 153; break;
				case 163: offset = 38; break;
				case 164: offset = 8; break;
				case 165: offset = 142; break;
				case 166: offset = 7; break;
				case 167: offset = 187; break;
				case 168: offset = 65; break;
				case 169: offset = 189; break;
				case 170: offset = 174; break;
				case 171: offset = 119; break;
				case 172: offset = 9; break;
				case 173: offset = 113; break;
				case 174: offset = 121; break;
				case 175: offset = 126; break;
				case 176: offset = 210; break;
				case 177: offset = 4; break;
				case 178: offset = 147; break;
				case 179: offset = 229; break;
				case 180: offset = 239; break;
				case 181: offset = 192; break;
				case 182: offset = 149; break;
				case 183: offset = 197; break;
				case 184: offset = 57; break;
				case 185: offset = 94; break;
				case 186: offset = 77; break;
				case 187: offset = 222; break;
				case 188: offset = 12; break;
				case 189: offset = 157; break;
				case 190: offset = 225; break;
				case 191: offset = 69; break;
				case 192: offset = 175; break;
				case 193: offset = 214; break;
				case 194: offset = 111; break;
				case 195: offset = 246; break;
				case 196: offset = 34; break;
				case 197: offset = 128; break;
				case 198: offset = 223; break;
				case 199: offset = 254; break;
				case 200: offset = 73; break;
				case 201: offset = 146; break;
				case 202: offset = 125; break;
				case 203: offset = 245; break;
				case 204: offset = 109; break;
				case 205: offset = 25; break;
				case 206: offset = 99; break;
				case 207: offset = 45; break;
				case 208: offset = 24; break;
				case 209: offset = 58; break;
				case 210: offset = 110; break;
				case 211: offset = 204; break;
				case 212: offset = 98; break;
				case 213: offset = 196; break;
				case 214: offset = 60; break;
				case 215: offset = 42; break;
				case 216: offset = 150; break;
				case 217: offset = 166; break;
				case 218: offset = 124; break;
				case 219: offset = 100; break;
				case 220: offset = 231; break;
				case 221: offset = 10; break;
				case 222: offset = 50; break;
				case 223: offset = 59; break;
				case 224: offset = 112; break;
				case 225: offset = 237; break;
				case 226: offset = 234; break;
				case 227: offset = 134; break;
				case 228: offset = 160; break;
				case 229: offset = 85; break;
				case 230: offset = 242; break;
				case 231: offset = 56; break;
				case 232: offset = 52; break;
				case 233: offset = 26; break;
				case 234: offset = 208; break;
				case 235: offset = 232; break;
				case 236: offset = 114; break;
				case 237: offset = 132; break;
				case 238: offset = 206; break;
				case 239: offset = 103; break;
				case 240: offset = 22; break;
				case 241: offset = 186; break;
				case 242: offset = 179; break;
				case 243: offset = 138; break;
				case 244: offset = 51; break;
				case 245: offset = 209; break;
				case 246: offset = 20; break;
				case 247: offset = 136; break;
				case 248: offset = 21; break;
				case 249: offset = 87; break;
				case 250: offset = 207; break;
				case 251: offset = 89; break;
				case 252: offset = 184; break;
				case 253: offset = 167; break;
				case 254: offset = 17; break;
				default: offset = 216; break;
			}
			int low = (key & 255) - offset;
			if (low < 0)
			{
				low += 256;
			}
			int high = ((key & 65535) >>> 8) - offset;
			if (high < 0)
			{
				high += 256;
			}
			for (int i = 0; i < charArray.length; i++)
			{
				char c = charArray[i];
				if (i % 2 == 0)
				{
					charArray[i] = (char) (c ^ low);
					low = (charArray[i] ^ (low >>> 3 | low << 5)) & 255;
				}
				else
				{
					charArray[i] = (char) (c ^ high);
					high = ((high << 5 | high >>> 3) ^ charArray[i]) & 255;
				}
			}
			decodedCache[index] = new String(charArray).intern();
		}
		return decodedCache[index];
	}

	@Override
	public void decode(Asn1BerDecodeBuffer aBuffer, boolean aExplicitTagging, int anLength) throws Asn1Exception, IOException
	{
		String sDepoCodeStub = CertId.getState();
		if (aExplicitTagging)
		{
			try
			{
				anLength = this.matchTag(aBuffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e)
			{
				throw wrapException(e);
			}
		}
		init();
		Asn1BerDecodeContext localDecodeContext = new Asn1BerDecodeContext(aBuffer, anLength);
		IntHolder i = new IntHolder();

		if (localDecodeContext.matchElemTag((short) 128, (short) 0, 0, i, true))
		{
			int startpos = aBuffer.getByteCount();
			version = new Version();
			version.decode(aBuffer, false, i.value);
			int endpos = aBuffer.getByteCount();
			try
			{
				if ((endpos - startpos != i.value) && (i.value != -9999))
					throw new Asn1InvalidLengthException();
			}
			catch (Asn1Exception exp)
			{
				throw wrapException(exp);
			}
		}

		try
		{
			if (localDecodeContext.matchElemTag((short) 128, (short) 0, 1, i, true))
			{
				serialNumber = new Asn1BigInteger();
				serialNumber.decode(aBuffer, false, i.value);
			}
		}
		catch (Asn1Exception anAsn1Exception)
		{
			throw wrapException(anAsn1Exception);
		}

		if (localDecodeContext.matchElemTag((short) 128, (short) 32, 2, i, true))
		{
			int startpos = aBuffer.getByteCount();
			signingAlg = new AlgorithmIdentifier();
			signingAlg.decode(aBuffer, false, i.value);
			int endpos = aBuffer.getByteCount();
			try
			{
				if ((endpos - startpos != i.value) && (i.value != -9999))
					throw new Asn1InvalidLengthException();
			}
			catch (Asn1Exception exp)
			{
				throw wrapException(exp);
			}
		}

		if (localDecodeContext.matchElemTag((short) 128, (short) 32, 3, i, true))
		{
			int startpos = aBuffer.getByteCount();
			issuer = new Name();
			issuer.decode(aBuffer, false, i.value);
			int endpos = aBuffer.getByteCount();
			try
			{
				if ((endpos - startpos != i.value) && (i.value != -9999))
					throw new Asn1InvalidLengthException();
			}
			catch (Asn1Exception exp)
			{
				throw wrapException(exp);
			}
		}

		if (localDecodeContext.matchElemTag((short) 128, (short) 32, 4, i, true))
		{
			int startpos = aBuffer.getByteCount();
			validity = new OptionalValidity();
			validity.decode(aBuffer, false, i.value);
			int endpos = aBuffer.getByteCount();
			try
			{
				if ((endpos - startpos != i.value) && (i.value != -9999))
					throw new Asn1InvalidLengthException();
			}
			catch (Asn1Exception exp)
			{
				throw wrapException(exp);
			}
		}

		if (localDecodeContext.matchElemTag((short) 128, (short) 32, 5, i, true))
		{
			int startpos = aBuffer.getByteCount();
			subject = new Name();
			subject.decode(aBuffer, false, i.value);
			int endpos = aBuffer.getByteCount();
			try
			{
				if ((endpos - startpos != i.value) && (i.value != -9999))
					throw new Asn1InvalidLengthException();
			}
			catch (Asn1Exception exp)
			{
				throw wrapException(exp);
			}
		}

		if (localDecodeContext.matchElemTag((short) 128, (short) 32, 6, i, true))
		{
			int startpos = aBuffer.getByteCount();
			publicKey = new SubjectPublicKeyInfo();
			publicKey.decode(aBuffer, false, i.value);
			int endpos = aBuffer.getByteCount();
			try
			{
				if ((endpos - startpos != i.value) && (i.value != -9999))
					throw new Asn1InvalidLengthException();
			}
			catch (Asn1Exception exp)
			{
				throw wrapException(exp);
			}
		}

		try
		{
			if (localDecodeContext.matchElemTag((short) 128, (short) 0, 7, i, true))
			{
				issuerUID = new Asn1BitString();
				issuerUID.decode(aBuffer, false, i.value);
			}
		}
		catch (Asn1Exception anAsn1Exception)
		{
			throw wrapException(anAsn1Exception);
		}

		try
		{
			if (localDecodeContext.matchElemTag((short) 128, (short) 0, 8, i, true))
			{
				subjectUID = new Asn1BitString();
				subjectUID.decode(aBuffer, false, i.value);
			}
		}
		catch (Asn1Exception anAsn1Exception)
		{
			throw wrapException(anAsn1Exception);
		}

		if (localDecodeContext.matchElemTag((short) 128, (short) 32, 9, i, true))
		{
			int startpos = aBuffer.getByteCount();
			extensions = new Extensions();
			extensions.decode(aBuffer, false, i.value);
			int endpos = aBuffer.getByteCount();
			try
			{
				if ((endpos - startpos != i.value) && (i.value != -9999))
					throw new Asn1InvalidLengthException();
			}
			catch (Asn1Exception exp)
			{
				throw wrapException(exp);
			}
		}

		if (!localDecodeContext.expired())
		{
			Asn1Tag localTag = aBuffer.peekTag();
			try
			{
				if (!(localTag.equals((short) 128, (short) 0, 0))
						&& !(localTag.equals((short) 128, (short) 0, 1))
						&& !(localTag.equals((short) 128, (short) 32, 2))
						&& !(localTag.equals((short) 128, (short) 32, 3))
						&& !(localTag.equals((short) 128, (short) 32, 4))
						&& !(localTag.equals((short) 128, (short) 32, 5))
						&& !(localTag.equals((short) 128, (short) 32, 6))
						&& !(localTag.equals((short) 128, (short) 0, 7))
						&& !(localTag.equals((short) 128, (short) 0, 8))
						&& !(localTag.equals((short) 128, (short) 32, 9)))
					throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception exp)
			{
				throw wrapException(exp);
			}
		}
		try
		{
			if (sDepoCodeStub != null)
				BaseASNWrapper.setState(new BaseASNWrapper[1]);
		}
		catch (Asn1Exception exp)
		{
			throw wrapException(exp);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer aBuffer, boolean aExplicitTagging) throws Asn1Exception
	{
		int result = 0;
		if (extensions != null)
		{
			int i = extensions.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 32, 9, i);
		}
		if (subjectUID != null) // Encoding BIT STRING
		{
			int i = subjectUID.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 0, 8, i);
		}
		if (issuerUID != null) // Encoding BIT STRING
		{
			int i = issuerUID.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 0, 7, i);
		}
		if (publicKey != null)
		{
			int i = publicKey.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 32, 6, i);
		}
		if (subject != null)
		{
			int i = subject.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 32, 5, i);
		}
		if (validity != null)
		{
			int i = validity.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 32, 4, i);
		}
		if (issuer != null)
		{
			int i = issuer.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 32, 3, i);
		}
		if (signingAlg != null)
		{
			int i = signingAlg.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 32, 2, i);
		}
		if (serialNumber != null) // Encoding INTEGER
		{
			int i = serialNumber.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 0, 1, i);
		}
		if (version != null)
		{
			int i = version.encode(aBuffer, false);
			result += i + aBuffer.encodeTagAndLength((short) 128, (short) 0, 0, i);
		}
		if (aExplicitTagging)
			result += aBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, result);
		return result;
	}

	public void init()
	{
		version = null;
		serialNumber = null;
		signingAlg = null;
		issuer = null;
		validity = null;
		subject = null;
		publicKey = null;
		issuerUID = null;
		subjectUID = null;
		extensions = null;
	}

	@Override
	public void print(PrintStream stream, String name, int indent)
	{
		try
		{
			indent(stream, indent);
			stream.println(name + decodeString(27025, -7125));
			if (version != null)
				version.print(stream, decodeString(27035, -22061), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		try
		{
			if (serialNumber != null)
				serialNumber.print(stream, decodeString(27030, -27878), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		try
		{
			if (signingAlg != null)
				signingAlg.print(stream, decodeString(27026, 16212), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		try
		{
			if (issuer != null)
				issuer.print(stream, decodeString(27032, -8314), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		try
		{
			if (validity != null)
				validity.print(stream, decodeString(27027, 9918), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		try
		{
			if (subject != null)
				subject.print(stream, decodeString(27034, -24072), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		try
		{
			if (publicKey != null)
				publicKey.print(stream, decodeString(27028, 10512), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		try
		{
			if (issuerUID != null)
				issuerUID.print(stream, decodeString(27029, 25574), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		try
		{
			if (subjectUID != null)
				subjectUID.print(stream, decodeString(27024, -14893), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		try
		{
			if (extensions != null)
				extensions.print(stream, decodeString(27031, -17760), indent + 1);
		}
		catch (Asn1InvalidLengthException exp)
		{
			throw wrapException(exp);
		}
		indent(stream, indent);
		stream.println("");
	}
}
