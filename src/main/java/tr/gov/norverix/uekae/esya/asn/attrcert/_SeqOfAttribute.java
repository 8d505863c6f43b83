/*
 * Holds a list of X.509 Attribute values and converts it to and from a BER SEQUENCE OF. decode
 * matches the optional SEQUENCE header, decodes Attribute objects one after another until the
 * content length is used up, and stores them in the public elements array. encode walks that array
 * back to front and then prepends the header. print writes each element under an indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;


public class _SeqOfAttribute extends com.solnero.asn1j.runtime.Asn1Type {				
	public _SeqOfAttribute () {
		elements = null;	
	}

	public _SeqOfAttribute (int aSize) {
		elements = new tr.gov.norverix.uekae.esya.asn.x509.Attribute[aSize];	
	}

	/**
	 * Keeps the caller's array itself, so later changes to that array show up when encoding and
	 * printing.
	 */
	public _SeqOfAttribute (tr.gov.norverix.uekae.esya.asn.x509.Attribute[] elements) {
		this.elements = elements; 	
	}
	@Override
	public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int implicitTagLength)
		throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {


		boolean doContinue = IssuerSerial.getContinueFlag();
		if (explicitTagging) {
			try {
				// matchTag consumes the SEQUENCE tag and length and returns the content length,
				// which bounds the decode context below; with implicit tagging the caller's length
				// is used as given.
				implicitTagLength = matchTag(decodeBuffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);

			} catch (com.solnero.asn1j.runtime.Asn1Exception ae) {
				throw passThroughException(ae);
			}

		}

		java.util.LinkedList<tr.gov.norverix.uekae.esya.asn.x509.Attribute> 
			anyList = new java.util.LinkedList<>();
		com.solnero.asn1j.runtime.Asn1BerDecodeContext lcontext = 
			new com.solnero.asn1j.runtime.Asn1BerDecodeContext (decodeBuffer, implicitTagLength);

		while (!lcontext.expired()) {
			tr.gov.norverix.uekae.esya.asn.x509.Attribute anyObj 
				= new tr.gov.norverix.uekae.esya.asn.x509.Attribute();
			// Each element carries its own tag, so it is decoded with explicit tagging and no
			// preset length.
			anyObj.decode (decodeBuffer, true, 0); 
			anyList.add(anyObj);

			// Ends after the first element whenever the IssuerSerial continue flag is false.
			if (!doContinue) break;
		}//end while
		// The array is sized to the number of elements read, so empty content gives a zero-length
		// array.
		this.elements = new Attribute[anyList.size()];
		anyList.toArray(elements);
	}//end decode

	@Override
	public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging)
		throws com.solnero.asn1j.runtime.Asn1Exception {

		int aCtr0 = 0;

		boolean doContinue = IssuerSerial.getContinueFlag();
		Attribute[] anyArray = elements;


		// Elements go last to first and the header comes after them, so each piece is written in
		// front of what the buffer already holds; the returned counts add up to the content
		// length.
		for (int i = anyArray.length-1; i >= 0; --i) {
			aCtr0 += anyArray[i].encode(encodeBuffer, true);
			if (!doContinue) break;
		}

		if (explicitTagging) {
			aCtr0 += encodeBuffer.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, aCtr0);

		}
		return aCtr0;
	}//end encode

	@Override
	public int getLength()
	{
		return elements.length;
	}

	@Override
	public void print(java.io.PrintStream outputStream, String varName, int level){
		boolean doContinue = IssuerSerial.getContinueFlag();
		if (elements == null) return;

		for (int i = 0; i < elements.length; ++i) {
			String elementName = varName + "[" + i + "]";
			elements[i].print(outputStream, elementName, level);

			if (!doContinue) break;
		}
	}
	private static com.solnero.asn1j.runtime.Asn1Exception passThroughException (com.solnero.asn1j.runtime.Asn1Exception e) { 
		return e; 
	} 
	private static final long serialVersionUID = 55L; 
	static {
		setKey(SequenceKeys.DepoKeys);
	  }

	public tr.gov.norverix.uekae.esya.asn.x509.Attribute[] elements;

}
