/*
 * Reads a file length from a response wrapped in tag 0x6F by finding tag 0x80 inside it with
 * TLVParser and combining its first two bytes.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.functions.TLVParser;

public class EF extends DF_EF{

	public byte type;
	public byte[] FID = new byte[2];
	public byte[] name = new byte[16];
	public byte erisimKosulu = 0x00;
	
	public int fileLength;
	
	public static byte MAIN_TAG = (byte)0x6F;
	public static byte FILE_LENGTH_TAG = (byte)0x80;

	/**
	 * fileLength stays 0 when rawData is null or empty, or when the lookup yields null.
	 */
	public EF(byte[] rawData) {
		if(rawData != null && rawData.length > 0){
			byte[] data = TLVParser.getTagData(rawData, MAIN_TAG);
			data = TLVParser.getTagData(data, FILE_LENGTH_TAG);
			if(data != null){
				// The first byte is the high byte and the second the low one, each masked to
				// unsigned: bytes 0x01 0x2C give 256 + 44 = 300.
				fileLength = ((int)(data[0] & 0x000000ff) << 8) + (int)(data[1] & 0x000000ff);
			}
			
		}
	}
	
	public int getFileLength(){
		return fileLength;
	}
	
}
