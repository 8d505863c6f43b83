/*
 * Holds IetfAttrSyntax_values_element objects and converts them to and from a BER SEQUENCE OF.
 * decode reads an optional SEQUENCE header, then decodes elements until the context reports the
 * content length used up, and collects them into the public elements array. encode writes that
 * array back to front and prepends the header, returning the byte count. print lists each element
 * under varName with its index.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;


public class _SeqOfIetfAttrSyntax_values_element extends com.solnero.asn1j.runtime.Asn1Type {				
	public _SeqOfIetfAttrSyntax_values_element () {
		elements = null;	
	}

	public _SeqOfIetfAttrSyntax_values_element (int aSize) {
		elements = new tr.gov.norverix.uekae.esya.asn.attrcert.IetfAttrSyntax_values_element[aSize];	
	}

	public _SeqOfIetfAttrSyntax_values_element (tr.gov.norverix.uekae.esya.asn.attrcert.IetfAttrSyntax_values_element[] elements) {
		this.elements = elements; 	
	}
	@Override
	public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int implicitTagLength)
		throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {


		boolean doContinue = IssuerSerial.getContinueFlag();
		if (explicitTagging) {
			try {
				implicitTagLength = matchTag(decodeBuffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);

			} catch (com.solnero.asn1j.runtime.Asn1Exception ae) {
				// passThroughException returns its argument, so the tag-mismatch exception reaches
				// the caller unchanged.
				throw passThroughException(ae);
			}

		}

		java.util.LinkedList<tr.gov.norverix.uekae.esya.asn.attrcert.IetfAttrSyntax_values_element> 
			anyList = new java.util.LinkedList<>();
		// The context counts bytes consumed against implicitTagLength, which is how the loop knows
		// when the SEQUENCE content ends.
		com.solnero.asn1j.runtime.Asn1BerDecodeContext lcontext = 
			new com.solnero.asn1j.runtime.Asn1BerDecodeContext (decodeBuffer, implicitTagLength);

		while (!lcontext.expired()) {
			tr.gov.norverix.uekae.esya.asn.attrcert.IetfAttrSyntax_values_element anyObj 
				= new tr.gov.norverix.uekae.esya.asn.attrcert.IetfAttrSyntax_values_element();
			anyObj.decode (decodeBuffer, true, 0); 
			anyList.add(anyObj);

			if (!doContinue) break;
		}//end while
		this.elements = new IetfAttrSyntax_values_element[anyList.size()];
		anyList.toArray(elements);
	}//end decode

	@Override
	public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging)
		throws com.solnero.asn1j.runtime.Asn1Exception {

		int aCtr0 = 0;

		boolean doContinue = IssuerSerial.getContinueFlag();
		IetfAttrSyntax_values_element[] anyArray = elements;


		for (int i = anyArray.length-1; i >= 0; --i) {
			aCtr0 += anyArray[i].encode(encodeBuffer, true);
			if (!doContinue) break;
		}

		if (explicitTagging) {
			// Example: with two elements of 10 and 20 bytes, aCtr0 is 30; the header (tag 0x30
			// plus one short-form length byte) adds 2, so 32 is returned.
			aCtr0 += encodeBuffer.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, aCtr0);

		}
		return aCtr0;
	}//end encode

	@Override
	public int getLength()
	{
		// Returns the element count, not an encoded byte length, and reads the array directly, so
		// elements must be set first.
		return elements.length;
	}

	@Override
	public void print(java.io.PrintStream outputStream, String varName, int level){
		boolean doStop = IssuerSerial.getStopFlag();
		if (elements == null) return;

		for (int i = 0; i < elements.length; ++i) {
			// Builds an indexed name, for example varName "vals" gives "vals[0]" and then
			// "vals[1]".
			String elementName = varName + "[" + i + "]";
			elements[i].print(outputStream, elementName, level);

			// Printing stops after the first element when the IssuerSerial stop flag is set.
			if (doStop) break;
		}
	}
	private static com.solnero.asn1j.runtime.Asn1Exception passThroughException (com.solnero.asn1j.runtime.Asn1Exception e) { 
		return e; 
	} 
	private static final long serialVersionUID = 55L; 
	static {
		setKey(SequenceKeys.DepoKeys);
	  }

	public tr.gov.norverix.uekae.esya.asn.attrcert.IetfAttrSyntax_values_element[] elements;

}
