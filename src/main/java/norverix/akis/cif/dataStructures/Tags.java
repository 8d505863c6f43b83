/*
 * Integer codes for the tags written into SDO byte sequences. Builders cast them to byte, so
 * values from 0x80 upward become negative bytes, e.g. (byte) KMac is -112, and comparisons must
 * use the same cast. Several names share one value (0x91 serves KeyTag, KEnc and AsymmPriKeyECC),
 * so a tag's meaning depends on the structure around it.
 */
package norverix.akis.cif.dataStructures;

/**
 * SDO Ara Yapıların Tagleri
*
* Apdudan gönderilecek apduları oluşturmak için kullanılan taglerdir.
*/
public class Tags {
	public static final int KeyTag				   			=	0x91;
	public static final int Pin				                =	0x41;
	public static final int E				                =	0x82;
	/**
	 * First byte of every SymmetricKey output after the optional HeaderList prefix, followed by
	 * the key-type tag and the key ID.
	 */
	public static final int Key					            =	0xBF;
	public static final int KEnc			                =	0x91;
	public static final int KMac			                =	0x90;
	/**
	 * Prefix of the template form that CreateSDOHeaderList builds when onlyExistingValue is false.
	 */
	public static final int HeaderList			            =	0x4D;
	public static final int SymmKey3DES					    =	0x8B;
	public static final int SymDesKey					    =	0xA2;
	/**
	 * SymKeyTag and SymDesKey share 0xA2, the byte that SDOUpdate writes literally as its value
	 * tag.
	 */
	public static final int SymKeyTag					    =	0xA2;
	public static final int SymmKeyAES					    =	0x8A;
	public static final int SymmKey					        =	0x8A;
	/**
	 * Opens the header block whose one-byte length CreateSDOHeaderList patches after writing the
	 * entries.
	 */
	public static final int KeyHeader			            =	0xa0;
	public static final int ObjName				            =	0x84;	
	public static final int ObjLen				            =	0x80;
	public static final int MaxPinLen			            =	0x80;
	public static final int MinPinLen			            =	0x81;
	public static final int MaxTryCount						=	0x9A;
	public static final int RemTryCount						=	0x9B;
	public static final int MaxUsageCount					=	0x9C;
	public static final int RemUsageCount					=	0x9D;
	public static final int NonRepFlag						=	0x9E;
	public static final int Info				            =	0x85;
	public static final int DP				                =	0x95;
	public static final int DQ				                =	0x96;
	public static final int Q				                =	0x93;
	public static final int QInv				            =	0x94;
	public static final int N				                =	0x81;
	public static final int P				                =	0x92;
	public static final int CHR				                =	0x20;
	/**
	 * First byte of two-byte tags; combined with CHR it forms 0x5F20, the same value as
	 * ECC_PUK_CHR.
	 */
	public static final int CHTag				            =	0x5F;
	public static final int BerTLVInfo						= 	0xA5;
	public static final int PinObj				            =	0x81;
	public static final int PinVal				            =	0x82;
	public static final int PriKey				            =	0x48;
	public static final int PriKeyDH				        =	0x92;
	public static final int PubKeyDH				        =	0xA2;
	public static final int PubKey			                =	0x49;
	public static final int CHA				                =	0x4C;
	public static final int UsageOID						=	0x06;
	public static final int Pen				                =	0xC0;
	public static final int PrivateKeyIndicator				=	0x7F;
	public static final int AsymmPubKey				=	0xA0;
	public static final int AsymmPriKey				=	0x90;
	public static final int AsymmPubKeyECC			=	0xA1;
	public static final int AsymmPriKeyECC			=	0x91;
	public static final int DHPrvKey						=	0x48;
	public static final int DHPubKey					=	0x49;
	public static final int DHmodulus						=	0x81;
	public static final int DHorder							=	0x82;
	public static final int DHgenerator						=	0x83;
	public static final int DHpub							=	0x84;
	public static final int DHpri							=	0x85;
	public static final int ECC_BasepointX					= 	0xC3;
	public static final int ECC_BasepointY					= 	0xC4;
	public static final int ECC_PUK_PubX					= 	0xC5;
	public static final int ECC_PUK_PubY					= 	0xC6;
	public static final int ECC_Characteristic				= 	0xC7;
	public static final int ECC_PRK_CoefficientA			=   0x94;
	public static final int ECC_PRK_CoefficientB			=   0x95;
	public static final int ECC_PRK_Modulus				    =	0x93;
	public static final int ECC_Private						=	0x92;
	public static final int ECC_PRK_BasepointOrder			=   0x97;
	public static final int ECC_PUK_Modulus				    =	0x81;
	public static final int ECC_PUK_CoefficientA			=   0x82;
	public static final int ECC_PUK_CoefficientB			=   0x83;	
	public static final int ECC_PUK_BasepointOrder			=   0x85;
	public static final int ECC_PUK_PublicPoint 			=	0x86;
	public static final short ECC_PUK_CHR					= 	(short) 0x5F20;
	/**
	 * Two-byte tags; SDOHeaderGezgin.CreateHeaderFromSDO reads one tag byte at a time and matches
	 * only their second bytes, 0x25 and 0x24.
	 */
	public static final int EffectiveDate					= 	0x5F25;
	public static final int ExpirationDate					= 	0x5F24;
	/**
	 * Access entry; in template form its content is either one access byte or the ContactAccess
	 * and ContactlessAccess tags below.
	 */
	public static final int Access							= 	0xA1;
	public static final int ContactlessAccess				= 	0xCC;
	public static final int ContactAccess					= 	0xCB;
}
