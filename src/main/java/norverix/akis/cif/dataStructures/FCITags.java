/*
 * Single-byte tags for the fields inside a file control template. FCI uses 0x80, 0x82, 0x83, 0x84,
 * 0x87, 0x88 and 0xA1 from this list.
 */
package norverix.akis.cif.dataStructures;

public class FCITags {

	public static final byte EFLength_80 = (byte)0x80;
	public static final byte EFLength_81 = (byte)0x81;
	public static final byte FDB_82 = (byte)0x82;
	public static final byte FID_83 = (byte)0x83;
	public static final byte DFName_84 = (byte)0x84;
	public static final byte SFI_88 = (byte)0x88;
	public static final byte ARR_A1 = (byte)0xA1;
	public static final byte AccessInfo_86 = (byte)0x86;
	public static final byte FCI_FID_87 = (byte)0x87;
	public static final byte LCS_8A = (byte)0x8A;
	public static final byte SAExp_8B = (byte)0x8B;
	
	
}
