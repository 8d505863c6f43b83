package norverix.akis.cif.dataStructures;

/**
 * Kind of a key object (SDO) on the card.
 */
public enum KeyType {
	PIN,
	PRIVATE_DH,
	PRIVATE_ECC,
	PRIVATE_RSA,
	PUBLIC_ECC,
	PUBLIC_RSA,
	SYMMETRIC,
	SYMMETRIC_3DES,
	SYMMETRIC_AES,
	UNKNOWN
}
