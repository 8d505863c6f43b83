/*
 * Lists the descriptor byte values for dedicated, binary and record files. FDB writes getValue as
 * its first output byte.
 */
package norverix.akis.cif.dataStructures;

/**
 * 
 * Enum for file descriptor byte
 * 
 **/
public enum FileDescriptor {
	DedicatedFile ((byte)0x38),
	Binary ((byte)0x01),
	FixedRecord ((byte)0x02),
	VarRecord ((byte)0x04),
	FixedCycRecord ((byte)0x06);
	
	protected byte mValue;
	 
	FileDescriptor(byte value) {
		mValue = value;
	}
	
	public byte getValue() {
		return mValue;
	}
	
	/**
	 * Scans the constants in order and returns null for a byte that matches none, such as 0x03.
	 */
	public static FileDescriptor getFileDescriptor(byte b){
		for(FileDescriptor fd : FileDescriptor.values()){
			if(fd.getValue() == b) return fd;
		}
		return null;
	}
}
