package norverix.akis.cif.dataStructures;

import java.util.Arrays;

/**
 * Holds the card blocked (tag 0xCB) and card locked (tag 0xCC) references, each a 2-byte file
 * identifier plus one record number; tag stays 0x00 when both halves are set.
 */
public class ARR
{
	private byte tag;
	private byte len;
	private byte[] fidCB;
	private byte[] fidCL;
	private byte recordNumberCB;
	private byte recordNumberCL;
	
	/**This function creates ARR object from file identifier, record number and whether this ARR belongs to card blocked or card locked case.
	 * @param isCL This parameter is whether or true or false and whether this ARR belongs to card blocked or card locked case accordingly.
	 * @param fid Byte array that contains the file identifier of card blocked or card locked access rules file.
	 * @param recordNumber Record number of the access rule file for either card blocked or card locked records.*/
	public ARR(boolean isCL,byte[] fid,byte recordNumber)
	{
		tag = 0x00;
		// Each half is encoded as 3 value bytes: 2 for the file identifier and 1 for the record
		// number.
		len = 0x03;
		
		if(isCL)
		{
			fidCL = new byte[2];
			tag = (byte)0xCC;
			// Only the first two bytes of fid are copied, so fid must have at least 2 elements.
			fidCL[0] = fid[0];
			fidCL[1] = fid[1];
			recordNumberCL = recordNumber;
		}
		
		else
		{
			fidCB = new byte[2];
			tag = (byte)0xCB;
			fidCB[0] = fid[0];
			fidCB[1] = fid[1];
			recordNumberCB = recordNumber;
		}
	}
	
	/**This function creates ARR object from its byte code.
	 * @param data Byte array received from the card.*/
	public ARR(byte[] data)
	{
		tag = 0x00;
		len = 0x03;
		
		// A 5-byte array is one TLV (tag, length, fid, record); a 10-byte array is two, with the
		// second TLV's value at indices 7..9.
		if(data.length==5)
		{
			// If the first byte is neither 0xCB nor 0xCC, no field is set and tag stays 0x00.
			if(data[0] == (byte)0xCB)
			{
				tag = (byte)0xCB;
				fidCB = new byte[2];
				fidCB[0] = data[2];
				fidCB[1] = data[3];
				recordNumberCB = data[4];
			}
			
			else if(data[0] == (byte)0xCC)
			{
				tag = (byte)0xCC;
				fidCL = new byte[2];
				fidCL[0] = data[2];
				fidCL[1] = data[3];
				recordNumberCL = data[4];
			}
		}
		
		else if(data.length==10)
		{
			// The two-TLV form leaves tag at 0x00, so toByteArray writes both halves back out.
			if(data[0] == (byte)0xCB)
			{
				fidCB = new byte[2];
				fidCB[0] = data[2];
				fidCB[1] = data[3];
				recordNumberCB = data[4];
				fidCL = new byte[2];
				fidCL[0] = data[7];
				fidCL[1] = data[8];
				recordNumberCL = data[9];
			}
			
			else if(data[0] == (byte)0xCC)
			{
				fidCL = new byte[2];
				fidCL[0] = data[2];
				fidCL[1] = data[3];
				recordNumberCL = data[4];
				fidCB = new byte[2];
				fidCB[0] = data[7];
				fidCB[1] = data[8];
				recordNumberCB = data[9];
			}
		}
	}
	
	/**This function creates ARR object from both card blocked and card locked case for file identifier and record number information.
	 * @param cbFid Byte array that contains the file identifier of card blocked access rules file.
	 * @param recordNumberCB Record number of the card blocked access rule file.
	 * @param clFid Byte array that contains the file identifier of card locked access rules file.
	 * @param recordNumberCL Record number of the card locked access rule file.*/
	public ARR(byte[] cbFid,byte recordNumberCB,byte[] clFid, byte recordNumberCL)
	{
		tag = 0x00;
		len = 0x03;
		fidCB = new byte[2];
		fidCB[0] = cbFid[0];
		fidCB[1] = cbFid[1];
		this.recordNumberCB = recordNumberCB;
		fidCL = new byte[2];
		fidCL[0] = clFid[0];
		fidCL[1] = clFid[1];
		this.recordNumberCL = recordNumberCL;
	}
	
	/**This function is to initialize ARR object.
	 * @param tag Tag information of the ARR object.
	 * @param len Length information of the ARR object.
	 * @param cbFid File identifier of the ARR object that corresponds to card blocked case.
	 * @param clFid File identifier of the ARR object that corresponds to card locked  case.
	 * @param recordNumberCB Record number of the ARR object that corresponds to card blocked case.
	 * @param recordNumberCL Record number of the ARR object that corresponds to card locked case.*/
	public ARR(byte tag, byte len, byte[] cbFid,byte[] clFid, byte recordNumberCB, byte recordNumberCL)
	{
		this.tag = tag;
		this.len = len;
		if(cbFid!=null)
			this.fidCB = Arrays.copyOf(cbFid, cbFid.length);
		if(clFid!=null)
			this.fidCL = Arrays.copyOf(clFid, clFid.length);
		this.recordNumberCB = recordNumberCB;
		this.recordNumberCL = recordNumberCL;
	}
	
	public byte[] toByteArray()
	{
		byte[] data;

		// 0xCB and 0xCC are negative as signed bytes, so a negative tag means a single-half object
		// and 0x00 means both halves.
		if(tag<0)
		{
			data = new byte[5];
			// The CB half is written when the tag is 0xCB; otherwise the CL half.
			if(tag==(byte)0xCB)
			{
				data[0] = tag;
				data[1] = len;
				data[2] = fidCB[0];
				data[3] = fidCB[1];
				data[4] = recordNumberCB;
			}
			
			else
			{
				data[0] = tag;
				data[1] = len;
				data[2] = fidCL[0];
				data[3] = fidCL[1];
				data[4] = recordNumberCL;
			}
		}
		
		else
		{
			data = new byte[10];
			// Output order is always CB first, then CL, whatever order the parsed input had.
			data[0] = (byte)0xCB;
			data[1] = len;
			data[2] = fidCB[0];
			data[3] = fidCB[1];
			data[4] = recordNumberCB;
			data[5] = (byte)0xCC;
			data[6] = len;
			data[7] = fidCL[0];
			data[8] = fidCL[1];
			data[9] = recordNumberCL;
		}
		
		return data;
	}
	
	public byte getTag()
	{
		return tag;
	}
	
	public byte getLen()
	{
		return len;
	}
	
	public byte[] getFidCB()
	{
		return fidCB;
	}
	
	public byte[] getFidCL()
	{
		return fidCL;
	}
	
	public byte getRecordNumberCB()
	{
		return recordNumberCB;
	}
	
	public byte getRecordNumberCL()
	{
		return recordNumberCL;
	}
}
