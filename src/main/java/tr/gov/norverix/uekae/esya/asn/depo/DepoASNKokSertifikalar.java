/*
 * Converts an ASN.1 SEQUENCE OF DepoASNKokSertifika to and from BER, keeping the items in the
 * public elements array. decode reads items until the sequence content is used up, then replaces
 * the array; encode writes them back with an optional SEQUENCE header. Flags from KokSertifikaTipi
 * can stop each loop after the first item.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class DepoASNKokSertifikalar extends Asn1Type 
{ 
		public DepoASNKokSertifikalar()
	{
				
		elements = null;
	}
		
	public DepoASNKokSertifikalar(int size)
	{
				
		elements = new DepoASNKokSertifika [size];
	}
	
	public DepoASNKokSertifikalar(DepoASNKokSertifika [] value)
	{
				
		elements = value;  
	}

	private static Asn1Exception passThrough (Asn1Exception ex) {
		return (ex);
	}
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, java.io.IOException {
		int len = 0;
        // When this flag is true, the loop stops after one element even if content remains.
        boolean krmDevam = KokSertifikaTipi.stopLoopFlag();

		if (explicit) {
			try {
				// In explicit mode the SEQUENCE tag is read here and its length taken; otherwise
				// the caller supplies the length.
				len = super.matchTag (buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception asn1ex) {
				throw passThrough (asn1ex);
			}
		} else
			len = implicitLen;
		java.util.LinkedList myvector = new java.util.LinkedList();

		// The context tracks how much of len is consumed, so expired() ends the loop at the
		// sequence end; a zero length yields an empty array.
		Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(buffer, len);
		while (true) {
			if (ctx.expired()) {
				break;
			}
			DepoASNKokSertifika element;
			element = new DepoASNKokSertifika ();
			element.decode (buffer, true, 0);
			myvector.add(element);
            if(krmDevam){ break;}

		}
		elements = new DepoASNKokSertifika[myvector.size()];
		myvector.toArray(elements);
	}

	
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int totalLen = 0;
		int encodeLen = 0;

		boolean cCey = KokSertifikaTipi.continueLoopFlag();

		int count = elements.length;
		while(true) {
			// Runs from the last element to the first because the SEQUENCE header is encoded after
			// the contents, which places each later write in front; with three elements, index 2
			// goes first.
			count--;

			if (count < 0)
				break;
			encodeLen = elements[count].encode (buffer, true);
			totalLen += encodeLen;
			if(!cCey){ break;}
		}

		if (explicit) {
			encodeLen = buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
			totalLen += encodeLen;
		}

		return totalLen;
	}

		
	/**
	 * Needs elements to be non-null, as encode does.
	 */
	public int getLength() { return(elements.length); }
	public void print(java.io.PrintStream out, String varName, int indent) {
               boolean cCey = KokSertifikaTipi.continueLoopFlag();

		if (elements != null) {
			for(int i=0;i<elements.length;i++) {
				String varName2 = varName + "[" + i + "]";
				elements[i].print(out, varName2, indent);
                                if(!cCey){ return;}
			}
		}
	}
	
	private final static long serialVersionUID = 55L;

	static  {
		setKey(SequenceKeys.DepoKeys);
	}
	
	public DepoASNKokSertifika elements[];

       
        
}
