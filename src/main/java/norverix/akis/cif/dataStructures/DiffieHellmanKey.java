package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

/**
 * Class holds Diffie-Hellman key including headers
 * */
public class DiffieHellmanKey 
{
	//Fields of this class
	public SDOHeaderGezgin header;
	private final byte[] prv;
	private byte[] pub;
	private byte[] modulus;
	
	/**Default constructor*/
	public DiffieHellmanKey()
	{
		header = new SDOHeaderGezgin();
		prv = null;
		pub = null;
		modulus = null;
	}
	
	/**This function sets the Diffie-Hellman key object with the given parameters.
	 * Key parts of odd length are padded with a leading zero byte.
	 * @param header SDO header for the Diffie-Hellman key
	 * @param prv Private key of Diffie-Hellman key
	 * @param pub Public key of Diffie-Hellman key
	 * @param modulus Modulus part of Diffie-Hellman key */
	public DiffieHellmanKey(SDOHeaderGezgin header,byte[] prv,byte[] pub, byte[] modulus){
		this.header=header;
		byte[] temp;
		// An odd-length part gets a leading zero byte, e.g. a 127-byte value becomes 128 bytes.
		// prv and modulus must not be null here; pub may be.
		if(prv.length%2!=0){
			temp = new byte[prv.length + 1];
			temp[0] = 0;
			System.arraycopy(prv, 0, temp, 1, prv.length);
			this.prv = temp;			
		}
		else this.prv = prv;
			
		if(pub!=null){
			if(pub.length%2!=0){
				temp = new byte[pub.length + 1];
				temp[0] = 0;
				System.arraycopy(pub, 0, temp, 1, pub.length);							
				this.pub = temp;
			}
			else this.pub = pub;
		}
		else this.pub = null;
		
		if(modulus.length%2!=0){
			temp = new byte[modulus.length + 1];
			temp[0] = 0;
			System.arraycopy(modulus, 0, temp, 1, modulus.length);
			this.modulus = temp;			
		}
		else this.modulus = modulus;		
	}
	
	/**Creates SDO header as a byte array from the Diffie-Hellman key object.
	 * @param keyType Type of the key, expected value is "KeyType.PRIVATE_DH"
	 * @param fromServer When true the name value is included and the key template is left out
	 * @return Returns SDO header as a byte array corresponding to the Diffie-Hellman key*/
	public byte[] CreateSDOHeaderList(KeyType keyType, boolean fromServer){
		// The fixed 256-byte buffer holds everything written before trimming; a long name when
		// fromServer is true could overrun it.
		byte[] sdo=new byte[256];
		
		if(header.effectiveDate!=null&&header.effectiveDate.length!=6)
			throw new AkisRuntimeException("Invalid parameter");
		if(header.expirationDate!=null&&header.expirationDate.length!=6)
			throw new AkisRuntimeException("Invalid parameter");
		
		int i=0;
		// The outer 0x4D wrapper and its length byte are written only for a card-side request,
		// which shifts every later offset by 2.
		if(!fromServer){
			sdo[i++]=(byte)0x4D;
			sdo[i++]=(byte)0x00;
		}
		
		if(keyType!=KeyType.PRIVATE_DH)
			throw new AkisRuntimeException("Invalid parameter");
		
		sdo[i++]=(byte)0xBF;
		sdo[i++]=(byte)0x92;
		
		//KeyID
		sdo[i++]=header.keyID;
		// Length of the 0xBF92 object; it is patched once the total size is known.
		sdo[i++]=(byte)0x00;	// length, set at the end
		
		sdo[i++]=(byte)0xA0;
		int headerLenIndex=i;
		sdo[i++]=(byte)0x00;
		
		//Name is not always included in all reqest formats
		if(header.name!=null){
			sdo[i++]=(byte)0x84;
			sdo[i++]=(byte)header.name.length;
			// The 0x84 length is always written, but the name bytes are written only when
			// fromServer is true.
			if(fromServer){
				System.arraycopy(header.name, 0, sdo, i, header.name.length);
				i+=header.name.length;
			}
		}
		// Counts the bytes after the A0 length byte, e.g. an empty name gives 84 00, so the length
		// is 2.
		sdo[headerLenIndex]=(byte)(i-headerLenIndex-1);
		
		if(keyType==KeyType.PRIVATE_DH&&!fromServer){
			if(prv==null||modulus==null)
				throw new AkisRuntimeException("Invalid parameter");
			
			//Key struct tag
			sdo[i++]=(byte)0x7F;
			sdo[i++]=(byte)0x48;
			int keyLenIndex=i;
			sdo[i++]=(byte)0x00;
			
			sdo[i++]=(byte)0x85;
			// Only tags and lengths are written, never key bytes, so the card gets the sizes of
			// the parts.
			byte[] prvLen=Conversions.GetBerLen(prv.length);
			System.arraycopy(prvLen, 0, sdo, i, prvLen.length);
			i+=prvLen.length;
			
			if(pub!=null){
				sdo[i++]=(byte)0x84;
				byte[] pubLen=Conversions.GetBerLen(pub.length);
				System.arraycopy(pubLen, 0, sdo, i, pubLen.length);
				i+=pubLen.length;
			}
			
			sdo[i++]=(byte)0x81;
			byte[] modLen=Conversions.GetBerLen(modulus.length);
			System.arraycopy(modLen, 0, sdo, i, modLen.length);
			i+=modLen.length;
			sdo[keyLenIndex]=(byte)(i-keyLenIndex-1);
		}
		
		if(!fromServer){
			// With the wrapper, sdo[1] covers everything after the first two bytes, and sdo[5]
			// takes off the BF 92 id len 4 bytes, e.g. i=20 gives 18 and 14. All lengths are
			// single bytes, so contents must stay under 128 bytes.
			sdo[1]=(byte)(i-2);
			sdo[5]=(byte)(sdo[1]-4);
		}
		else
			sdo[3]=(byte)(i-4);
		
		byte[] sdo1=new byte[i];
		System.arraycopy(sdo, 0, sdo1, 0, i);
		return sdo1;
	}
	
	/**Creates SDO header as a byte array from the Diffie-Hellman key object, with the additional 0x82 and 0x83 entries in the key template.
	 * @param keyType Type of the key, expected value is "KeyType.PRIVATE_DH"
	 * @param fromServer When true the name value is included and the key template is left out
	 * @return Returns SDO header as a byte array corresponding to the Diffie-Hellman key*/
	public byte[] CreateSDOHeaderListv10(KeyType keyType, boolean fromServer){
		byte[] sdo=new byte[256];
		
		if(header.effectiveDate!=null&&header.effectiveDate.length!=6)
			throw new AkisRuntimeException("Invalid parameter");
		if(header.expirationDate!=null&&header.expirationDate.length!=6)
			throw new AkisRuntimeException("Invalid parameter");
		
		int i=0;
		if(!fromServer){
			sdo[i++]=(byte)0x4D;
			sdo[i++]=(byte)0x00;
		}
		
		if(keyType!=KeyType.PRIVATE_DH)
			throw new AkisRuntimeException("Invalid parameter");
		
		sdo[i++]=(byte)0xBF;
		sdo[i++]=(byte)0x92;
		
		//KeyID
		sdo[i++]=header.keyID;
		sdo[i++]=(byte)0x00;	// length, set at the end
		
		sdo[i++]=(byte)0xA0;
		int headerLenIndex=i;
		sdo[i++]=(byte)0x00;
		
		//Name is not always included in all reqest formats
		if(header.name!=null){
			sdo[i++]=(byte)0x84;
			sdo[i++]=(byte)header.name.length;
			if(fromServer){
				System.arraycopy(header.name, 0, sdo, i, header.name.length);
				i+=header.name.length;
			}
		}
		sdo[headerLenIndex]=(byte)(i-headerLenIndex-1);
		
		if(keyType==KeyType.PRIVATE_DH&&!fromServer){
			if(prv==null||modulus==null)
				throw new AkisRuntimeException("Invalid parameter");
			
			//Key struct tag
			sdo[i++]=(byte)0x7F;
			sdo[i++]=(byte)0x48;
			int keyLenIndex=i;
			sdo[i++]=(byte)0x00;
			
			sdo[i++]=(byte)0x85;
			byte[] prvLen=Conversions.GetBerLen(prv.length);
			System.arraycopy(prvLen, 0, sdo, i, prvLen.length);
			i+=prvLen.length;
			
			if(pub!=null){
				sdo[i++]=(byte)0x84;
				byte[] pubLen=Conversions.GetBerLen(pub.length);
				System.arraycopy(pubLen, 0, sdo, i, pubLen.length);
				i+=pubLen.length;
			}
			
			sdo[i++]=(byte)0x81;
			byte[] modLen=Conversions.GetBerLen(modulus.length);
			System.arraycopy(modLen, 0, sdo, i, modLen.length);
			i+=modLen.length;
			
			// Unlike CreateSDOHeaderList, entries 0x82 and 0x83 are written here, each followed by
			// the single byte 1 and no length byte.
			sdo[i++]=(byte)0x82;
			System.arraycopy(new byte[]{1}, 0, sdo, i, 1);
			i++;
			
			sdo[i++]=(byte)0x83;
			System.arraycopy(new byte[]{1}, 0, sdo, i, 1);
			i++;
			
			sdo[keyLenIndex]=(byte)(i-keyLenIndex-1);
		}
		
		if(!fromServer){
			sdo[1]=(byte)(i-2);
			sdo[5]=(byte)(sdo[1]-4);
		}
		else
			sdo[3]=(byte)(i-4);
		
		byte[] sdo1=new byte[i];
		System.arraycopy(sdo, 0, sdo1, 0, i);
		return sdo1;
	}
	
	/**
	 * Creates the SDO update data for one part of the key.
	 * @param keyType			Type of the key, expected value is "KeyType.PRIVATE_DH"
	 * @param SDOUField			Tag of the key part to be updated: 132 public, 133 private, 129 modulus
	 * @return 					SDO elements as byte array
	 * */
	public byte[] SDOUpdate(KeyType keyType, int SDOUField){
		byte[] keyData=new byte[512];
		byte[] sdo=new byte[512];
		
		sdo[0]=(byte)0xBF;
		// With an unmatched field code (or 132 with a null pub), only the 7F 48 tag is sent, with
		// no length.
		int keyDataLen=2;
		sdo[2]=header.keyID;
		
		if(keyType!=KeyType.PRIVATE_DH)
			throw new AkisRuntimeException("Invalid parameter");
		
		sdo[1]=(byte)0x92;
		keyData[0]=(byte)0x7F;
		keyData[1]=(byte)0x48;
		
		if(SDOUField==132&&pub!=null){	// public
			// The template length counts the inner tag byte, the full BER length of the value and
			// the value itself.
			byte[] templateLen=Conversions.GetBerLen(pub.length+1+Conversions.GetBerLen(pub.length).length);
			System.arraycopy(templateLen, 0, keyData, 2, templateLen.length);
			int j=2+templateLen.length;
			keyData[j++]=(byte)0x84;
			byte[] keyLen=Conversions.GetBerLen(pub.length);
			System.arraycopy(keyLen, 0, keyData, j, keyLen.length);
			j+=keyLen.length;
			System.arraycopy(pub, 0, keyData, j, pub.length);
			keyDataLen=j+pub.length;
		}
		else if(SDOUField==133){	// private key
			byte[] templateLen=Conversions.GetBerLen(prv.length+1+Conversions.GetBerLen(prv.length).length);
			System.arraycopy(templateLen, 0, keyData, 2, templateLen.length);
			int j=2+templateLen.length;
			keyData[j++]=(byte)0x85;
			byte[] keyLen=Conversions.GetBerLen(prv.length);
			System.arraycopy(keyLen, 0, keyData, j, keyLen.length);
			j+=keyLen.length;
			System.arraycopy(prv, 0, keyData, j, prv.length);
			keyDataLen=j+prv.length;
		}
		else if(SDOUField==129){	// modulus
			byte[] templateLen=Conversions.GetBerLen(modulus.length+1+Conversions.GetBerLen(modulus.length).length);
			System.arraycopy(templateLen, 0, keyData, 2, templateLen.length);
			int j=2+templateLen.length;
			keyData[j++]=(byte)0x81;
			byte[] keyLen=Conversions.GetBerLen(modulus.length);
			System.arraycopy(keyLen, 0, keyData, j, keyLen.length);
			j+=keyLen.length;
			System.arraycopy(modulus, 0, keyData, j, modulus.length);
			keyDataLen=j+modulus.length;
		}
		
		byte[] sdoLen=Conversions.GetBerLen(keyDataLen);
		System.arraycopy(sdoLen, 0, sdo, 3, sdoLen.length);
		// The BER length of the key data starts at index 3, after BF 92 and the key id.
		int i=sdoLen.length+3;
		System.arraycopy(keyData, 0, sdo, i, keyDataLen);
		i+=keyDataLen;
		
		byte[] sdo1=new byte[i];
		System.arraycopy(sdo, 0, sdo1, 0, i);
		return sdo1;
	}
	
	/**
	 * Reads the header, the public key or the modulus from SDO data.
	 * @param SDO The byte array that contains SDO data needed for headers and key.
	 * */
	public void CreateKeyFromSDO(byte[] SDO){
		if(SDO[0]!=(byte)0xBF){
			// The tag check applies only when the first byte is not 0xBF.
			if(SDO[1]!=(byte)0x92&&SDO[1]!=(byte)0xA2)
				throw new AkisRuntimeException("Invalid parameter");
		}
		
		// Skip tag, key id and BER length
		int i=3+(SDO[3]<0?(SDO[3]&0x7f)+1:1);
		
		if(SDO[i]==(byte)0xA0){
			header.CreateHeaderFromSDO(SDO);
		}
		else if(SDO[i+1]==0x49){
			int tagLen=2+(SDO[i+2]<0?(SDO[i+2]&0x7f)+1:1);
			int j=i+tagLen;
			
			//Reading TL for key
			if(SDO[j]==(byte)0x84){
				int start=j+1+(SDO[j+1]<0?(SDO[j+1]&0x7f)+1:1);
				pub=new byte[SDO.length-start];
				System.arraycopy(SDO, start, pub, 0, pub.length);
			}
			else if(SDO[j]==(byte)0x81){
				int start=j+1+(SDO[j+1]<0?(SDO[j+1]&0x7f)+1:1);
				modulus=new byte[SDO.length-start];
				System.arraycopy(SDO, start, modulus, 0, modulus.length);
			}
		}
	}
}
