/*
 * Holds the attributes of an RSA key in public fields: usage and protection flags, modulus size,
 * the key components as byte arrays, and start and end dates.
 */
package norverix.akis.cif.dataStructures;

public class RSAKeyFields {
	public int						keyID;
	public boolean 					local;
	public long 					modulusBit;
	public boolean 					sensitive;
	public boolean 					extractable;
	public boolean 					neverExtractable;
	public boolean 					encryption;
	public boolean 					decrypt;
	public boolean					signature;
	public boolean 					signRecover;
	public boolean 					verification;
	public boolean 					verifyRecover;
	public boolean 					derivation;
	public boolean 					wrap;
	public boolean 					unwrap;
	public byte[]       			modBytes;
	public byte[]       			private_Exponent;
	public byte[]       			public_Exponent;
	public byte[]           		prime_1;
	public byte[]           		prime_2;
	public byte[]           		exponent_1;
	public byte[]           		exponent_2;
	public byte[]           		coefficient;
	public DateFields startDate = new DateFields();
	public DateFields endDate 	= new DateFields();

	/**
	 * Each date is kept as fixed-width characters: four for the year and two each for the month
	 * and day. As an inner class, each instance belongs to the RSAKeyFields object that created
	 * it.
	 */
	public class DateFields{
		public char[] year  = new char[4];
		public char[] month = new char[2];
		public char[] day   = new char[2];
	}
}
