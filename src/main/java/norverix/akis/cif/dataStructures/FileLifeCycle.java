/*
 * Maps file life cycle status bytes to named states and back.
 */
package norverix.akis.cif.dataStructures;

public enum FileLifeCycle {
	NO_INFORMATION((byte)0x00),
	CREATION((byte)0x01),
	INITIALIZATION((byte)0x03),
	OPERATION_ACTIVE((byte)0x05),
	OPERATION_DEACTIVE((byte)0x04),
	TERMINATION((byte)0x09)
	;

	protected byte mValue;
	
	FileLifeCycle(byte value){
		mValue = value;
	}
	
	public byte getValue(){
		return mValue;
	}
	
	/**
	 * A linear search over the constants. Any other byte, such as 0x02, yields null, so callers
	 * must check the result.
	 */
	public static FileLifeCycle getLifeCycle(byte lCycle){
		for(FileLifeCycle FLC : FileLifeCycle.values()){
			if(FLC.getValue() == lCycle) return FLC;
		}
		return null;
	}

}
