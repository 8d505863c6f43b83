package norverix.akis.cif.dataStructures;

/**
 * This class holds general information about a key.
 * */
public class AkisKey {
	// Protected Variables
	protected byte mKeyID;
	protected KeyType mkeyType;
	
	/**
	 * Leaves the key ID at 0 and the type null.
	 */
	public AkisKey(){}
	
	/**
	 * Method is the constructor for the AkisKey class
	 * @param keyID 		KeyID
	 * @param keyType 		KeyType
	 * */
	public AkisKey(byte keyID, KeyType keyType){
		mKeyID 		= keyID;
		mkeyType 	= keyType;
	}
	
	/**
	 * This function returns key unique identifier within the smart card.
	 * @return				This function returns key unique identifier.
	 * */
	public byte getKeyID(){return mKeyID;}
	
	/**
	 * This function returns type of the key.
	 * @return				This function returns a KeyType object, which identifies the type of the key. 
	 * */
	public KeyType getKeyType(){return mkeyType;}
}
