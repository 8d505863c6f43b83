/*
 * Maps two-byte card version codes to enum constants, either directly from an int or by deriving
 * the code from a card's ATR. The ATR path tries a fixed sequence of byte patterns, builds two
 * version bytes from the first one that matches, and looks them up through the int path, so a code
 * that no constant carries yields null.
 */
package norverix.akis.cif.dataStructures;

import java.math.BigInteger;
import java.util.Arrays;

import javax.smartcardio.ATR;

import norverix.akis.cif.akisExceptions.UnrecognizedCardException;

public enum Version {
	V10_UEKAE(0x1012),
	V11_UEKAE_INF(0x1112),
	V12_UEKAE_INF(0x1212),
	V12_UEKAE_NXP(0x1213),
	V121_UEKAE_INF(0x1252),
	V121_UEKAE_NXP(0x1253),
	V122_UEKAE_INF(0x1292),
	V122_UEKAE_NXP(0x1293),
	V12_UEKAE_UKiS(0x1221),
	V121_UEKAE_UKiS(0x1261),
	V121_UEKAE_UKIS_HHNEC(0x1264),
	V122_UEKAE_UKiS_HHNEC(0x12A4),
	V122_UEKAE_UKiS_SMIC(0x12A5),
	V121_UEKAE_UKiS_SMIC(0x12A1),
	V13_UEKAE_INF(0x1312),
	V14_UEKAE_INF(0x1412),
	V14_UEKAE_NXP(0x1413),
	V2_UEKAE_INF(0x2012),
	V2_UEKAE_NXP(0x2013),
	V21_UEKAE_INF(0x2112),
	V21_UEKAE_NXP(0x2113),
	V22_UEKAE_INF(0x2212),
	V22_UEKAE_NXP(0x2213),
	V22_UEKAE_UKIS_HHNEC(0x2224),
	V22_UEKAE_UKIS_SMIC(0x2225),
	V25_UEKAE_NXP(0x2513),
	V25_UEKAE_INF(0x2512),
	V26_UEKAE_NXP(0x2613),
	V26_UEKAE_INF(0x2612),
	GEZGIN_V10_UEKAE_INF(0x1032), 
	GEZGIN_V10_UEKAE_NXP(0x1033),
	
	GEZGIN_V01_UEKAE_NXP(0x0133),
	
	GEZGIN_V11_UEKAE_INF(0x1132),
	GEZGIN_V11_UEKAE_NXP(0x1133);
	
	
	protected int mValue; 
	
	Version(int value) 
	{ 
		this.mValue = value; 
	}
	
	public int getValue() 
	{ 
		return mValue; 
	}
	
	/**
	 * Linear search over distinct codes; returns null for any unknown code.
	 */
	public static Version getVersion(int value) 
	{
	    for (Version type : Version.values()) { 
	        if (type.getValue() == value) {
	            return type;
	        }
	    }
		return null;
	}
	
	public static Version getVersion(byte[] atr)
	{
		byte[] hexaVersionByte = new byte[2];
		byte[] hexaIdentiferArray = new byte[] {(byte)0x55, (byte)0x45, (byte)0x4B, (byte)0x41, (byte)0x45};
		int identifierOffset = 0;
		// The checks below read the parsed historical bytes, except two that read raw ATR bytes 9
		// and 10.
		ATR atrObject = new ATR(atr);
		byte[] historicalBytes = atrObject.getHistoricalBytes();
		
		// An identifier at the very start of the historical bytes fixes the code to 0x1012,
		// V10_UEKAE.
		if (Arrays.equals(hexaIdentiferArray, Arrays.copyOfRange(historicalBytes, identifierOffset, 
				identifierOffset + hexaIdentiferArray.length)))
		{ 
			hexaVersionByte[0] = 0x10;
			hexaVersionByte[1] = 0x12;
		}
		else if (historicalBytes[2] == 0x47)
		{
			// Merges the low three bits of byte 4 shifted left, the top bit of byte 5 and the high
			// nibble of byte 4; byte 4 = 0x10, byte 5 = 0x80 and byte 3 = 0x02 give 0x11 and 0x32,
			// GEZGIN_V11_UEKAE_INF.
			hexaVersionByte[0] = (byte)(((byte)(((historicalBytes[4] & 0x07) << 1) + ((historicalBytes[5] >> 7) & 0x01)) ) | historicalBytes[4] & 0xF0);
			hexaVersionByte[1] = (byte) ((historicalBytes[3]& 0x3F) | 0x30);
		}
		else if (historicalBytes[7] == 0x20 && historicalBytes[8] == 0x12)
		{ 
			hexaVersionByte[0] = historicalBytes[7];
			hexaVersionByte[1] = historicalBytes[8];
		}
		else if (historicalBytes[7] == 0x20 && historicalBytes[8] == 0x13)
		{ 
			hexaVersionByte[0] = historicalBytes[7];
			hexaVersionByte[1] = historicalBytes[8];
		}
		else if (historicalBytes[5] == 0x20 && historicalBytes[4] == 0x20)
		{ 
			// This test must precede the plain byte-5 test below, which would otherwise take ATRs
			// whose bytes 4 and 5 are both 0x20.
			hexaVersionByte[0] = historicalBytes[5];
			hexaVersionByte[1] = (byte) (historicalBytes[6] & 0x3F);
		}
		else if (historicalBytes[5] == 0x20)
		{ 
			// Same bit merge on bytes 5 and 6: byte 5 = 0x20 with byte 6's top bit set and byte 4
			// = 0x13 gives 0x2113, V21_UEKAE_NXP.
			hexaVersionByte[0] = (byte) (((byte)(((historicalBytes[5] & 0x07) << 1) + ((historicalBytes[6] >> 7) & 0x01)) ) | historicalBytes[5] & 0xF0);
			hexaVersionByte[1] = historicalBytes[4];
		}
		else if ((byte)(historicalBytes[5] & 0xF0) == 0x20)
		{ 
			hexaVersionByte[0] = (byte) (((byte)(((historicalBytes[5] & 0x07) << 1) + ((historicalBytes[6] >> 7) & 0x01)) ) | historicalBytes[5] & 0xF0);
			hexaVersionByte[1] = (byte) (historicalBytes[4] & 0x3F);
		}
		else if (atr[9] == 0x14 && atr[10] == 0x13)
		{
			hexaVersionByte[0] = atr[9];
			hexaVersionByte[1] = atr[10];
		}
		else if (atr[9] == 0x14 && atr[10] == 0x12)
		{
			hexaVersionByte[0] = atr[9];
			hexaVersionByte[1] = atr[10];
		}
		else if (historicalBytes[0] == 0x00 || (byte)historicalBytes[0] == (byte)0x80)
		{ 
			// Historical bytes starting with 0x00 or 0x80 must carry the identifier at offset 2,
			// otherwise UnrecognizedCardException is thrown; the code is the two bytes right after
			// it.
			identifierOffset = 2;
			if (!Arrays.equals(hexaIdentiferArray, Arrays.copyOfRange(historicalBytes, identifierOffset, 
					identifierOffset + hexaIdentiferArray.length))) 
			{ 
				throw new UnrecognizedCardException(); 
			}
			
			hexaVersionByte[0] = historicalBytes[identifierOffset + hexaIdentiferArray.length];
			hexaVersionByte[1] = historicalBytes[identifierOffset + hexaIdentiferArray.length + 1];
		}
		
	// BigInteger reads the two bytes as a signed big-endian number, e.g. 0x20 0x12 gives 0x2012,
	// V2_UEKAE_INF; if no branch matched, both bytes stay zero and the lookup returns null.
	return Version.getVersion(new BigInteger(hexaVersionByte).intValue());
	}
}
