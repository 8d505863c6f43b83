/*
 * Holds SecurityCategory values and converts them to and from a BER SET OF whose elements are
 * written in DER order. decode matches an optional SET header and reads elements until the content
 * length is used up. encode first encodes each element on its own, sorts the resulting byte
 * strings, then writes them back to front and prepends the SET header. print lists the elements by
 * index, and all methods share the public elements array.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;


public class _SetOfSecurityCategory extends com.solnero.asn1j.runtime.Asn1Type {				
	public _SetOfSecurityCategory () {
		elements = null;	
	}

	public _SetOfSecurityCategory (int aSize) {
		elements = new tr.gov.norverix.uekae.esya.asn.attrcert.SecurityCategory[aSize];	
	}

	public _SetOfSecurityCategory (tr.gov.norverix.uekae.esya.asn.attrcert.SecurityCategory[] elements) {
		this.elements = elements; 	
	}
	@Override
	public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int implicitTagLength)
		throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {


		boolean doStop = IssuerSerial.getStopFlag();
		if (explicitTagging) {
			try {
				// The SET tag is matched here, and matchTag returns the content length that bounds
				// the loop.
				implicitTagLength = matchTag(decodeBuffer, com.solnero.asn1j.runtime.Asn1Tag.SET);

			} catch (com.solnero.asn1j.runtime.Asn1Exception ae) {
				throw passThroughException(ae);
			}

		}

		java.util.LinkedList<tr.gov.norverix.uekae.esya.asn.attrcert.SecurityCategory> 
			anyList = new java.util.LinkedList<>();
		com.solnero.asn1j.runtime.Asn1BerDecodeContext lcontext = 
			new com.solnero.asn1j.runtime.Asn1BerDecodeContext (decodeBuffer, implicitTagLength);

		while (!lcontext.expired()) {
			tr.gov.norverix.uekae.esya.asn.attrcert.SecurityCategory anyObj 
				= new tr.gov.norverix.uekae.esya.asn.attrcert.SecurityCategory();
			anyObj.decode (decodeBuffer, true, 0); 
			anyList.add(anyObj);

			if (doStop) break;
		}//end while
		// Elements keep the order they arrived in; decode does not sort them.
		this.elements = new SecurityCategory[anyList.size()];
		anyList.toArray(elements);
	}//end decode

	@Override
	public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging)
		throws com.solnero.asn1j.runtime.Asn1Exception {

		int aCtr0 = 0;

		boolean doStop = IssuerSerial.getStopFlag();
		// A separate DER buffer lets each element be captured as its own byte string, so the
		// strings can be ordered before anything reaches encodeBuffer.
		com.solnero.asn1j.runtime.Asn1BerEncodeBuffer tmpBuffer = new com.solnero.asn1j.runtime.Asn1DerEncodeBuffer();
		SecurityCategory[] anyArray = elements;
		com.solnero.asn1j.runtime.Asn1OctetString[] octets 
			= new com.solnero.asn1j.runtime.Asn1OctetString[anyArray.length];


		for (int i = anyArray.length-1; i >= 0; --i) {
			aCtr0 += elements[i].encode(tmpBuffer, true);
			// The copy is taken before the reset, which empties the temporary buffer so the next
			// element's bytes are not mixed with this one's.
			octets[i] = new com.solnero.asn1j.runtime.Asn1OctetString(tmpBuffer.getMsgCopy());
			tmpBuffer.reset();
			if (doStop) break;

		}
		java.util.Arrays.sort(octets);//DER Ordering

		for (int i = elements.length -1; i >= 0; --i) {
			// Passing false writes only the stored bytes without an OCTET STRING header, so the
			// bytes written here match the lengths already summed into aCtr0.
			octets[i].encode(encodeBuffer, false);
			if (doStop) break;
		}

		if (explicitTagging) {
			// Example: sorted elements of 4 and 6 bytes give aCtr0 = 10; the header (tag 0x31 plus
			// one length byte) adds 2, so 12 is returned.
			aCtr0 += encodeBuffer.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SET, aCtr0);

		}
		return aCtr0;
	}//end encode


	@Override
	public void print(java.io.PrintStream outputStream, String varName, int level){
		boolean doContinue = IssuerSerial.getContinueFlag();
		// Returns without output when no array has been set.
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

	public tr.gov.norverix.uekae.esya.asn.attrcert.SecurityCategory[] elements;

}
