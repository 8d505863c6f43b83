/*
 * Holds the components of an RSA key as byte arrays plus a header object, and converts them to and
 * from the tag-length-value byte layouts of an SDO. The two constructors load either a public key
 * (modulus, exponent, optional CHR) or a private key's five parts and modulus, and each left-pads
 * any odd-length array to an even length. CreateSDOHeaderList builds a listing of tags and
 * lengths, SDOUpdate builds a complete object that carries one chosen component, and
 * CreateKeyFromSDO reads a header or a single public component back into the fields. The key
 * arrays are the state these methods share, so each builder needs the matching constructor, or an
 * earlier parse, to have set the arrays it reads.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

public class RSAKeyGezgin{
	
    /**
     * Header metadata (key ID, name, dates, usage OID) that the builders write into the A0 block,
     * and that CreateKeyFromSDO fills when it meets an A0 tag.
     */
    public SDOHeaderGezgin header;
	/**
	 * Raw key components. Any of them stays null unless the constructor used, or a later parse,
	 * sets it.
	 */
	private byte [] p, q, dP, dQ, Qinv, n, e, CHR;
	
	/**
	 * An empty key with a fresh header. CreateKeyFromSDO can then fill it in place.
	 */
	public RSAKeyGezgin()
	{
		header = new SDOHeaderGezgin();
		p = q = dP = dQ = Qinv = n = e = CHR = null;
	}

	public boolean isCHRExists()
	{
		return CHR != null;
	}
	
	/**
	 * Public-key constructor. n and e must be non-null, because their lengths are read at once.
	 * CHR may be null and then stays null, which makes isCHRExists false and leaves the 5F20 entry
	 * out of the header list.
	 */
	public RSAKeyGezgin(SDOHeaderGezgin header,byte[] n, byte[] e,byte[] CHR)
	{
		this.header = header;
		// An odd-length array gets one leading zero byte so that the stored length is even; for
		// example, a 3-byte exponent 01 00 01 is stored as 00 01 00 01. An even-length array is
		// kept as the caller's own array, not copied.
		if(n.length % 2 != 0)
		{
			this.n = new byte[n.length + 1];
			this.n[0] = 0;
		    System.arraycopy(n, 0, this.n, 1, n.length);		    
		}
		else
		{
			this.n = n;
		}
		
		if(e.length % 2 != 0)
		{
			this.e = new byte[e.length + 1];
			this.e[0] = 0;
		    System.arraycopy(e, 0, this.e, 1, e.length);		    
		}
		else
		{
			this.e = e;
		}
		
		if(CHR != null)
		{
			// CHR is limited to 16 bytes, and a longer one is rejected rather than stored.
			if(CHR.length > 16)
				throw new AkisRuntimeException("Invalid parameter");
			
			this.CHR = CHR;
		}
	}
	
	/**
	 * Private-key constructor: the five private parts and the modulus, each padded to an even
	 * length as in the public constructor. e and CHR stay null, so a public-key header list built
	 * from this object is rejected for lack of e.
	 */
	public RSAKeyGezgin(SDOHeaderGezgin header, byte[] p, byte[] q, byte[] dP, byte[] dQ, byte[] Qinv,byte[] n)
	{		
		this.header = header;
		
		if(p.length % 2 != 0)
		{
			this.p = new byte[p.length + 1];
			this.p[0] = 0;

		    System.arraycopy(p, 0, this.p, 1, p.length);
		}
		else
		{
			this.p = p;
		}
		
		if(q.length % 2 != 0)
		{
			this.q = new byte[q.length + 1];
			this.q[0] = 0;
		    System.arraycopy(q, 0, this.q, 1, q.length);
		}
		else
		{
			this.q = q;
		}
		
		if(dP.length % 2 != 0)
		{
			this.dP = new byte[dP.length + 1];
			this.dP[0] = 0;
			
		    System.arraycopy(dP, 0, this.dP, 1, dP.length);		    
		}
		else
		{
			this.dP = dP;
		}
		
		if(dQ.length % 2 != 0)
		{
			this.dQ = new byte[dQ.length + 1];
			this.dQ[0] = 0;
		    System.arraycopy(dQ, 0, this.dQ, 1, dQ.length);
		}
		else
		{
			this.dQ = dQ;
		}
		
		if(Qinv.length % 2 != 0)
		{
			this.Qinv = new byte[Qinv.length + 1];
			this.Qinv[0] = 0;
		    System.arraycopy(Qinv, 0, this.Qinv, 1, Qinv.length);		    
		}
		else
		{
			this.Qinv = Qinv;
		}
		
		if(n.length % 2 != 0)
		{
			this.n = new byte[n.length + 1];
			this.n[0] = 0;
		    System.arraycopy(n, 0, this.n, 1, n.length);		    
		}
		else
		{
			this.n = n;
		}
	}
	
	/**
	 * Writes into a 256-byte scratch buffer and returns only the used prefix. With onlyLength
	 * false, the BF object is wrapped in 4D and followed by a 7F48 or 7F49 template whose entries
	 * hold tags and BER lengths but never the component values. With onlyLength true, the result
	 * is just the BF object, and the name, date and usage OID values are copied in after their
	 * lengths.
	 */
	public byte[] CreateSDOHeaderList(KeyType KeyType, boolean onlyLength)
	{					
		int idx = 0;
		int i;
		byte[] TLV= new byte[256];
		
		if(onlyLength == false)
		{
			TLV[idx++] = (byte)0x4D;
			TLV[idx++] = (byte)0;
		}

		// Only the two RSA types are accepted: the second tag byte 90 selects private and A0
		// selects public, and any other type throws before anything is returned.
		if(KeyType == KeyType.PRIVATE_RSA )
		{
			TLV[idx++] = (byte)0xBF;
			TLV[idx++] = (byte)0x90;
		}
		else if(KeyType == KeyType.PUBLIC_RSA)
		{
			TLV[idx++] = (byte)0xBF;
			TLV[idx++] = (byte)0xA0;
		}
		else
		{
			throw new AkisRuntimeException("Invalid parameter");
		}
		
		// The key ID is the third tag byte. The zero after it holds the place of the BF object's
		// length, which is patched at the end (TLV[5] or TLV[3]).
		TLV[idx++] = (byte)(header.keyID & 0xFF);

		TLV[idx++] = (byte)0x00;

		// A0 opens the header block, and i remembers its length byte so that the byte can be
		// patched once the optional entries are known.
		TLV[idx++] = (byte)0xA0;
		TLV[idx] =  (byte)0x00;				
		i = idx++;
			
		if(header.name != null)
		{
			TLV[idx++] = (byte)0x84;
			TLV[idx++] =  (byte)header.name. length;
			
			if(onlyLength)
			{
				System.arraycopy(header.name, 0, TLV, idx, header.name.length);
				idx += header.name.length;
			}
		}
		// Dates, each a fixed 6 bytes, and the usage OID are written only for public keys, so a
		// private key's header holds at most the name.
		if(KeyType == KeyType.PUBLIC_RSA)
		{
			if(header.effectiveDate != null)
			{
				TLV[idx++] = (byte)0x5F;
				TLV[idx++] = (byte)0x25;
				TLV[idx++] = (byte)6;
				
				if(onlyLength)
				{
					// Exactly 6 bytes are copied, so effectiveDate must have at least 6 bytes or
					// arraycopy throws.
					System.arraycopy(header.effectiveDate, 0, TLV, idx, 6);
					idx += 6;
				}
			}
			if(header.expirationDate != null)
			{
				TLV[idx++] = (byte)0x5F;
				TLV[idx++] = (byte)0x24;
				TLV[idx++] = (byte)6;
				
				if(onlyLength)
				{
					System.arraycopy(header.expirationDate, 0, TLV, idx, 6);
					idx += 6;
				}
			}
			if(header.usageOID != null)
			{
				TLV[idx++] = (byte)0x06;
				TLV[idx++] =  (byte)header.usageOID.length;
				
				if(onlyLength)
				{
					System.arraycopy(header.usageOID, 0, TLV, idx, header.usageOID.length);
					idx += header.usageOID.length;
				}
			}	
		}

        // Patches the A0 length with the count of bytes after its length byte. Example (onlyLength
        // true, public key, 4-byte name, nothing else): BF A0 id 00 A0 fill offsets 0 to 4, so i =
        // 5; the entry 84 04 plus 4 bytes ends at idx 12, and TLV[5] = 12 - 5 - 1 = 6.
        TLV[i] = (byte)(idx - i - 1);   
        
		if(KeyType == KeyType.PRIVATE_RSA && onlyLength == false)
		{
			// All six private parts must be present, so a key made by the public constructor fails
			// here.
			if(p == null || q == null || dP == null || dQ == null || Qinv == null || n == null)
				throw new AkisRuntimeException("Invalid parameter");
			
			// The 7F48 template lists each component tag followed by the BER length of that
			// component, with no value bytes. Entries come in the order 92, 93, 95, 96, 94, 81,
			// not in tag order, and the template's own length byte is patched after the last
			// entry.
			TLV[idx++] =(byte) 0x7F;
			TLV[idx++] =(byte) 0x48;
			TLV[idx] =(byte) 0;				
			i = idx++;
			
			TLV[idx++] = (byte)0x92;
			byte[] end = Conversions.GetBerLen(p.length);
            System.arraycopy(end, 0, TLV, idx, end.length);
            idx += end.length;   
            
            TLV[idx++] = (byte)0x93;

            end = Conversions.GetBerLen(q.length);
            System.arraycopy(end, 0, TLV, idx, end.length);
            idx += end.length;  
            
            TLV[idx++] = (byte)0x95;

            end = Conversions.GetBerLen(dP.length);
            System.arraycopy(end, 0, TLV, idx, end.length);
            idx += end.length;   

            TLV[idx++] = (byte)0x96;
            
            end = Conversions.GetBerLen(dQ.length);
            System.arraycopy(end, 0, TLV, idx, end.length);
            idx += end.length;   
            
            TLV[idx++] = (byte)0x94;
            
            end = Conversions.GetBerLen(Qinv.length);
            System.arraycopy(end, 0, TLV, idx, end.length);
            idx += end.length;   
            
            TLV[idx++] = (byte)0x81;
            
            end = Conversions.GetBerLen(n.length);
            System.arraycopy(end, 0, TLV, idx, end.length);
            idx += end.length;   

			TLV[i] = (byte)(idx - i - 1);
		}
		else if(KeyType == KeyType.PUBLIC_RSA && onlyLength == false)
		{
			// A public listing needs both n and e. CHR is optional and adds a 5F20 entry with its
			// length only.
			if(n == null || e == null)
				throw new AkisRuntimeException("Invalid parameter");
			
			TLV[idx++] = (byte)0x7F;
			TLV[idx++] = (byte)0x49;
			TLV[idx] = (byte)0;
			
			i = idx++;
			
			TLV[idx++] = (byte)0x81;
			byte[] end = Conversions.GetBerLen(n.length);
            System.arraycopy(end, 0, TLV, idx, end.length);
            idx += end.length;  
            
            TLV[idx++] = (byte)0x82;
            end = Conversions.GetBerLen(e.length);
            System.arraycopy(end, 0, TLV, idx, end.length);
            idx += end.length;  

            if(CHR != null)
            {
            	TLV[idx++] = (byte)0x5F;
            	TLV[idx++] = (byte)0x20;
               	end = Conversions.GetBerLen(CHR.length);
                System.arraycopy(end, 0, TLV, idx, end.length);
                idx += end.length;  
            }
			
			TLV[i] = (byte) (idx - i - 1);
		}

		// Patches the outer lengths. With the 4D wrapper, TLV[1] counts every byte after the first
		// two, and TLV[5], the BF object's length, is that count minus the 4 bytes BF, 90/A0, key
		// ID and the length byte itself. Without the wrapper, TLV[3] counts every byte after the
		// first four.
		if(onlyLength == false)
		{
			TLV[1] = (byte) (idx - 2);		
			TLV[5] = (byte) (TLV[1] - 4);
		}
		else
			TLV[3] = (byte) (idx - 4);

		byte[] temp = new byte[idx];
		System.arraycopy(TLV, 0, temp, 0, idx);
		
		return temp;		
	}
	
	/**
	 * Builds BF, 90 or A0, the key ID, a BER length, then a 7F48 or 7F49 template that holds only
	 * the component whose tag equals OID, value included. Private keys take 92, 93, 95, 96, 94 and
	 * 81; public keys take 81, 82 and 20, which is written as the 5F20 CHR entry. The selected
	 * array must be non-null, or reading its length throws.
	 */
	public byte[] SDOUpdate(KeyType KeyType, int OID)
	{
		byte[ ] TLV= new byte[512];
        byte[] buf= new byte[512];
        
        buf[0] = (byte)0xBF;
        // buf is filled last: the BER length of the template goes at offset 3 once tlvLen is
        // known, and the template follows it.
        buf[2] = header.keyID;

        // stays 2 (template tag only) when OID matches no component
        int tlvLen = 2;

        if(KeyType == KeyType.PRIVATE_RSA)
        {
            buf[1] = (byte)0x90;
            TLV[0] = (byte)0x7F;
            TLV[1] = (byte)0x48;

            if(OID == 0x92)
            {
                int i = 2;
                // Template length is the 0x92 tag byte, the component's length field and its
                // value. The length field's size comes from GetBerLen, so long-form lengths are
                // counted.
                byte[] start = Conversions.GetBerLen(1 + Conversions.GetBerLen(p.length).length + p.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;  
                
                TLV[i++] = (byte)0x92;

                start = Conversions.GetBerLen(p.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;   

                System.arraycopy(p, 0, TLV, i, p.length);

                i += p.length;
                tlvLen = i;
            }

            else if(OID == 0x93)
            {
                int i = 2;
                byte[] start = Conversions.GetBerLen(1 + Conversions.GetBerLen(q.length).length + q.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;

                TLV[i++] = (byte)0x93;

                start = Conversions.GetBerLen(q.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;   

                System.arraycopy(q, 0, TLV, i, q.length);
                i += q.length;
                tlvLen = i;
            }

            else if(OID == 0x95)
            {
                int i = 2;
                byte[] start = Conversions.GetBerLen(1 + Conversions.GetBerLen(dP.length).length + dP.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;

                TLV[i++] = (byte)0x95;

                start = Conversions.GetBerLen(dP.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;   

                System.arraycopy(dP, 0, TLV, i, dP.length);
                i += dP.length;
                tlvLen = i;
            }

            else if(OID == 0x96)
            {
                int i = 2;
                byte[] start = Conversions.GetBerLen(1 + Conversions.GetBerLen(dQ.length).length + dQ.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;

                TLV[i++] = (byte)0x96;

                start = Conversions.GetBerLen(dQ.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;   

                System.arraycopy(dQ, 0, TLV, i, dQ.length);
                i += dQ.length;
                tlvLen = i;
            }

            else if(OID == 0x94)
            {
                int i = 2;
                byte[] start = Conversions.GetBerLen(1 + Conversions.GetBerLen(Qinv.length).length + Qinv.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;

                TLV[i++] = (byte)0x94;

                start = Conversions.GetBerLen(Qinv.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;   

                System.arraycopy(Qinv, 0, TLV, i, Qinv.length);
                i += Qinv.length;
                tlvLen = i;
            }

            else if(OID == 0x81)// MODULE
            {
                int i = 2;
                byte[] start = Conversions.GetBerLen(1 + Conversions.GetBerLen(n.length).length + n.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;

                TLV[i++] = (byte)0x81;

                start = Conversions.GetBerLen(n.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;   

                System.arraycopy(n, 0, TLV, i, n.length);
                i += n.length;
                tlvLen = i;
            }
        }
        else if(KeyType == KeyType.PUBLIC_RSA)
        {
            buf[1] = (byte)0xA0;
            TLV[0] = (byte)0x7F;
            TLV[1] = (byte)0x49;

            if(OID == 0x81)
            {
                int i = 2;
                byte[] start = Conversions.GetBerLen(1 + Conversions.GetBerLen(n.length).length + n.length);
                System.arraycopy(start, 0, TLV, i, start.length);

                i+= start.length;
                TLV[i++] = (byte)0x81;

                start = Conversions.GetBerLen(n.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;   

                System.arraycopy(n, 0, TLV, i, n.length);
                i+=n.length;
                tlvLen = i;
            }

            else if(OID == 0x82)// PBL_EXP
            {
                int i = 2; 
                // This template length assumes that e's own length field is one byte: the 2 counts
                // the 82 tag and that byte.
                byte[] start = Conversions.GetBerLen(2 + e.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i+= start.length;

                TLV[i++] = (byte)0x82;

                start = Conversions.GetBerLen(e.length);
                System.arraycopy(start, 0, TLV, i, start.length);
                i += start.length;   

                System.arraycopy(e, 0, TLV, i, e.length);

                i+= e.length;
                tlvLen = i;
            }

            else if(OID == 0x20)
            {
                int i = 2;
                // The CHR template length is a single byte: 3 for the 5F 20 tag and its length
                // byte, plus the CHR. For a 5-byte CHR, TLV becomes 7F 49 08 5F 20 05 followed by
                // the five bytes, so tlvLen = 11.
                TLV[i++] = (byte)(3 + CHR.length); 
                // 5F 20 05 01 23 45 67 89
                TLV[i++] = (byte)0x5F; 
                TLV[i++] = (byte)0x20; 
                TLV[i++] = (byte)(CHR.length); 

                System.arraycopy(CHR, 0, TLV, i, CHR.length);

                i+= CHR.length;
                tlvLen = i;
            }
        }
        else 
        	throw new AkisRuntimeException("Invalid parameter");

        // Wraps the template after the BF header with its BER length, then trims the result to the
        // bytes actually written.
        byte[] end = Conversions.GetBerLen(tlvLen);
        System.arraycopy(end, 0, buf, 3, end.length);
        int i = 3 + end.length;
        System.arraycopy(TLV, 0, buf, i, tlvLen);
        i += tlvLen;
        
        byte[] temp = new byte[i];
		System.arraycopy(buf, 0, temp, 0, i);
		return temp;		
	}
	
	/**
	 * Reads one object back into this key. After the BF header bytes and their length, an A0 block
	 * goes to header.CreateHeaderFromSDO; otherwise the first entry of a 7F49 template sets n, e
	 * or CHR. Any other template, including a private 7F48, leaves the key unchanged.
	 */
	public void CreateKeyFromSDO(byte[] SDO)
	{
        if (SDO[0] != (byte)0xBF && SDO[1] != (byte) 0x90 && SDO[1] != (byte)0xA0)
            throw new AkisRuntimeException("Invalid parameter");

		// idx starts after the two tag bytes, the key ID and a short-form length. A length byte
		// with its high bit set is long form, and its low 7 bits give how many length bytes
		// follow, so 82 01 08 moves idx from 4 to 6.
		int idx = 4;
		if(SDO[3] < 0)
            idx += (SDO[3] & 0x7F); 

		if(SDO[idx] == (byte)0xA0)
		{
			header.CreateHeaderFromSDO(SDO);
		}
		else if(SDO[++idx] == (byte)0x49) // if TAG is 0x49 so it is Pubkey
		{
			// idx now points at 49, the second byte of the 7F49 tag, and the 7F itself is not
			// checked. The template length at idx+1 is skipped the same long-form way, and idx+2
			// then lands on the component tag.
			if(SDO[idx + 1] < 0)
                idx += (SDO[idx+1] & 0x7F);
			idx +=2;
            if(SDO[idx] == (byte)0x81) //modulus
            {	
                idx++;
                if(SDO[idx] < 0)
                    idx += (SDO[idx] & 0x7F);

                // The value runs from just after its length field to the end of the array, so the
                // component must be the last thing in SDO, and the value of the length field is
                // not used. Unlike in the constructors, no even-length padding is applied.
                byte[] temp = new byte[SDO.length - idx - 1];
                System.arraycopy(SDO, idx + 1, temp, 0, temp.length);
                n = temp;
            }
            else if(SDO[idx] == (byte)0x82) //public exponent
            {
                idx++;
                if(SDO[idx] < 0)
                    idx += (SDO[idx] & 0x7F);

                // Example: BF A0 01 0A 7F 49 07 82 04 00 01 00 01 puts idx on 82 at offset 7 and
                // its length at 8, then copies 13 - 8 - 1 = 4 bytes, 00 01 00 01, into e.
                byte[] temp = new byte[SDO.length - idx - 1];
                System.arraycopy(SDO, idx + 1, temp, 0, temp.length);
                e = temp;
            }
            else if(SDO[idx] == (byte)0x5F && SDO[idx+1] == 0x20) //CHR
            {
    			// CHR has a one-byte length, and a length that would run past the array is
    			// rejected before any copy.
    			int len =SDO[idx+2] & 0xFF;
    			if(idx + 3 + len > SDO.length)
    				throw new AkisRuntimeException("Invalid parameter");
    			byte[] temp = new byte[len];
    			System.arraycopy(SDO, idx + 3, temp, 0, temp.length);
    			CHR = temp;
            }
		}
	}
}
