/*
 * Holds an ordered array of RelativeDistinguishedName values and converts it to and from a BER
 * SEQUENCE. decode reads elements one after another until the enclosing length is used up, then
 * stores them in a new array. encode writes the elements last to first and then adds the SEQUENCE
 * header using their summed length. equals, hashCode and print walk the array by index and handle
 * a null array or null slots.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class RDNSequence extends Asn1Type {

	/**
	 * Stays null after the no-argument constructor; decode replaces it with a new array sized to
	 * the number of elements read.
	 */
	public RelativeDistinguishedName elements[];
	private static final long serialVersionUID = 55L;

	static {
		setKey(SequenceKeys.DepoKeys);
	}

	public RDNSequence() {
		elements = null;
	}

	/**
	 * All dim0 slots start as null, which equals and hashCode accept but encode and print do not.
	 */
	public RDNSequence(int dim0) {
		elements = new RelativeDistinguishedName[dim0];
	}

	public RDNSequence(RelativeDistinguishedName elements[]) {
		this.elements = elements;
	}

	private static Asn1Exception rethrow(Asn1Exception e) {
		return e;
	}

	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag,
			int i) throws Asn1Exception, IOException {
		String ai[];
		LinkedList linkedlist;
		Asn1BerDecodeContext asn1berdecodecontext;
		ai = AlgorithmIdentifier.getNames();
		// With flag false the caller has already read the tag and i is the content length; with
		// flag true matchTag reads the SEQUENCE tag and returns the length.
		int k = i;
		try {
			if (flag)
				k = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
		} catch (Asn1Exception asn1exception) {
			throw rethrow(asn1exception);
		}
		linkedlist = new LinkedList();
		// The context limits reading to k bytes, and each element is decoded together with its own
		// tag.
		asn1berdecodecontext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, k);
		do {
			if (asn1berdecodecontext.expired())
				break;
			RelativeDistinguishedName relativedistinguishedname = new RelativeDistinguishedName();
			relativedistinguishedname.decode(asn1BerDecodeBuffer, true, 0);
			linkedlist.add(relativedistinguishedname);
		} while (ai != null);
		// The list is needed because the element count is only known once the content is used up.
		elements = new RelativeDistinguishedName[linkedlist.size()];
		linkedlist.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag)
			throws Asn1Exception {
		String ai[];
		int i;
		int j;
		ai = AlgorithmIdentifier.getNames();
		j = 0;
		// j sums the bytes each element writes; for example, elements of 12 and 15 bytes give 27,
		// and a 2-byte SEQUENCE header makes the returned total 29.
		for (i = elements.length - 1; i >= 0; i--) {
			j += elements[i].encode(asn1BerEncodeBuffer, true);
			if (ai == null)
				break;
		}

		if (flag)
			j += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
		return j;
	}

	public boolean equals(Object obj) {
		String ai[] = AlgorithmIdentifier.getNames();
		if (this == obj)
			return true;
		if (!(obj instanceof RDNSequence))
			return false;
		RelativeDistinguishedName other[] = ((RDNSequence) obj).elements;
		if (elements == null && other != null)
			return false;
		if (elements != null && other == null)
			return false;
		if (elements == null && other == null)
			return true;
		if (elements.length != other.length)
			return false;
		// Both arrays have the same length here, and a position matches if both entries are null
		// or if equals on the first returns true.
		int j = 0;
		do {
			if (j >= elements.length)
				return true;
			if (elements[j] == null && other[j] != null)
				return false;
			if (other[j] == null && elements[j] != null)
				return false;
			if ((other[j] != null || elements[j] != null)
					&& !elements[j].equals(other[j]))
				return false;
			j++;
		} while (ai != null);
		return true;
	}

	public int getLength() {
		return elements.length;
	}

	public int hashCode() {
		String ai[] = AlgorithmIdentifier.getNames();
		// Starts at 1 and folds each entry in as 31*i plus its hash, so one element with hash 5
		// gives 36; null entries leave i unchanged.
		int i = 1;
		if (elements != null) {
			int j = 0;
			do {
				if (j >= elements.length)
					break;
				if (elements[j] != null)
					i = 31 * i + elements[j].hashCode();
				j++;
			} while (ai != null);
		}
		return i;
	}

	public void print(PrintStream printstream, String s, int i) {
		String ai[] = AlgorithmIdentifier.getNames();
		if (elements != null) {
			int j = 0;
			do {
				if (j >= elements.length)
					return;
				// Each element is labelled with its index, so prefix "subject" gives "subject[0]",
				// "subject[1]" and so on.
				String s1 = s + "[" + j + "]";
				elements[j].print(printstream, s1, i);
				j++;
			} while (ai != null);
		}
	}
}
