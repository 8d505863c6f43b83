package norverix.akis.cif.commands;

import java.math.BigInteger;
import java.util.Arrays;

import javax.smartcardio.ATR;

import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CIFFactory
{
	static
	{
		
		System.out.println("Set property");
		System.setProperty("sun.security.smartcardio.t0GetResponse", "false");
		System.setProperty("sun.security.smartcardio.t1GetResponse", "false");
	}
	/**
	 * Get CIF command set instance operating the card behind the given transmitter.
	 * @param cardTerminal Command transmitter connected to the card.
	 * @return CIF command set instance
	 * @throws AkisCardException If the card is not recognized or an error occurs
	 */
	public static AbstractAkisCommands getAkisCIFInstance(ICommandTransmitter cardTerminal) throws AkisCardException
	{		
		ATR atr = cardTerminal.atr();
		byte[] atrBytes = atr.getHistoricalBytes();
		byte[] atrAll = atr.getBytes();
		Version cardVersion = resolveVersionFromATR(atrAll,atrBytes);
		
		if (atrBytes[2] == 0x47 && ((cardVersion == Version.GEZGIN_V10_UEKAE_INF) || (cardVersion == Version.GEZGIN_V10_UEKAE_NXP) || (cardVersion == Version.GEZGIN_V01_UEKAE_NXP) || (cardVersion == Version.GEZGIN_V11_UEKAE_NXP) || (cardVersion == Version.GEZGIN_V11_UEKAE_INF))){
			return new CommandsGezgin10(cardTerminal, cardVersion);
		}
		else{
			if (cardVersion == Version.V10_UEKAE)
			{
				return new CommandsV10(cardTerminal, cardVersion);
			}
			else if (cardVersion == Version.V11_UEKAE_INF
					|| cardVersion == Version.V12_UEKAE_INF
		  			|| cardVersion == Version.V12_UEKAE_NXP
		  			|| cardVersion == Version.V121_UEKAE_INF
		  			|| cardVersion == Version.V121_UEKAE_NXP
		  			|| cardVersion == Version.V122_UEKAE_INF
		  			|| cardVersion == Version.V122_UEKAE_NXP
		  			|| cardVersion == Version.V122_UEKAE_UKiS_SMIC
		  			|| cardVersion == Version.V122_UEKAE_UKiS_HHNEC
		  			|| cardVersion == Version.V12_UEKAE_UKiS
		  			|| cardVersion == Version.V121_UEKAE_UKiS
		  			|| cardVersion == Version.V121_UEKAE_UKiS_SMIC
		  			|| cardVersion == Version.V121_UEKAE_UKIS_HHNEC
		  			|| cardVersion == Version.V13_UEKAE_INF)
			{
				return new CommandsV11(cardTerminal, cardVersion);
			}
			else if (cardVersion == Version.V14_UEKAE_NXP
					|| cardVersion == Version.V14_UEKAE_INF)
			{
				return new CommandsV14(cardTerminal, cardVersion);
			}
			else if (cardVersion == Version.V2_UEKAE_NXP
					|| cardVersion == Version.V2_UEKAE_INF
					|| cardVersion == Version.V21_UEKAE_NXP
					|| cardVersion == Version.V21_UEKAE_INF
					|| cardVersion == Version.V22_UEKAE_NXP
					|| cardVersion == Version.V22_UEKAE_INF
					|| cardVersion == Version.V22_UEKAE_UKIS_HHNEC
					|| cardVersion == Version.V22_UEKAE_UKIS_SMIC)
			{
				return new CommandsV20(cardTerminal, cardVersion);
			}
			else if (cardVersion == Version.V25_UEKAE_NXP
					|| cardVersion == Version.V25_UEKAE_INF)
			{
				return new CommandsV25(cardTerminal, cardVersion);
			}
			else if (cardVersion == Version.V26_UEKAE_NXP
					|| cardVersion == Version.V26_UEKAE_INF)
			{
				return new CommandsV25(cardTerminal, cardVersion);
			}
			else
			{
				throw new UnrecognizedCardException();
			}
		}
	}

	protected static String V10_ATR = "3BBA11008131FE4D55454B41452056312E30AE";
	
	/**
	 * Resolve card version from ATR
	 * @param atrAll All bytes of the ATR
	 * @param atr Historical bytes of the ATR
	 * @return Card version
	 * @throws UnrecognizedCardException If the card version cannot be resolved
	 */
	public static Version resolveVersionFromATR(byte[] atrAll, byte[] atr) throws UnrecognizedCardException
	{
		byte[] cardVersionBytes = new byte[2];
		byte[] versionUinfoV10 = {0x55, 0x45, 0x4B, 0x41, 0x45};
		try {
		if(java.util.Arrays.equals(versionUinfoV10, java.util.Arrays.copyOfRange(atr, 0, 5))){
			if(java.util.Arrays.equals(versionUinfoV10, java.util.Arrays.copyOfRange(atr, 0, 5))){
				cardVersionBytes[0] = 0x10;
				cardVersionBytes[1] = 0x12;
			}else{
				throw new UnrecognizedCardException();
			}
		}else if(atr[2] == 0x47)
		{
			byte version0 = atr[4];
			byte version1 = atr[5];
			version0 = (byte) (version0 & 0x7);
			version1 = (byte) ((version1>>7) & 0x1);			
			cardVersionBytes[0] = (byte) ((atr[4]&0xf0) | ((version0 << 1) + version1));
			cardVersionBytes[1] = (byte) (atr[3] & 0x3f); 
			cardVersionBytes[1] |= 0x30; 
		}	else if(atr[7] == ' ' && atr[8] == '\u0012'){
			cardVersionBytes[0] = (byte) atr[7];
			cardVersionBytes[1] = (byte) atr[8];
		}
		else if (atr[7] == ' ' && atr[8] == '\u0013')
		{
			cardVersionBytes[0] = (byte) atr[7];
			cardVersionBytes[1] = (byte) atr[8];
		}else if(atr[5] == ' ' && atr[4] == ' '){
			cardVersionBytes[0] = (byte) atr[5];
			cardVersionBytes[1] = (byte) (atr[6]&0x3f);
		}else if(atr[5] == ' '){
			byte version0 = atr[5];
			byte version1 = atr[6];
			version0 = (byte) (version0 & 0x7);
			version1 = (byte) ((version1>>7) & 0x1);	
			cardVersionBytes[0] = (byte) ((atr[5]&0xf0) | ((version0 << 1) + version1));
			cardVersionBytes[1] = atr[4];
		}else if(((byte)(atr[5]&0xf0)) == ' '){
			byte version0 = atr[5];
			byte version1 = atr[6];
			version0 = (byte) (version0 & 0x7);
			version1 = (byte) ((version1>>7) & 0x1);	
			cardVersionBytes[1] = (byte) (atr[4]&0x3f);
			cardVersionBytes[0] = (byte) ((atr[5]&0xf0) | ((version0 << 1) + version1));
		}else if(atrAll[9] == '\u0014' && atrAll[10] == '\u0013'){
			cardVersionBytes[0] = (byte) atrAll[9];
			cardVersionBytes[1] = (byte) atrAll[10];
		}else if(atrAll[9] == '\u0014' && atrAll[10] == '\u0012'){
			cardVersionBytes[0] = (byte) atrAll[9];
			cardVersionBytes[1] = (byte) atrAll[10];
		}else if(atr[0] == '\u0000' || ((byte) atr[0] == (byte) '\u0080'))
		{
			byte[] versionKeyBinAndV10Uinfo = Arrays.copyOfRange(atr, 2, 7);
			if(java.util.Arrays.equals(versionUinfoV10, versionKeyBinAndV10Uinfo)){
				cardVersionBytes[0] = atr[7];
				cardVersionBytes[1] = atr[8];
			}else {
				throw new UnrecognizedCardException();
			}
		}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new UnrecognizedCardException();
		}
		return Version.getVersion(new BigInteger(cardVersionBytes).intValue());
	}
}
