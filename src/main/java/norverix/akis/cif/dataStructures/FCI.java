/*
 * Models a file's control information: its length, descriptor bytes, identifier, name, short
 * identifier and access rule object. It is filled either from separate values through the
 * validating constructor or by parsing a card response. The byte array constructor and setFCI both
 * parse the same way: they take the body of tag 0x6F, or of 0x62 when 0x6F is absent, and read
 * each known tag from it with TLVParser. The parsed body is kept in fileProperties so that
 * getTagValue can fetch other tags later.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.TLVParser;

public class FCI {

	/**
	 * -1 means no length was given or found.
	 */
	protected int fileLength = -1;
	protected byte[] fileProperties;
	protected byte[] FDB = null;
	protected byte[] FID = null;
	protected byte[] DFName = null;
	protected byte[] FCI_FID = null;
	public byte SFI = (byte)0x00;
	protected ARR ARR = null;

	public static byte FCI_6F = (byte)0x6F;
	public static byte FCP_62 = (byte)0x62;

	public FCI(){
		fileProperties = null;
	}
	
	/**
	 * Throws AkisRuntimeException when FID and DFName are both missing, when SFI is 0x00 and FID
	 * is missing, or when fdb or arr yields a null byte array. fdb and arr themselves must not be
	 * null.
	 */
	public FCI(int fileLength, FDB fdb, byte[] FID, byte[] DFName, byte[] FCI_FID, byte SFI, ARR arr){

		if((FID == null && DFName == null) || (SFI == 0x00 && FID == null)) throw new AkisRuntimeException("Invalid parameter");
		// A zero or negative length leaves fileLength at -1.
		if(fileLength > 0) this.fileLength = fileLength;
		if(fdb.toByteArray() == null) throw new AkisRuntimeException("Invalid parameter");
		FDB = fdb.toByteArray();
		// Array arguments are copied, so later changes by the caller do not reach this object.
		if(FID != null){ System.arraycopy(FID, 0, (this.FID = new byte[FID.length]), 0, FID.length); }
		if(DFName != null){ System.arraycopy(DFName, 0, (this.DFName = new byte[DFName.length]), 0, DFName.length); }
		if(FCI_FID != null){ System.arraycopy(FCI_FID, 0, (this.FCI_FID = new byte[FCI_FID.length]), 0, FCI_FID.length); }
		// The SFI is stored shifted left three bits, so 5 becomes 0x28. A zero SFI leaves the
		// field at 0x00.
		if(SFI != 0x00){ this.SFI = (byte)(SFI << (byte)3); }
		if(arr.toByteArray() == null) throw new AkisRuntimeException("Invalid parameter");
		this.ARR = arr;
	}
	
	public FCI(byte[] fileProperties){
		if(fileProperties != null && fileProperties.length > 0){

			// The 0x6F template is tried first, and the 0x62 template only when 0x6F is not found.
			this.fileProperties = TLVParser.getTagData(fileProperties, FCI_6F);
			if(this.fileProperties == null){
				this.fileProperties = TLVParser.getTagData(fileProperties, FCP_62);
			}
			if(this.fileProperties != null){

				byte[] data = TLVParser.getTagData(this.fileProperties, FCITags.EFLength_80);
				if(data != null){
					// Two unsigned bytes, high then low: 0x04 0x00 gives 1024.
					fileLength = ((int)(data[0] & 0x000000ff) << 8) + (int)(data[1] & 0x000000ff);
				}

				FDB = TLVParser.getTagData(this.fileProperties, FCITags.FDB_82);
				FID = TLVParser.getTagData(this.fileProperties, FCITags.FID_83);
				DFName = TLVParser.getTagData(this.fileProperties, FCITags.DFName_84);
				FCI_FID = TLVParser.getTagData(this.fileProperties, FCITags.FCI_FID_87);
				data = TLVParser.getTagData(this.fileProperties, FCITags.SFI_88);
				if(data != null){
					// Keeps the top five bits of the first byte as a plain number: 0x28 becomes 5.
					// setSFI and the validating constructor store the shifted form instead.
					SFI = (byte)((data[0] >> 3) & 0x1f);
				}
				// The ARR object is built only when tag 0xA1 is present.
				data = TLVParser.getTagData(this.fileProperties, FCITags.ARR_A1);
				if(data != null){
					ARR = new ARR(data);
				}

			}		
		}
	}

	/**
	 * Repeats the byte array constructor's parsing on an existing object. FDB, FID, DFName and
	 * FCI_FID are overwritten with the lookup results. fileLength, SFI and ARR change only when
	 * their tags are found, so values from an earlier call can remain. A null or empty rawData
	 * changes nothing.
	 */
	public void setFCI(byte[] rawData){
		if(rawData != null && rawData.length > 0){

			this.fileProperties = TLVParser.getTagData(rawData, FCI_6F);
			if(this.fileProperties == null){
				this.fileProperties = TLVParser.getTagData(rawData, FCP_62);
			}
			if(this.fileProperties != null){

				byte[] data = TLVParser.getTagData(this.fileProperties, FCITags.EFLength_80);
				if(data != null){
					fileLength = ((int)(data[0] & 0x000000ff) << 8) + (int)(data[1] & 0x000000ff);
				}

				FDB = TLVParser.getTagData(this.fileProperties, FCITags.FDB_82);
				FID = TLVParser.getTagData(this.fileProperties, FCITags.FID_83);
				DFName = TLVParser.getTagData(this.fileProperties, FCITags.DFName_84);
				FCI_FID = TLVParser.getTagData(this.fileProperties, FCITags.FCI_FID_87);
				data = TLVParser.getTagData(this.fileProperties, FCITags.SFI_88);
				if(data != null){
					SFI = (byte)((data[0] >> 3) & 0x1f);
				}
				data = TLVParser.getTagData(this.fileProperties, FCITags.ARR_A1);
				if(data != null){
					ARR = new ARR(data);
				}

			}		
		}
	}

	public int getFileLength(){
		return fileLength;
	}

	public void setFileLength(int fileLength){
		this.fileLength = fileLength;
	}

	public byte[] getFDB(){
		return FDB;
	}

	/**
	 * fdb must not be null; its encoded bytes are stored.
	 */
	public void setFDB(FDB fdb){
		FDB = fdb.toByteArray();
	}

	public byte[] getFID(){
		return FID;
	}

	/**
	 * Copies the array; a null argument throws NullPointerException.
	 */
	public void setFID(byte[] FID){
		System.arraycopy(FID, 0, (this.FID = new byte[FID.length]), 0, FID.length);
	}

	public byte[] getDFName(){
		return DFName;
	}

	public void setDFName(byte[] DFName){
		System.arraycopy(DFName, 0, (this.DFName = new byte[DFName.length]), 0, DFName.length);
	}

	public byte[] getFCI_FID(){
		return FCI_FID;
	}

	public void setFCI_FID(byte[] FCI_FID){
		System.arraycopy(FCI_FID, 0, (this.FCI_FID = new byte[FCI_FID.length]), 0, FCI_FID.length);
	}

	public byte getSFI(){
		return SFI;
	}

	/**
	 * Stores the value shifted left three bits, so 3 becomes 0x18; the byte cast drops any higher
	 * bits.
	 */
	public void setSFI(byte SFI){
		this.SFI = (byte)(SFI << (byte)3);
	}

	public ARR getARR(){
		return ARR;
	}

	public void setARR(ARR ARR){
		this.ARR = ARR;
	}

	/**
	 * Searches the stored template body. That body is null after the no-argument constructor or
	 * when no 0x6F or 0x62 template was found.
	 */
	public byte[] getTagValue(byte tag){
		return TLVParser.getTagData(fileProperties, tag);
	}

	/**
	 * Searches TLV data supplied by the caller instead of the stored body.
	 */
	public byte[] getTagValue(byte[] rawTLVData, byte tag){
		return TLVParser.getTagData(rawTLVData, tag);
	}
}
