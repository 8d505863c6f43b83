/*
 * Mode bytes that name the kinds of data that can be requested. Two pairs share a value: system
 * and cardLabel are both 0x06, and macRomCheckSum and cardRole are both 0x08. So a byte cannot be
 * mapped back to a single name. The fields are static but not final, so any code can reassign
 * them.
 */
package norverix.akis.cif.dataStructures;

public class GetDataModes {
	
	public static byte copyright = (byte)0x01;
	public static byte chip = (byte)0x02;
	public static byte atr = (byte)0x03;
	public static byte memory = (byte)0x04;
	public static byte cardType = (byte)0x05;
	public static byte system = (byte)0x06;
	public static byte cardLabel = (byte)0x06;
	public static byte romCheckSum = (byte)0x07;
	public static byte macRomCheckSum = (byte)0x08;
	public static byte cardRole = (byte)0x08;
	public static byte userInfo = (byte)0x09;
	public static byte versionInfo = (byte)0x0A;
	public static byte serialNumber = (byte)0x0B;
	public static byte oaoaPublicKey = (byte)0x0C;
	public static byte company = (byte)0x0D;
	public static byte applicationUnit = (byte)0x0E;
	public static byte cardSerialNumber = (byte)0x0F;
	public static byte currentDate = (byte)0x10;
	public static byte atrOptionalBytes = (byte)0x11;
	public static byte gemKeySeeds = (byte)0x12;
}
