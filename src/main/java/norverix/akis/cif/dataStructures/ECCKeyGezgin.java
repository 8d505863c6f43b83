/*
 * Holds the parts of an elliptic-curve key and turns them into byte strings of tag-length-value
 * entries: an SDO header, a private scalar, curve parameters, a public point and an optional
 * 12-byte CHR. One constructor fills the private side and another fills the public side, and each
 * builds its own ECCParams from the getters of the one it is given. CreateSDOHeaderList emits a
 * header list for a private or public key. In secure mode that list carries the header values;
 * otherwise it is a 4D wrapper that lists only tags and lengths of the header and key components.
 * SDOUpdate emits one key component, chosen by its tag, together with its value, under BF 91 or BF
 * A1 and the key ID. Both methods read the fields a constructor set, so a key type whose fields
 * were never set fails once those fields are read.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

/**
 * Fields are set only by the constructors. The two builder methods read them and write into fresh
 * local buffers.
 */
public class ECCKeyGezgin {
	/**
	 * Public field. Both builders read keyID from it, and CreateSDOHeaderList also reads name,
	 * dates and usageOID, skipping each of those that is null.
	 */
	public SDOHeaderGezgin 	header;
    /**
     * Private scalar, held at even length. The private-key constructor pads an odd-length input.
     * It stays null for keys built by the other constructors.
     */
    private byte[] private_ecc;
    private ECCParams 		eccParams;
    private ECCPoint   		eccPoint;
    /**
     * When the public-key constructor sets it, it is exactly 12 bytes. Both builders encode it
     * under tag 5F20.
     */
    private byte[] 			CHR;

    /** 
	 * Empty constructor
	 */
	public ECCKeyGezgin() {
		// eccParams gets an empty ECCParams rather than null. private_ecc, eccPoint and CHR stay
		// null for this instance.
		header = new SDOHeaderGezgin();
        private_ecc = null;
        eccParams = new ECCParams();
        eccPoint = null;
        CHR = null;
	}
	
	/** 
	 * Returns true if CHR exists
	 */
	public boolean isCHRExists() {
		// True for any non-null CHR, which the public constructor limits to 12 bytes.
		if (CHR == null)
			return false;
		else
			return true;
	}
	
	/**  
	 * To construct a Private ECCKey object
	 */
	public ECCKeyGezgin(SDOHeaderGezgin header, byte[] private_ecc, ECCParams eccParams) {
		
		this.header = header;
		
        // Odd lengths get one leading 0x00 byte: a 31-byte array becomes 32 bytes, with element 0
        // set to 0x00 and elements 1 to 31 holding the input. A null private_ecc throws
        // NullPointerException at this length check.
        if((private_ecc.length % 2) != 0) {
	        byte[] temp_private_ecc = new byte[private_ecc.length + 1];
			temp_private_ecc[0] = (byte)0x00;
			System.arraycopy(private_ecc, 0, temp_private_ecc, 1, private_ecc.length); // padding
		    this.private_ecc = temp_private_ecc;
		} else {
			// Even-length input is stored as the caller's own array reference, so later changes to
			// that array show up in this key.
			this.private_ecc = private_ecc;
		}

		// A new ECCParams is built from the seven getter values. eccPoint and CHR are not assigned
		// here and keep their null defaults.
		this.eccParams = new ECCParams(eccParams.getCharacteristic(), eccParams.getModulus(), eccParams.getCoefficientA(),
				                       eccParams.getCoefficientB(), eccParams.getBasepointX(), eccParams.getBasepointY(), eccParams.getBasepointOrder());
		
    }
	
	
	/**  
	 * To construct a Public ECCKey object
	 */
	public ECCKeyGezgin(SDOHeaderGezgin header, ECCParams eccParams, ECCPoint eccPoint, byte[] CHR) {
		
		// private_ecc is not assigned in this constructor and stays null.
		this.header = header;
		
		this.eccParams = new ECCParams(eccParams.getCharacteristic(), eccParams.getModulus(), eccParams.getCoefficientA(),
				                       eccParams.getCoefficientB(), eccParams.getBasepointX(), eccParams.getBasepointY(), eccParams.getBasepointOrder());
		
		// A null eccPoint argument throws NullPointerException at getX.
		this.eccPoint = new ECCPoint(eccPoint.getX(), eccPoint.getY());
		
		if(CHR != null) {
			// A supplied CHR must be exactly 12 bytes. Null is accepted and leaves the key without
			// a CHR, which both builders then skip.
			if(CHR.length != 12) {
    			throw new AkisRuntimeException("Invalid parameter");
			} else {
				this.CHR = CHR;
			}
		}
	}

	/**  
	 * To get the SDO header list related with the cipher operation as TLV structure
	 */
	public byte[] CreateSDOHeaderList(KeyType keyType, boolean bSecure) {
		// Fixed 256-byte work buffer, trimmed at the end to the i bytes written. The index i
		// always points at the next free byte.
		byte SDO[]      = new byte[256];
		int  i=0;

		// Non-secure output starts with tag 4D and a length placeholder at index 1, filled in at
		// the end. This shifts every later offset by two.
		if (!bSecure) {
			SDO[i++] = 0x4D;
			SDO[i++] = 0x00;
		}

		// Only PRIVATE_ECC and PUBLIC_ECC are accepted; any other KeyType throws
		// AkisRuntimeException.
		if(keyType == KeyType.PRIVATE_ECC) {
			SDO[i++] = (byte)0xBF;            // <SDO Pool>
			SDO[i++] = (byte)0x91;    
		} else if(keyType == KeyType.PUBLIC_ECC) {
			SDO[i++] = (byte)0xBF;            // <SDO Pool>
			SDO[i++] = (byte)0xA1;                     
		} else
			throw new AkisRuntimeException("Invalid parameter");

		// The pool tag and keyID are followed by a one-byte length placeholder, overwritten near
		// the end. It sits at index 3 in secure mode and at index 5 otherwise.
		SDO[i++] = (byte)header.keyID;   // <SDO Header>
		SDO[i++] = 0x00;
		
		SDO[i++] = (byte)0xA0;
		// temp remembers where the A0 length byte sits, so it can be filled once the header
		// entries after it are written.
		int temp = i++;
		SDO[temp] = 0x00;
		
		if((header.name != null)) {
			SDO[i++] = (byte)0x84;
			SDO[i++] = (byte)header.name.length;
			// In secure mode the name value follows its tag and length; otherwise only tag 84 and
			// the length are written.
			if(bSecure) {
    			System.arraycopy(header.name, 0, SDO, i, header.name.length);
	    		i += header.name.length;
			}
		}

		// Dates and usage OID are listed only for public keys. Each date is always given length 6,
		// and in secure mode exactly six bytes are copied from it.
		if(keyType == KeyType.PUBLIC_ECC) {
			if((header.effectiveDate != null)) {
				SDO[i++] = (byte)0x5F;
				SDO[i++] = (byte)0x25;
		    	SDO[i++] = (byte)0x06;
				if(bSecure) {
			    	System.arraycopy(header.effectiveDate, 0, SDO, i, 6);
		    		i += 6;
				}
			}
			
			if((header.expirationDate != null)) {
				SDO[i++] = (byte)0x5F;
				SDO[i++] = (byte)0x24;
				SDO[i++] = (byte)0x06;
				if(bSecure) {
			    	System.arraycopy(header.expirationDate, 0, SDO, i, 6);
				    i += 6;
				}
			}
        
			if(header.usageOID != null) {
				SDO[i++] = (byte)0x06;
				SDO[i++] = (byte)header.usageOID.length;
				if(bSecure) {
					System.arraycopy(header.usageOID, 0, SDO, i, header.usageOID.length);
					i += header.usageOID.length;
				}
			}
		}	
		
		// Counts the bytes written after the A0 length byte. Example, secure private key with a
		// 4-byte name: BF 91 keyID 00 A0 00 84 04 plus the 4 name bytes gives i = 12 and temp = 5,
		// so SDO[5] = 6.
		SDO[temp] = (byte)(i - (temp + 1));
		  
		if(!bSecure) {
			// Non-secure mode needs every curve parameter to be present and a characteristic of 0
			// or 1; otherwise AkisRuntimeException is thrown.
			if((eccParams == null) || (eccParams.getCharacteristic() != 0 && eccParams.getCharacteristic() != 1) || (eccParams.getModulus() == null) || eccParams.getCoefficientA() == null || 
				(eccParams.getCoefficientB() == null) || (eccParams.getBasepointX() == null) || (eccParams.getBasepointY() == null) || (eccParams.getBasepointOrder() == null))  
    			throw new AkisRuntimeException("Invalid parameter");

		    int    charachteristic = eccParams.getCharacteristic();
            byte[] modulus = eccParams.getModulus();
			byte[] coeffA = eccParams.getCoefficientA();
			byte[] coeffB = eccParams.getCoefficientB();
			byte[] base_x = eccParams.getBasepointX();
			byte[] base_y = eccParams.getBasepointY();
			byte[] order = eccParams.getBasepointOrder();

			// only tags and lengths of the key components are listed, not their values
			if(keyType == KeyType.PRIVATE_ECC) {
				// A key built by the public or empty constructor has no private scalar and is
				// rejected here.
				if ((private_ecc == null))  
					throw new AkisRuntimeException("Invalid parameter");

                // ECC
				SDO[i++] = (byte)0x7F;
				SDO[i++] = (byte)0x48;
				// temp is reused for the 7F48 length byte. The A0 length is already written, so
				// its old position is no longer needed.
				temp=i;
				SDO[i++] = (byte)0x00;

				SDO[i++] = (byte)0x92;			// private_ecc
				// GetBerLen is called twice more for the same length: once for the bytes to copy
				// and once to advance i by their count.
				System.arraycopy(Conversions.GetBerLen(private_ecc.length), 0, SDO, i, Conversions.GetBerLen(private_ecc.length).length);
				i += Conversions.GetBerLen(private_ecc.length).length;
				
				// The characteristic is always listed with length 1, matching the single value
				// byte that SDOUpdate sends for tag C7.
				SDO[i++] = (byte)0xC7;			// char
				SDO[i++] = (byte)0x01;
				
				SDO[i++] = (byte)0x93;			// Modulus
				System.arraycopy(Conversions.GetBerLen(modulus.length), 0, SDO, i, Conversions.GetBerLen(modulus.length).length);
				i += Conversions.GetBerLen(modulus.length).length;
				
				SDO[i++] = (byte)0x94;			// Coeff A
				System.arraycopy(Conversions.GetBerLen(coeffA.length), 0, SDO, i, Conversions.GetBerLen(coeffA.length).length);
				i += Conversions.GetBerLen(coeffA.length).length;

				SDO[i++] = (byte)0x95;			// Coeff B
				System.arraycopy(Conversions.GetBerLen(coeffB.length), 0, SDO, i, Conversions.GetBerLen(coeffB.length).length);
				i += Conversions.GetBerLen(coeffB.length).length;
    		
				SDO[i++] = (byte)0xC3;			// base_x
				System.arraycopy(Conversions.GetBerLen(base_x.length), 0, SDO, i, Conversions.GetBerLen(base_x.length).length);
				i += Conversions.GetBerLen(base_x.length).length;

				SDO[i++] = (byte)0xC4;			// base_y
				System.arraycopy(Conversions.GetBerLen(base_y.length), 0, SDO, i, Conversions.GetBerLen(base_y.length).length);
				i += Conversions.GetBerLen(base_y.length).length;

				SDO[i++] = (byte)0x97;			// order
				System.arraycopy(Conversions.GetBerLen(order.length), 0, SDO, i, Conversions.GetBerLen(order.length).length);
				i += Conversions.GetBerLen(order.length).length;

				// The 7F48 length covers everything from tag 92 through the order entry, meaning
				// all bytes after its own length byte.
				SDO[temp] = (byte)(i - temp - 1);
			}

			if(keyType == KeyType.PUBLIC_ECC) {
			    // Public keys need the point's X and Y. A key built by the private constructor has
			    // a null eccPoint and throws here.
			    if((eccPoint == null) || (eccPoint.getX() == null) || (eccPoint.getY() == null))
					throw new AkisRuntimeException("Invalid parameter");

				// ECC
				SDO[i++] = (byte)0x7F;
				SDO[i++] = (byte)0x49;
				temp=i;
				SDO[i++] = (byte)0x00;

				// The public list uses C5 and C6 for the point, and 81, 82, 83 and 85 for the
				// modulus, coefficients and order. The private list uses 93, 94, 95 and 97
				// instead; C3, C4 and C7 are the same in both.
				SDO[i++] = (byte)0xC5;			// ecc_point.x
				System.arraycopy(Conversions.GetBerLen(eccPoint.getX().length), 0, SDO, i, Conversions.GetBerLen(eccPoint.getX().length).length);
				i += Conversions.GetBerLen(eccPoint.getX().length).length;
    			
				SDO[i++] = (byte)0xC6;			// ecc_point.y
				System.arraycopy(Conversions.GetBerLen(eccPoint.getY().length), 0, SDO, i, Conversions.GetBerLen(eccPoint.getY().length).length);
				i += Conversions.GetBerLen(eccPoint.getY().length).length;

				SDO[i++] = (byte)0xC7;			// char
				SDO[i++] = (byte)0x01;

				SDO[i++] = (byte)0x81;			// Modulus
				System.arraycopy(Conversions.GetBerLen(modulus.length), 0, SDO, i, Conversions.GetBerLen(modulus.length).length);
				i += Conversions.GetBerLen(modulus.length).length;
				
				SDO[i++] = (byte)0x82;			// Coeff A
				System.arraycopy(Conversions.GetBerLen(coeffA.length), 0, SDO, i, Conversions.GetBerLen(coeffA.length).length);
				i += Conversions.GetBerLen(coeffA.length).length;

				SDO[i++] = (byte)0x83;			// Coeff B
				System.arraycopy(Conversions.GetBerLen(coeffB.length), 0, SDO, i, Conversions.GetBerLen(coeffB.length).length);
				i += Conversions.GetBerLen(coeffB.length).length;

				SDO[i++] = (byte)0xC3;			// base_x
				System.arraycopy(Conversions.GetBerLen(base_x.length), 0, SDO, i, Conversions.GetBerLen(base_x.length).length);
				i += Conversions.GetBerLen(base_x.length).length;
				
				SDO[i++] = (byte)0xC4;			// base_y
				System.arraycopy(Conversions.GetBerLen(base_y.length), 0, SDO, i, Conversions.GetBerLen(base_y.length).length);
				i += Conversions.GetBerLen(base_y.length).length;

				SDO[i++] = (byte)0x85;			// order
				System.arraycopy(Conversions.GetBerLen(order.length), 0, SDO, i, Conversions.GetBerLen(order.length).length);
				i += Conversions.GetBerLen(order.length).length;
    		
				// Provisional 7F49 length, rewritten after the optional CHR entry.
				SDO[temp] = (byte)(i - temp - 1);
			}
		} // if(!bSecure)

		if(keyType == KeyType.PUBLIC_ECC && !bSecure) {
			// The CHR entry lists tag 5F20 and the encoded length, without the 12 CHR bytes.
			if(CHR != null) {
				SDO[i++] = (byte)0x5F;
				SDO[i++] = (byte)0x20;
				
				System.arraycopy(Conversions.GetBerLen(CHR.length), 0, SDO, i, Conversions.GetBerLen(CHR.length).length);
				i += Conversions.GetBerLen(CHR.length).length;
			}
	    	// temp still points at the 7F49 length byte, so this rewrite makes that length also
	    	// cover the 5F20 entry. Without a CHR it writes the same value again.
	    	SDO[temp] = (byte)(i-temp-1);
		}

		if(!bSecure) {
			// SDO[1] is the 4D length: everything after the first two bytes. SDO[5] is i - 6, the
			// bytes after the three-byte BF, 91 or A1, keyID tag and the length byte itself; with
			// i = 40 these are 38 and 34. Each cast keeps only the low 8 bits.
			SDO[1] = (byte)(i-2);
			SDO[5] = (byte)(SDO[1] - 4);
		} else{
	     	// Without the 4D wrapper the pool tag starts at index 0, so its length byte is index 3
	     	// and covers i - 4 bytes; the earlier example with i = 12 gives 8.
	     	SDO[3] = (byte)(i-4);
		}

		// Copies only the written bytes, so the caller never sees the unused tail of the 256-byte
		// buffer.
		byte[] temp_sdo = new byte[i]; 
		System.arraycopy(SDO, 0, temp_sdo, 0,i);
		
		return temp_sdo;
	}

	/**  
	 * To get the SDO UPDATE list related with the cipher operation
	 */
	public byte[] SDOUpdate(KeyType keyType, int tag) {
		// data collects the 7F48 or 7F49 template holding a single component. sdo is the final
		// output: pool tag, key ID and data length, followed by data.
		byte[] data = new byte[512];
		byte[] sdo = new byte[512];

		int i = 0;

		// getCharacteristic returns a byte here, which is sent as the single value byte of tag C7.
		byte charachteristic = eccParams.getCharacteristic();
		byte[] modulus = eccParams.getModulus();
		byte[] coeffA = eccParams.getCoefficientA();
		byte[] coeffB = eccParams.getCoefficientB();
		byte[] base_x = eccParams.getBasepointX();
		byte[] base_y = eccParams.getBasepointY();
		byte[] order = eccParams.getBasepointOrder();

		// sdo[1] is set per key type below. The data length is written from index 3 once data is
		// complete.
		sdo[0] = (byte)0xBF;			// <SDO Pool>

		sdo[2] = (byte)header.keyID;	// <SDO Header>

		// an unknown tag leaves only the 7F48 / 7F49 tag in the data
		if(keyType == KeyType.PRIVATE_ECC) {
			sdo[1] = (byte)0x91;
			data[i++] = (byte)0x7F;
			data[i++] = (byte)0x48;

			// The template length is the value length plus 2, counting the one-byte tag 92 and one
			// length byte. The entry then gives the tag, the value length and the full value. A
			// key without a private scalar throws NullPointerException here.
			if(tag == 0x92) {					// private_ecc
				System.arraycopy(Conversions.GetBerLen(private_ecc.length + 2), 0, data, i,
						         Conversions.GetBerLen(private_ecc.length + 2).length);
				i += Conversions.GetBerLen(private_ecc.length + 2).length;
				
				data[i++] = (byte)0x92;					
				
				System.arraycopy(Conversions.GetBerLen(private_ecc.length), 0, data, i,
						         Conversions.GetBerLen(private_ecc.length).length);
				i += Conversions.GetBerLen(private_ecc.length).length;
				
				System.arraycopy(private_ecc, 0, data, i, private_ecc.length);
				i += private_ecc.length;

			} // if(tag==0x92)

			else if(tag == 0xC7) {				// char
				// Fixed template: length 3 covers C7, the length byte 01 and the one
				// characteristic byte. Example: data becomes 7F 48 03 C7 01 followed by the
				// characteristic, so i = 6.
				data[i++] = (byte)0x03;					
				data[i++] = (byte)0xC7;					
				data[i++] = (byte)0x01;					
				data[i++] = (byte) charachteristic;         
			} // if(tag==0xC7)

			else if(tag == 0x93) {				// Modulus
				// Same pattern as tag 92. The coefficient, base point and order branches below
				// differ only in their tag and source array.
				System.arraycopy(Conversions.GetBerLen(modulus.length + 2), 0, data, i,
				                 Conversions.GetBerLen(modulus.length + 2).length);
				i += Conversions.GetBerLen(modulus.length + 2).length;
				data[i++] = (byte)0x93;					

				System.arraycopy(Conversions.GetBerLen(modulus.length), 0, data, i,
						         Conversions.GetBerLen(modulus.length).length);
				i += Conversions.GetBerLen(modulus.length).length;

				System.arraycopy(modulus, 0, data, i, modulus.length);
				i += modulus.length;
			} // if(tag==0x93)

			else if(tag == 0x94) {				// Coeff A
				System.arraycopy(Conversions.GetBerLen(coeffA.length + 2), 0, data, i,
						         Conversions.GetBerLen(coeffA.length + 2).length);
				i += Conversions.GetBerLen(coeffA.length + 2).length;
				data[i++] = (byte)0x94;					

				System.arraycopy(Conversions.GetBerLen(coeffA.length), 0, data, i,
						         Conversions.GetBerLen(coeffA.length).length);
				i += Conversions.GetBerLen(coeffA.length).length;

				System.arraycopy(coeffA, 0, data, i, coeffA.length);
				i += coeffA.length;  
			} // if(tag==0x94)

			else if(tag == 0x95) {				// Coeff B
				System.arraycopy(Conversions.GetBerLen(coeffB.length + 2), 0, data, i,
						         Conversions.GetBerLen(coeffB.length + 2).length);
				i += Conversions.GetBerLen(coeffB.length + 2).length;
				data[i++] = (byte)0x95;					

				System.arraycopy(Conversions.GetBerLen(coeffB.length), 0, data, i,
						         Conversions.GetBerLen(coeffB.length).length);
				i += Conversions.GetBerLen(coeffB.length).length;
				System.arraycopy(coeffB, 0, data, i, coeffB.length);
				i += coeffB.length;  
			} // if(tag==0x95)

			else if(tag == 0xC3) {				// base_x
				System.arraycopy(Conversions.GetBerLen(base_x.length + 2), 0, data, i,
				                 Conversions.GetBerLen(base_x.length + 2).length);
				i += Conversions.GetBerLen(base_x.length + 2).length;
				data[i++] = (byte)0xC3;					

				System.arraycopy(Conversions.GetBerLen(base_x.length), 0, data, i,
						         Conversions.GetBerLen(base_x.length).length);
				i += Conversions.GetBerLen(base_x.length).length;

				System.arraycopy(base_x, 0, data, i, base_x.length);
				i += base_x.length;  
			} // if(tag==0xC3)

			else if(tag == 0xC4) {				// base_y
				System.arraycopy(Conversions.GetBerLen(base_y.length + 2), 0, data, i,
				                 Conversions.GetBerLen(base_y.length + 2).length);
				i += Conversions.GetBerLen(base_y.length + 2).length;
				data[i++] = (byte)0xC4;					

				System.arraycopy(Conversions.GetBerLen(base_y.length), 0, data, i,
						         Conversions.GetBerLen(base_y.length).length);
				i += Conversions.GetBerLen(base_y.length).length;

				System.arraycopy(base_y, 0, data, i, base_y.length);
				i += base_y.length;  
			} // if(tag==0xC4)

			else if(tag == 0x97) {				// order
				System.arraycopy(Conversions.GetBerLen(order.length + 2), 0, data, i,
						         Conversions.GetBerLen(order.length + 2).length);
				i += Conversions.GetBerLen(order.length + 2).length;
				data[i++] = (byte)0x97;					

				System.arraycopy(Conversions.GetBerLen(order.length), 0, data, i,
						         Conversions.GetBerLen(order.length).length);
				i += Conversions.GetBerLen(order.length).length;
				System.arraycopy(order, 0, data, i, order.length);
				i += order.length;  
			} // if(tag==0x97)
		} // if (keyType == PRIVATE_ECC)

		else if(keyType == KeyType.PUBLIC_ECC) {
			// Public keys use pool tag A1 and template 7F49, with the modulus, coefficients and
			// order under 81, 82, 83 and 85.
			sdo[1] = (byte)0xA1;
			data[i++] = (byte)0x7F;
			data[i++] = (byte)0x49;

			// eccPoint is read for every public tag, so a key without a point throws
			// NullPointerException here even when the tag asks for a curve parameter.
			byte[] x = eccPoint.getX();
			byte[] y = eccPoint.getY();

			if(tag == 0xC5) {					// X
				System.arraycopy(Conversions.GetBerLen(x.length + 2), 0, data, i,
						         Conversions.GetBerLen(x.length + 2).length);
				i += Conversions.GetBerLen(x.length + 2).length;
				data[i++] = (byte)0xC5;					

				System.arraycopy(Conversions.GetBerLen(x.length), 0, data, i,
						         Conversions.GetBerLen(x.length).length);
				i += Conversions.GetBerLen(x.length).length;

				System.arraycopy(x, 0, data, i, x.length);
				i += x.length;  

			} // if (tag == 0xC5)

			else if(tag == 0xC6) {				// Y
				System.arraycopy(Conversions.GetBerLen(y.length + 2), 0, data, i,
						         Conversions.GetBerLen(y.length + 2).length);
				i += Conversions.GetBerLen(y.length + 2).length;
				data[i++] = (byte)0xC6;					

				System.arraycopy(Conversions.GetBerLen(y.length), 0, data, i,
						         Conversions.GetBerLen(y.length).length);
				i += Conversions.GetBerLen(y.length).length;
				System.arraycopy(y, 0, data, i, y.length);
				i += y.length;  

			} // if (tag == 0xC6)

			else if(tag == 0xC7) {				// char
				data[i++] = (byte)0x03;					
				data[i++] = (byte)0xC7;					
				data[i++] = (byte)0x01;					
				data[i++] = (byte)charachteristic;
			} // if(tag==0xC7)

			else if(tag == 0x81) {				// Modulus
				System.arraycopy(Conversions.GetBerLen(modulus.length + 2), 0, data, i,
						         Conversions.GetBerLen(modulus.length + 2).length);
				i += Conversions.GetBerLen(modulus.length + 2).length;
				data[i++] = (byte)0x81;					

				System.arraycopy(Conversions.GetBerLen(modulus.length), 0, data, i,
						         Conversions.GetBerLen(modulus.length).length);
				i += Conversions.GetBerLen(modulus.length).length;

				System.arraycopy(modulus, 0, data, i, modulus.length);
				i += modulus.length;
			} // if(tag==0x81)

			else if(tag == 0x82) {				// Coeff A
				System.arraycopy(Conversions.GetBerLen(coeffA.length + 2), 0, data, i,
						         Conversions.GetBerLen(coeffA.length + 2).length);
				i += Conversions.GetBerLen(coeffA.length + 2).length;
				data[i++] = (byte)0x82;					

				System.arraycopy(Conversions.GetBerLen(coeffA.length), 0, data, i,
						         Conversions.GetBerLen(coeffA.length).length);
				i += Conversions.GetBerLen(coeffA.length).length;

				System.arraycopy(coeffA, 0, data, i, coeffA.length);
				i += coeffA.length;  
			} // if(tag==0x82)

			else if(tag == 0x83) {				// Coeff B
				System.arraycopy(Conversions.GetBerLen(coeffB.length + 2), 0, data, i,
						         Conversions.GetBerLen(coeffB.length + 2).length);
				i += Conversions.GetBerLen(coeffB.length + 2).length;
				data[i++] = (byte)0x83;					

				System.arraycopy(Conversions.GetBerLen(coeffB.length), 0, data, i,
						         Conversions.GetBerLen(coeffB.length).length);
				i += Conversions.GetBerLen(coeffB.length).length;
				System.arraycopy(coeffB, 0, data, i, coeffB.length);
				i += coeffB.length;  
			} // if(tag==0x83)

			else if(tag == 0xC3) {				// base_x
				System.arraycopy(Conversions.GetBerLen(base_x.length + 2), 0, data, i,
		                         Conversions.GetBerLen(base_x.length + 2).length);
				i += Conversions.GetBerLen(base_x.length + 2).length;
				data[i++] = (byte)0xC3;					

				System.arraycopy(Conversions.GetBerLen(base_x.length), 0, data, i,
						         Conversions.GetBerLen(base_x.length).length);
				i += Conversions.GetBerLen(base_x.length).length;

				System.arraycopy(base_x, 0, data, i, base_x.length); 
				i += base_x.length;
			} // if(tag==0xC3)

			else if(tag == 0xC4) {				// base_y
				System.arraycopy(Conversions.GetBerLen(base_y.length + 2), 0, data, i,
	                             Conversions.GetBerLen(base_y.length + 2).length);
				i += Conversions.GetBerLen(base_y.length + 2).length;
				data[i++] = (byte)0xC4;					

				System.arraycopy(Conversions.GetBerLen(base_y.length), 0, data, i,
						         Conversions.GetBerLen(base_y.length).length);
				i += Conversions.GetBerLen(base_y.length).length;
				System.arraycopy(base_y, 0, data, i, base_y.length);
				i += base_y.length;  
			} // if(tag==0xC4)

			else if(tag == 0x85) {				// order
				System.arraycopy(Conversions.GetBerLen(order.length + 2), 0, data, i,
						         Conversions.GetBerLen(order.length + 2).length);
				i += Conversions.GetBerLen(order.length + 2).length;
				data[i++] = (byte)0x85;					

				System.arraycopy(Conversions.GetBerLen(order.length), 0, data, i,
						         Conversions.GetBerLen(order.length).length);
				i += Conversions.GetBerLen(order.length).length;
				System.arraycopy(order, 0, data, i, order.length);
				i += order.length;  
			} // if(tag==0x85)

            else if (tag==(int)0x20) {
				// With a null CHR, data holds only 7F 49 and no length, the same result as an
				// unknown tag.
				if (CHR != null) {
					// Adds 3 to the length because the 5F20 tag takes two bytes, plus one length
					// byte. With the 12-byte CHR the value passed is 15.
					System.arraycopy(Conversions.GetBerLen(CHR.length + 3), 0, data, i,
						             Conversions.GetBerLen(CHR.length + 3).length);
					i += Conversions.GetBerLen(CHR.length + 3).length;
					
					data[i++] = (byte)0x5F;
					data[i++] = (byte)0x20;

					System.arraycopy(Conversions.GetBerLen(CHR.length), 0, data, i,
						             Conversions.GetBerLen(CHR.length).length);
					i += Conversions.GetBerLen(CHR.length).length;
									
					System.arraycopy(CHR, 0, data, i, CHR.length);
					i += CHR.length;
				}
			}
		} // if (keyType == PUBLIC_ECC)
		else
			throw new AkisRuntimeException("Invalid parameter");

		// The data length is encoded right after the three tag bytes (BF, 91 or A1, keyID), and
		// data follows it directly.
		byte[] aData_len= Conversions.GetBerLen(i);

		System.arraycopy(aData_len, 0, sdo, 3, aData_len.length);
		System.arraycopy(data, 0, sdo, 3 + aData_len.length, i);
		// i becomes the full output size. Example from tag C7: 6 data bytes, plus 3 tag bytes,
		// plus GetBerLen(6).length.
		i += 3 + aData_len.length;


		// Copies out only the i bytes built, dropping the rest of the 512-byte buffer.
		byte[] sdo_len = new byte[i]; 
		System.arraycopy(sdo, 0, sdo_len,0, i);

		return sdo_len;
	}

}
