package norverix.akis.cif.dataStructures;

/**
 * This enumeration contains the algorithms that may be needed in some operations.
 * */

public enum Algorithm
{
	/**Signature Algorithms for RSA*/
	PKCS_1_5(1),
	PKCS_PSS(2),
	ISO_9796_2_S_1(3),
	ISO_9796_2_S_2(4),
	OAEP(5),
	
	/**Hash Algorithms*/
	SHA_1(6),
	SHA_256(7),
	SHA_384(8),
	SHA_512(9),
	
	/**Symmetric Key Algorithms*/
	AES_CBC(10),
	AES_ECB(11),
	DES3_CBC(12),
	DES3_ECB(13),
	
	AES_Mac(14),
	AES_CMac(15),
	DES3_RetailMac(16),
	DES3_Mac(17),
	DES3_CMac(18),
	ECC(19);

	/**Integer corresponding to the algorithm name.*/
	private int mValue;
	
	/**This function creates Algorithm object from an integer.
	 * @param value Integer that corresponds to an algorithm.*/
	Algorithm(int value)
	{
		mValue=value;
	}
	
	/**Returns the value of algorithm in integer format.*/
	public int getValue()
	{
		return mValue;
	}
}
