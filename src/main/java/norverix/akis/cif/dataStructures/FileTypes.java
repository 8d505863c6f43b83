/*
 * Holds four type bytes in FileType wrappers. The constructor's arguments fill binary, record,
 * recordRing and recordTLV in that order.
 */
package norverix.akis.cif.dataStructures;

public class FileTypes {
	
	public FileType binary;
	public FileType record;
	public FileType recordRing;
	public FileType recordTLV;
	
	public FileTypes(byte file_key, byte file_counter, byte key_container, byte certificate){
		binary = new FileType();
		binary.value = file_key;
		record = new FileType();
		record.value = file_counter;
		recordRing = new FileType();
		recordRing.value = key_container;
		recordTLV = new FileType();
		recordTLV.value = certificate;
	}

	/**
	 * A non-static inner class; value starts at 0x00 until the outer constructor overwrites it.
	 */
	public class FileType{
		public FileType(){
			value = 0x00;
		}
		public byte value = 0x00;
	}
}
