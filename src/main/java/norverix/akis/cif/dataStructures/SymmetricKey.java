/*
 * Holds a symmetric key with its SDOHeader and serializes them as tag-length-value bytes built
 * from Tags. An object comes either from one key plus a KeyType or from a 16-byte KEnc/KMac pair,
 * and that decides which serializers work: the KeyType-and-boolean CreateSDOHeaderList and
 * SDOUpdate(int) read the pair, while the boolean-only CreateSDOHeaderList and SDOUpdate() read
 * type and key. Each serializer fills a scratch buffer, patches its length bytes afterwards and
 * returns a copy of the used prefix.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

/**
 Simetrik Anahtar Nesnesi
*
* SDO Header yapısını ve 3DES tipindeki simetrik anahtarı tutar ve simetrik anahtar işlemleri için gerekli fonksiyonları içerir.
*/
public class SymmetricKey {
	public SDOHeader header;
	public byte[] key;
	public KeyType type;
	/**
	 * KMac and KEnc are set only by the macKey/encKey constructor, each exactly 16 bytes; objects
	 * from the other constructors leave them null.
	 */
	private byte[] KMac;
	private byte[] KEnc;
	/**
	 * Default constructor.
	 */
	public SymmetricKey() {
		header = new SDOHeader();
		key = null;
		type = null;
		KMac = null;
		KEnc = null;
	}
	/**
	 * Bu constructor için parametre olarak 
	 * AES 128 anahtar verilmiş ise K enc ve K mac değerleri allocate edilir.
	 * @param header SDO Header için methodlarda ihtiyaç duyulan tüm değerler
	 * @param macKey mac için kullanılacak basit bir key
	 * @param encKey enc için kullanılacak basit bir key
	 */
	public SymmetricKey(SDOHeader header, byte[] macKey, byte[] encKey){
		this.header = header;
		
		if(encKey == null ||  macKey == null){
			throw new AkisRuntimeException("Invalid parameter");
		}
		if (encKey.length != 16 || macKey.length != 16) {
			throw new AkisRuntimeException("Invalid parameter");
		}
		KMac = macKey;
		KEnc = encKey;
	}
	/**
	 * Bu constructor için parametre olarak 
	 * private key olarak 3DES ya da AES ile şifrelenmiş bir değer
	 * @param header SDO Header için methodlarda ihtiyaç duyulan tüm değerler
	 * @param key private key
	 * @param type key tipi
	 */
	public SymmetricKey(SDOHeader header, byte[] key, KeyType type){
		if(header == null){
			throw new AkisRuntimeException("Invalid parameter");
		}
		if(key == null){
			throw new AkisRuntimeException("Invalid parameter");
		}
		// A 3DES key must be 16 bytes and an AES key 16, 24 or 32 bytes; any other type passes
		// with no length check.
		if(type == KeyType.SYMMETRIC_3DES && key.length != 16){
			throw new AkisRuntimeException("Invalid parameter");
		}
		if(type == KeyType.SYMMETRIC_AES){
			if( key.length != 16){
				if(key.length != 24){
					if(key.length != 32){
						throw new AkisRuntimeException("Invalid parameter");
					}
				}
			}
		}
		this.header = header;
		this.type = type;
		this.key = key;		
	}
	/**
	 *  App.HeaderList metoduna referans olarak verilen bir nesne
	 *  Usage OID, Effective Date, Expiration Date gibi special değerler içermez
	 * @param onlyExistingValue eğer bir de val. gönderilmiş ise kendi tagini boyunu olduğu gibi (ataşlamış) sdoyu ekler
	 * @param type
	 * @return bu nesneya ait headerı byte dizisi olarak geri döner
	 */
	public byte[] CreateSDOHeaderList(KeyType type,boolean onlyExistingValue) {
		byte [] ret;
		byte [] sdo = new byte[256];

		int x = 0;
		// Needs the KEnc/KMac pair, a non-null header.access and a set header.maxTryCount, where
		// -1 means unset.
		if(KEnc == null || KMac== null){
			throw new AkisRuntimeException("Invalid parameter");
		}
		if(header.access == null){
			throw new AkisRuntimeException("Invalid parameter");
		}
		if(header.maxTryCount == -1){
			throw new AkisRuntimeException("Invalid parameter");
		}
		// Template mode starts with the HeaderList tag and a length byte patched at the end, and
		// the entries below carry tags and lengths but no values.
		if(!onlyExistingValue){
			sdo[x++] = (byte) Tags.HeaderList;
			sdo[x++] = 0;
		}
		// The type parameter, not the type field, is checked here; only KeyType.SYMMETRIC is
		// accepted.
		if(type == KeyType.SYMMETRIC){
			sdo[x++] = (byte)Tags.Key;
			sdo[x++] = (byte)Tags.SymmKey;
			sdo[x++] = (byte) header.keyID;//key id
		}else {
			throw new AkisRuntimeException("Invalid parameter");
		}
		// A zero placeholder for the length of everything after the key ID, then KeyHeader and its
		// own length byte, whose index headerLen is 7 in template mode and 5 otherwise.
		sdo[x++] = (byte)0;
		sdo[x++] = (byte)Tags.KeyHeader;
		byte headerLen;
		headerLen = (byte) x++;
		sdo[headerLen] = (byte)0;

		if(null != header.name){
			// Masking to 0x7F and setting 0x80 keeps the tag's top bit set, so 0x84 stays 0x84.
			sdo[x++] = (byte)(Tags.ObjName&0x7F) | ((byte)0x80);
			sdo[x++] = (byte) header.name.length;
			if (onlyExistingValue){
				System.arraycopy(header.name, 0, sdo, x, header.name.length);
				x += header.name.length;
			}
		}

		sdo[x++] = (byte)Tags.MaxTryCount;
		sdo[x++] = (byte)1;	
			if (onlyExistingValue){
				sdo[x++] = (byte)header.maxTryCount;
			}

		// Written as two big-endian bytes, e.g. maxUsageCount 300 gives 0x01 0x2C; -1 omits the
		// entry.
		if (header.maxUsageCount != -1){
			sdo[x++] = (byte)Tags.MaxUsageCount;
			sdo[x++] = (byte)2;
			if (onlyExistingValue){
				sdo[x++] = (byte) (header.maxUsageCount>>8);
				sdo[x++] = (byte) (header.maxUsageCount);
			}
		}
		if(header.len != -1){
			sdo[x++] = (byte)(Tags.ObjLen&0x7F) | ((byte)0x80);
			sdo[x++] = (byte)2;
			if (onlyExistingValue){
				sdo[x++] = (byte) (header.len>>8);
				sdo[x++] = (byte) (header.len);
			}
		}
		sdo[x++] = (byte)(Tags.Access );
		if(onlyExistingValue) {
			sdo[x++] = (byte) (header.access.toByteArray().length);
			System.arraycopy(header.access.toByteArray(), 0, sdo, x, header.access.toByteArray().length);
			x += header.access.toByteArray().length;
		}
		else{
			// In template mode a 5-byte access encoding gives length 2, its first byte and 3; any
			// other size gives length 4 with ContactAccess and ContactlessAccess, each followed by
			// 3.
			if(header.access.toByteArray().length ==5 ) {
				sdo[x++] =(byte)2;
				sdo[x++] = header.access.toByteArray()[0];
				sdo[x++] = 3;
			}
			else{
				sdo[x++] = (byte)4;
				sdo[x++] = (byte)(Tags.ContactAccess);
				sdo[x++] = 3;
				sdo[x++] = (byte)(Tags.ContactlessAccess);
				sdo[x++] = 3;
			}
		}
		if(null != header.berTLVInfo ){
			sdo[x++] = (byte)(Tags.BerTLVInfo&0x7F)|((byte)0x80);;
			sdo[x++] = (byte) header.berTLVInfo.length;
			if (onlyExistingValue){
				System.arraycopy(header.berTLVInfo, 0, sdo, x, header.berTLVInfo.length);
				x += header.berTLVInfo.length;
			}
		}
		if(null != header.info ){
			sdo[x++] = (byte)(Tags.Info&0x7F)|((byte)0x80);;
			sdo[x++] = (byte) header.info.length;
			if (onlyExistingValue){
				System.arraycopy(header.info, 0, sdo, x, header.info.length);
				x += header.info.length;
			}
		}
		sdo[headerLen] = (byte) (x - headerLen - 1);
		//Only send the header for HeaderList Command
		if(!onlyExistingValue){
			// The template tail announces KEnc and KMac with their 16-byte lengths. With only the
			// try count and a 5-byte access, the header body is 9A 01 A1 02 xx 03, so sdo[7] = 6;
			// x ends at 20, giving sdo[1] = 18 and sdo[5] = 14, the latter leaving out Key,
			// SymmKey, the key ID and sdo[5] itself.
			sdo[x++] = (byte)Tags.SymKeyTag;
			sdo[x++] = (byte)4;
			sdo[x++] = (byte)Tags.KEnc;
			sdo[x++] = (byte) KEnc.length;
			sdo[x++] = (byte)Tags.KMac;
			sdo[x++] = (byte) KMac.length;
			sdo[1] = (byte) (x-2);	
			sdo[5] = (byte) (sdo[1]-4);	
		}else{
			// Without the HeaderList prefix the zero placeholder is at index 3 and counts every
			// byte after it.
			sdo[3] = (byte) (x - 4);
		}
		ret = new byte[x];
		System.arraycopy(sdo,0, ret,0, x);
		
		return ret;
	}

	/**
	 *  App.HeaderList metoduna referans olarak simetrik anahtarları 
	 *  Ekler
	 * @param onlyExistingValue 
	 * @return bu nesneya ait headerı byte dizisi olarak geri döner
	 */
	public byte[] CreateSDOHeaderList(boolean onlyExistingValue) {
		byte [] ret;
		byte [] sdo = new byte[256];

		int x = 0;
		// Same layout as the other overload, except that the key tag follows the type field (3DES
		// or AES, anything else throws), no try-count entry is written, and the tail announces a
		// single key.
		if(header.access == null){
			throw new AkisRuntimeException("Invalid parameter");
		}
		if(header.maxTryCount == -1){
			throw new AkisRuntimeException("Invalid parameter");
		}
		if(!onlyExistingValue){
			sdo[x++] = (byte) Tags.HeaderList;
			sdo[x++] = 0;
		}
		if(type == KeyType.SYMMETRIC_3DES){
			sdo[x++] = (byte)Tags.Key;
			sdo[x++] = (byte)Tags.SymmKey3DES;
			sdo[x++] = (byte) header.keyID;//key id
		}else if(type == KeyType.SYMMETRIC_AES){
			sdo[x++] = (byte)Tags.Key;
			sdo[x++] = (byte)Tags.SymmKeyAES;
			sdo[x++] = (byte) header.keyID;//key id
		}else {
			throw new AkisRuntimeException("Invalid parameter");
		}
		sdo[x++] = (byte)0;
		sdo[x++] = (byte)Tags.KeyHeader;
		byte headerLen;
		headerLen = (byte) x++;
		sdo[headerLen] = (byte)0;

		if(null != header.name){
			sdo[x++] = (byte)(Tags.ObjName&0x7F) | ((byte)0x80);
			sdo[x++] = (byte) header.name.length;
			if (onlyExistingValue){
				System.arraycopy(header.name, 0, sdo, x, header.name.length);
				x += header.name.length;
			}
		}

		if (header.maxUsageCount != -1){
			sdo[x++] = (byte)Tags.MaxUsageCount;
			sdo[x++] = (byte)2;
			if (onlyExistingValue){
				sdo[x++] = (byte) (header.maxUsageCount>>8);
				sdo[x++] = (byte) (header.maxUsageCount);
			}
		}
		if(header.len != -1){
			sdo[x++] = (byte)(Tags.ObjLen&0x7F) | ((byte)0x80);
			sdo[x++] = (byte)2;
			if (onlyExistingValue){
				sdo[x++] = (byte) (header.len>>8);
				sdo[x++] = (byte) (header.len);
			}
		}
		sdo[x++] = (byte)(Tags.Access );
		if(onlyExistingValue) {
			sdo[x++] = (byte) (header.access.toByteArray().length);
			System.arraycopy(header.access.toByteArray(), 0, sdo, x, header.access.toByteArray().length);
			x += header.access.toByteArray().length;
		}
		else{
			if(header.access.toByteArray().length ==5 ) {
				sdo[x++] =(byte)2;
				sdo[x++] = header.access.toByteArray()[0];
				sdo[x++] = 3;
			}
			else{
				sdo[x++] = (byte)4;
				sdo[x++] = (byte)(Tags.ContactAccess);
				sdo[x++] = 3;
				sdo[x++] = (byte)(Tags.ContactlessAccess);
				sdo[x++] = 3;
			}
		}
		if(null != header.berTLVInfo ){
			sdo[x++] = (byte)(Tags.BerTLVInfo&0x7F)|((byte)0x80);;
			sdo[x++] = (byte) header.berTLVInfo.length;
			if (onlyExistingValue){
				System.arraycopy(header.berTLVInfo, 0, sdo, x, header.berTLVInfo.length);
				x += header.berTLVInfo.length;
			}
		}
		if(null != header.info ){
			sdo[x++] = (byte)(Tags.Info&0x7F)|((byte)0x80);;
			sdo[x++] = (byte) header.info.length;
			if (onlyExistingValue){
				System.arraycopy(header.info, 0, sdo, x, header.info.length);
				x += header.info.length;
			}
		}
		sdo[headerLen] = (byte) (x - headerLen - 1);
		//Only send the header for HeaderList Command
		if(!onlyExistingValue){
			// Template tail A2 02 91 followed by the key length, e.g. 0x20 for a 32-byte AES key.
			sdo[x++] = (byte)Tags.SymKeyTag;
			sdo[x++] = (byte)2;
			sdo[x++] = (byte)Tags.KeyTag;
			sdo[x++] = (byte) key.length;
			sdo[1] = (byte) (x-2);	
			sdo[5] = (byte) (sdo[1]-4);	
		}else{
			sdo[3] = (byte) (x - 4);
		}
		ret = new byte[x];
		System.arraycopy(sdo,0, ret,0, x);
		
		return ret;
	}
	/**
	 * Builds the value part for a KEnc/KMac object, always tagged SymmKeyAES. choose is compared
	 * with byte-cast tags, so it must be (byte) Tags.KMac (-112) or (byte) Tags.KEnc (-111); any
	 * other value, the int 0x90 included, adds no key and leaves only the six-byte prefix.
	 */
	public byte[] SDOUpdate(int choose) {
		byte [] ret;
		byte [] sdo = new byte[512];

		int x = 0;
		sdo[x++] = (byte) Tags.Key;
		sdo[x++] = (byte) (Tags.SymmKeyAES );
		sdo[x++] = (byte) (header.keyID);
		sdo[x++] = (byte) 0x00;	
		sdo[x++] = (byte) 0xA2;//ValTag
		sdo[x++] = (byte) 0;//ValLen
		if(choose == (byte) Tags.KMac) {
			sdo[x++] = (byte) (Tags.KMac& 0xFF);
			sdo[x++] = (byte) KMac.length;
			System.arraycopy(KMac,  0, sdo,  x, KMac.length);

			x += KMac.length;
		}
		else if(choose == (byte) Tags.KEnc) {
			sdo[x++] = (byte) (Tags.KEnc& 0xFF);
			sdo[x++] = (byte) KEnc.length;
			System.arraycopy(KEnc,  0, sdo,  x, KEnc.length);
			x += KEnc.length;
		}
		// sdo[5] covers the key TLV and sdo[3] also covers 0xA2 and its length: a 16-byte KMac
		// gives x = 24, sdo[5] = 18 and sdo[3] = 20.
		sdo[5] = (byte)(x - 6);    
		sdo[3] = (byte)(x - 4);
		ret = new byte[x];
		System.arraycopy(sdo, 0, ret, 0, x);
		return ret;
	}
	/**
	 * Builds the value part for a key/type object as one KeyTag TLV; any type other than
	 * SYMMETRIC_3DES, null included, uses SymmKeyAES.
	 */
	public byte[] SDOUpdate() {
		byte [] ret;
		byte [] sdo = new byte[512];

		int x = 0;
		sdo[x++] = (byte) Tags.Key;
		if(type ==  KeyType.SYMMETRIC_3DES) {
			sdo[x++] = (byte) (Tags.SymmKey3DES );
		}
		else {
			sdo[x++] = (byte) (Tags.SymmKeyAES );
		}
		sdo[x++] = (byte) (header.keyID);
		sdo[x++] = (byte) 0x00;	
		sdo[x++] = (byte) 0xA2;//ValTag
		sdo[x++] = (byte) 0;//ValLen
			sdo[x++] = (byte) (Tags.KeyTag& 0xFF);
			sdo[x++] = (byte) key.length;
			System.arraycopy(key,  0, sdo,  x, key.length);

			x += key.length;
		// A 32-byte AES key gives x = 40, sdo[5] = 34 and sdo[3] = 36.
		sdo[5] = (byte)(x - 6);    
		sdo[3] = (byte)(x - 4);
		ret = new byte[x];
		System.arraycopy(sdo, 0, ret, 0, x);
		return ret;
	}
	
}
