/*
 * Holds a key object's header attributes and fills them by walking the A0 header block of a raw
 * object. CreateHeaderFromSDO first maps the type byte to a key type, and that type decides
 * whether try-count and non-repudiation entries are kept. Length, access rules, name, info and
 * usage counts are taken for any accepted type.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

public class SDOHeader{
	
	public byte keyID;
	public byte[] name;
    public int maxTryCount;
    public int remTryCount;
    public int maxUsageCount;
    public int nonRepFlag;
    public int len;
    public ARR access;
    public byte[] berTLVInfo;
    public byte[] info;
    public int remUsageCount;
    
    public SDOHeader()
    {
    	keyID = 0;
		name = null;
		remTryCount = maxUsageCount = maxTryCount = 0;
		remUsageCount = 0;
		// len and nonRepFlag start at -1 and keep that value unless a parsed header has an 80 or
		// 9E entry.
		len = -1;
		access = null;
		berTLVInfo = info = null;
		nonRepFlag = -1;
    }
    
   /**
    * Sets every field except remTryCount and remUsageCount, which keep Java's default of 0.
    */
   public SDOHeader(byte keyID, byte[] name, int maxTryCount, int maxUsageCount,int nonRepFlag, int len, ARR access, byte[] BERTLVInfo, byte[] info){
		
		this.keyID = keyID;
		this.name = name;
		this.maxTryCount = maxTryCount;
		this.maxUsageCount = maxUsageCount;
		this.nonRepFlag = nonRepFlag;
		this.len = len;
		this.access = access;
		berTLVInfo = BERTLVInfo;
		this.info = info;
	}
    
    /**
     * Expects the type at SDO[1], the key ID at SDO[2], and A0 at SDO[4] with a one-byte length at
     * SDO[5], so entries start at offset 6. A field is overwritten only when its tag is present,
     * so earlier values survive for the others.
     */
    public void CreateHeaderFromSDO(byte[] SDO){     
        KeyType keyType;
        byte tmpType = SDO[1];
        // The type byte decides which optional entries apply. Any value outside the listed ones
        // throws before any field changes.
        if (tmpType == (byte)0x8A)   keyType = KeyType.SYMMETRIC;
        else if (tmpType == (byte)0x8A)   keyType = KeyType.SYMMETRIC_AES;
        else if (tmpType == (byte)0x8B)   keyType = KeyType.SYMMETRIC_3DES;
        else if (tmpType == (byte)0x90)   keyType = KeyType.PRIVATE_RSA;
        else if (tmpType == (byte)0xA0)   keyType = KeyType.PUBLIC_RSA;
        else if (tmpType == (byte)0x81)   keyType = KeyType.PIN;
        else if (tmpType == (byte)0x91)   keyType = KeyType.PRIVATE_ECC;
        else
            throw new AkisRuntimeException("Invalid parameter");

        if(SDO[4] != (byte)0xA0)// Header is corrupted
            throw new AkisRuntimeException("Invalid parameter");

        keyID = SDO[2];

        int i;

        // Each step skips the tag, the one-byte length and the value. The loop runs to the end of
        // the array rather than the end of the A0 block, and tags not listed are passed over.
        for(i = 6; i < SDO.length; i+= (SDO[i + 1] & 0xFF) + 2)// Check headers one by one
        {
            int tagLen = SDO[i + 1] & 0xFF;
            // An entry whose stated length runs past the array is rejected.
            if(i + 2 + tagLen > SDO.length)
                throw new AkisRuntimeException("Invalid parameter");

            switch (SDO[i])
            {
            case (byte)0x80:
            	// Both bytes are read unsigned, so 01 80 gives 384.
            	len = (SDO[i + 2] & 0xFF) * 256 + (SDO[i + 3] & 0xFF);
                break;
            case (byte)0xA1:
                byte[] temp = new byte[tagLen];
    			System.arraycopy(SDO, i + 2, temp, 0, temp.length);
    	        access = new ARR(temp);
                break;
            case (byte)0xA5:
                byte[] temp2 = new byte[tagLen];
    			System.arraycopy(SDO, i + 2, temp2, 0, temp2.length);
                berTLVInfo = temp2;
                break;
            case (byte)0x84:
                byte[] temp3 = new byte[tagLen];
    			System.arraycopy(SDO, i + 2, temp3, 0, temp3.length);
    			name = temp3;
                break;
            case (byte)0x85:
                byte[] temp4 = new byte[tagLen];
    			System.arraycopy(SDO, i + 2, temp4, 0, temp4.length);
                info = temp4;
                break;
            case (byte)0x9E:
                if(keyType == KeyType.PRIVATE_RSA || keyType == KeyType.PRIVATE_ECC)
                    nonRepFlag = SDO[i + 2];
                break;
            // Try counts are one signed byte, so FF gives -1. They are kept only for symmetric and
            // PIN types.
            case (byte)0x9A:
                if (keyType == KeyType.SYMMETRIC_3DES || keyType == KeyType.SYMMETRIC_AES || keyType == KeyType.SYMMETRIC || keyType == KeyType.PIN)
                    maxTryCount = (int)(SDO[i + 2]);
                break;
            case (byte)0x9B:
                if (keyType == KeyType.SYMMETRIC_3DES || keyType == KeyType.SYMMETRIC_AES|| keyType == KeyType.SYMMETRIC || keyType == KeyType.PIN)
                    remTryCount = (int)(SDO[i + 2]);
                break;
            // Usage counts are two unsigned bytes, high byte first, so 00 0A gives 10.
            case (byte)0x9C:
                maxUsageCount = (SDO[i + 2] & 0xFF) * 256 + (SDO[i + 3] & 0xFF);   
                break;
            case (byte)0x9D:
            	remUsageCount = (SDO[i + 2] & 0xFF) * 256 + (SDO[i + 3] & 0xFF);
                break;

            default:
                break;
            }
        }
    }
}
