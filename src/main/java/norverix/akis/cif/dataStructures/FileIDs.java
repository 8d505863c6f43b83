package norverix.akis.cif.dataStructures;

/**
 * Fixed file identifiers.
 */
public class FileIDs {
	/**
	 * 3F00 is the master file's identifier in ISO/IEC 7816-4.
	 */
	public static byte[] MF = {(byte) 0x3F, (byte) 0x00};
}
