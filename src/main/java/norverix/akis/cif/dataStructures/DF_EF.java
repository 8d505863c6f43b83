package norverix.akis.cif.dataStructures;

/**
 * One directory record: file type, FID, name and access condition.
 */
public class DF_EF {

	public byte type;
	/**
	 * Fixed sizes: FID 2 bytes, name 16; unused bytes stay zero.
	 */
	public byte[] FID = new byte[2];
	public byte[] name = new byte[16];
	public byte erisimKosulu;

	public DF_EF() {
	}
}
