package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

/** SDO Headerı yapısı
*/
public class SDOHeaderGezgin extends SDOHeader{
	public byte[] effectiveDate;
	public byte[] expirationDate;
	public byte[] usageOID;
	
	/**
	 * Default constructor.
	 */
	public SDOHeaderGezgin(){
		super();
		effectiveDate		= null;
		expirationDate		= null;
		usageOID 			= null;
	}
	
	/**
	 * Verilen parametrelerle SDO Header nesnesini oluşturan constructor.
	 * Belirlenen parametreleri uygun değerlere set eder.
	 * 
	 * @param keyID Anahtar idsini belirleyen parametre.
	 * @param name SDO nun ismini belirleyen dizi.
	 * @param maxTryCount SDO için 0-255 max deneme sayısını belirleyen parametre.
	 * @param maxUsageCount SDO için 0-2^16 arası max kullanım sayısını belirleyen parametre.
	 * @param nonRepFlag SDO için non representation bitmapini belirleyen parameter.
	 * @param len SDO için uzunluğu belirleyen parametre.
	 * @param access SDO için access kontrolleri belirleyen parametre
	 * @param berTLVInfo SDO için TLV bilgilerini belirleyen parametre.
	 * @param info SDO için verilen bilgileri tutan parametre.
	 */
	
	public SDOHeaderGezgin( byte keyID, byte[] name, int maxTryCount, int maxUsageCount, int nonRepFlag, int len, ARR access, byte[] berTLVInfo, byte[] info){
		super(keyID, name,maxTryCount,maxUsageCount,nonRepFlag, len,access,berTLVInfo,info);
		effectiveDate		= null;
		expirationDate		= null;
		usageOID 			= null;
	}
	
	/**
	 * Fields this constructor does not take are set to -1 or null, which mark them as absent.
	 * CreateSDOHeaderList rejects a maxTryCount of -1 and leaves out maxUsageCount and len when
	 * they are -1.
	 */
	public SDOHeaderGezgin(byte keyID, byte[] name, byte[] effectiveDate, byte[] expirationDate, byte[] usageOID){

		this.keyID			= keyID;
		this.name 			= name;
		this.maxTryCount 	= -1;
		this.maxUsageCount 	= -1;
		this.nonRepFlag 	= -1;
		this.len 			= -1;
		this.access 		= null;
		this.berTLVInfo 	= null;
		this.info 			= null;
		
		this.effectiveDate 	= effectiveDate;
		this.expirationDate	= expirationDate;
		this.usageOID 		= usageOID;
	}
	
	/**
	 * SDO public verisinden herkese aciik anahtarin ozelliklerini alan fonksiyon
	 * 
	 * @param publicKeyPemBin
	 */
	@Override
	public void CreateHeaderFromSDO(byte[] publicKeyPemBin) {
		// Byte 1 picks the key type and byte 2 holds the key id. Byte 4 must be 0xA0. The tag and
		// length entries start at index 6, each one a tag byte, a one-byte length, and then the
		// value.
		int i = 0;
		KeyType t;
		if (publicKeyPemBin[1] == (byte) 0x90) {
			t = KeyType.PRIVATE_RSA;
		}
		else if(publicKeyPemBin[1] == (byte) 0xA0) {
			t = KeyType.PUBLIC_RSA;
		}
		else if(publicKeyPemBin[1] == (byte) 0x91) {
			t = KeyType.PRIVATE_ECC;
		}
		else if(publicKeyPemBin[1] == (byte) 0xA1) {
			t = KeyType.PUBLIC_ECC;
		}
		else if(publicKeyPemBin[1] == (byte) 0x92) {
			t = KeyType.PRIVATE_DH;
		}
		else {
			throw new AkisRuntimeException("Invalid parameter");
		}
		if (publicKeyPemBin[4] != (byte) 0xA0) {
			throw new AkisRuntimeException("Invalid parameter");
		}
		this.keyID = publicKeyPemBin[2];
		i = 6;
		while (i < publicKeyPemBin.length) {
			// i now points at the length byte, and the value starts at i + 1.
			switch (publicKeyPemBin[i++]) {
			// Tags 0x06, 0x24 and 0x25 fill usageOID, expirationDate and effectiveDate. Only
			// public key types keep them.
			case 0x06://UsageOID
				if ((t == KeyType.PUBLIC_ECC) || (t == KeyType.PUBLIC_RSA)){
					usageOID = new byte[publicKeyPemBin[i]];
					System.arraycopy(publicKeyPemBin, i + 1, usageOID, 0, publicKeyPemBin[i]);
				}
				break;
				
			case 0x24:
				if ((t == KeyType.PUBLIC_ECC) || (t == KeyType.PUBLIC_RSA)){
					expirationDate = new byte[publicKeyPemBin[i]];
					System.arraycopy(publicKeyPemBin, i + 1, expirationDate, 0, publicKeyPemBin[i]);
				}
				break;
				
			case 0x25:
				if ((t == KeyType.PUBLIC_ECC) || (t == KeyType.PUBLIC_RSA)){
					effectiveDate = new byte[publicKeyPemBin[i]];
					System.arraycopy(publicKeyPemBin, i + 1, effectiveDate, 0, publicKeyPemBin[i]);
				}
				break;
				
			case (byte) 0x84:
				name = new byte[publicKeyPemBin[i]];
				System.arraycopy(publicKeyPemBin, i + 1, name, 0, publicKeyPemBin[i]);
				break;
				
			default:
				break;
			}
			// Skips the value and then its length byte. For example, a tag at 6 with length 3 at 7
			// puts the next tag at 11.
			i += publicKeyPemBin[i];
			i++;
		}
	}

}
