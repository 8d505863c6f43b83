/*
 * Builds the file descriptor bytes for a file: a descriptor byte, optionally followed by a data
 * coding byte, the record length and the record count. Each constructor accepts only certain
 * FileDescriptor kinds and throws AkisRuntimeException otherwise. As a result, toByteArray can
 * rely on recordLength and recordNumber being either -1 or positive.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

public class FDB {

	private byte dataCodingByte = 0x00;
	/**
	 * -1 means not set; toByteArray then emits only the descriptor byte.
	 */
	private int recordLength = -1;
	private int recordNumber = -1;
	private FileDescriptor fd;

	/**
	 * Constructor with File Descriptor Byte only
	 * 
	 * @param fd
	 **/
	public FDB(FileDescriptor fd){
		// The record kinds need sizes, so this constructor refuses them.
		if(fd == FileDescriptor.FixedRecord || fd == FileDescriptor.FixedCycRecord) throw new AkisRuntimeException("Requires more parameters.");
		this.fd = fd;
	}

	/**
	 * Constructor with File Descriptor Byte and information of record length
	 * 
	 * @param fd FixedRecord
	 * @param recordLength record length
	 **/
	public FDB(FileDescriptor fd, int recordLength){

		// Only FixedRecord is accepted, and recordLength must be positive.
		if(fd != FileDescriptor.FixedRecord) throw new AkisRuntimeException("Invalid parameter");
		this.fd = fd;
		
		if(recordLength > 0) this.recordLength = recordLength;
		else throw new AkisRuntimeException("Invalid parameter");
	}

	/**
	 * Constructor with File Descriptor Byte and information of record information
	 * 
	 * @param fd
	 * @param recordLength Length of Record
	 * @param recordNumber Number of Records
	 **/
	public FDB(FileDescriptor fd, int recordLength, int recordNumber){
		if(fd != FileDescriptor.FixedRecord && fd != FileDescriptor.FixedCycRecord) throw new AkisRuntimeException("Invalid parameter");
		this.fd = fd;
		
		if(recordLength > 0) this.recordLength = recordLength;
		else throw new AkisRuntimeException("Invalid parameter");
		
		if(recordNumber > 0) this.recordNumber = recordNumber;
		else throw new AkisRuntimeException("Invalid parameter");
	}
	
	/**
	 * Output length is 1 byte with no record length, 2 plus the length's bytes with a record
	 * length only, and 4 plus the count's bytes when both are set. For example, FixedRecord with
	 * length 20 and count 10 gives fd, 0x00, 0x00, 0x14, 0x0A.
	 */
	public byte[] toByteArray(){
		
		int size = 1;
		if(recordLength > 0){
			size += (intToByteArray(recordLength).length + 1);
			if(recordNumber > 0) size = intToByteArray(recordNumber).length + 4;
		}
		
		byte[] fdbRaw = new byte[size];
		
		fdbRaw[0] = this.fd.getValue();
		
		byte[] tmp;
		
		if(recordLength > 0){
			// dataCodingByte is 0x00 in all of the code shown.
			fdbRaw[1] = this.dataCodingByte;
			tmp = intToByteArray(recordLength);
			System.arraycopy(tmp, 0, fdbRaw, 2, tmp.length);
			if(recordNumber > 0){
				tmp = intToByteArray(recordLength);
				// When a count is present, the length always fills indexes 2 and 3, so a one-byte
				// length is written as 0x00 followed by its value.
				if(tmp.length == 1){
					fdbRaw[2] = (byte)0x00;
					fdbRaw[3] = tmp[0];
				}else{
					System.arraycopy(tmp, 0, fdbRaw, 2, tmp.length);
				}
				tmp = intToByteArray(recordNumber);
				System.arraycopy(tmp, 0, fdbRaw, 4, tmp.length);
			}
		}
		
		return fdbRaw;
	}
	
	/**
	 * Values of 256 or more give two bytes, high then low, keeping only the low 16 bits. Smaller
	 * values give one byte.
	 */
	protected byte[] intToByteArray(int intValue){
		if(intValue >= 256){
			byte[] byteArray = new byte[2];
			byteArray[0] = (byte)(intValue >> 8);
			byteArray[1] = (byte)(intValue);
			return byteArray;
		}else{
			byte[] byteArray = new byte[1];
			byteArray[0] = (byte)(intValue);
			return byteArray;
		}
	}
}
