/*
 * Models a BER-coded ASN.1 SEQUENCE of Target values held in one public array. Decoding reads
 * Targets until the sequence length is used up, then copies them into the array; encoding writes
 * them from the last one to the first and adds the SEQUENCE header only when asked.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class Targets extends Asn1Type {

	private static final long serialVersionUID = 0x37;
	/**
	 * Null after the no-argument constructor; encode and getLength need it set first.
	 */
	public Target[] elements;
	static {
		setKey(SequenceKeys.DepoKeys);
	}

	public Targets() {
		this.elements = null;
	}

	public Targets(int size) {
		super();
		this.elements = new Target[size];
	}

	public Targets(Target[] value) {
		super();
		this.elements = value;
	}

	private static Asn1Exception passException(Asn1Exception e) {
		return e;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer,
			boolean expectedTag, int expectedSize) throws Asn1Exception, IOException {
		// shared loop flag: the loop only keeps going while it is set
		boolean keepLooping = IssuerSerial.continueLoops();
		// When the tag is not expected, the caller's expectedSize is taken as the content length.
		if (expectedTag) {
			try {
				expectedSize = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw passException(e);
			}
		}

		LinkedList< Target > valueList = new LinkedList< Target >();
		// Tracks how many of expectedSize bytes remain, so the loop ends at the end of the
		// sequence.
		Asn1BerDecodeContext lengthContext = new Asn1BerDecodeContext(buffer, expectedSize);

		while (!lengthContext.expired()) {
			Target element = new Target();
			element.decode(buffer, true, 0);
			valueList.add(element);
			
			if(!keepLooping)
				break;
		}
		// An empty sequence gives a zero-length array, not null.
		elements = new Target[valueList.size()];
		valueList.toArray(elements);
	
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		// shared loop flag: the loop stops after one element when it is set
		boolean stopLooping = IssuerSerial.breakLoops();
		int totalEncodedLength=0;
		for (int i = elements.length-1; i >= 0; i--) {
			totalEncodedLength += elements[i].encode(buffer, true);
			if(stopLooping)
				break;
		}

		// The header length covers all element bytes just added, e.g. 3 Targets of 10 bytes give
		// length 30.
		if (explicit) {
			totalEncodedLength += buffer.encodeTagAndLength
					(Asn1Tag.SEQUENCE, totalEncodedLength);
		}
		return totalEncodedLength;
	}

	@Override
	public int getLength() {
		// Returns the number of elements, not a byte count.
		return elements.length;
	}

	/* print to the given stream */
	@Override
	public void print(java.io.PrintStream ps, String indentStr, int indentLen) {
		boolean keepLooping = IssuerSerial.continueLoops();
		String newIdent = null;
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				// For indentStr "t" and i = 2 this gives "t[2]".
				newIdent = indentStr + "[" + i
						+ "]";
				elements[i].print(ps, newIdent, indentLen);
				if(!keepLooping)
					break;
			}
		}
	}


}
