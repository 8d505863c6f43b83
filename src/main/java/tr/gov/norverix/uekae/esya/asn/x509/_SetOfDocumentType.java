/*
 * ASN.1 SET OF PrintableString, held in a public array, with BER/DER encode and decode,
 * element-wise equals and hashCode, and a printer. encode writes each element to a scratch DER
 * buffer, sorts the resulting byte strings and writes them to the caller's buffer. decode reads
 * elements until the SET's content length is used up.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

public class _SetOfDocumentType extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Null until it is set or decoded. encode needs a non-null array with no null entries, while
	 * equals and hashCode also accept null entries.
	 */
	public Asn1PrintableString elements[];

	public _SetOfDocumentType() {
		elements = null;
	}

	public _SetOfDocumentType(int n) {
		elements = new Asn1PrintableString[n];
	}

	public _SetOfDocumentType(Asn1PrintableString elements[]) {
		this.elements = elements;
	}

	@Override
	public boolean equals(Object obj) {
		String bc[] = AlgorithmIdentifier.getFlags();
		if (this == obj)
			return true;
		if (!(obj instanceof _SetOfDocumentType))
			return false;
		Asn1PrintableString ai[] = ((_SetOfDocumentType) obj).elements;
		Asn1PrintableString aai[] = elements;
		if (aai == null && ai != null)
			return false;
		if (aai != null && ai == null)
			return false;
		if (aai == null && ai == null)
			return true;
		// The lengths must match; entries are then compared in order, and two nulls at the same
		// index count as equal.
		if (aai.length != ai.length)
			return false;
		for (int i = 0; i < elements.length; i++) {
			Asn1PrintableString _objX = elements[i];
			if (_objX == null && ai[i] != null)
				return false;
			Asn1PrintableString _objY = ai[i];
			if (_objY == null && _objX != null)
				return false;
			if ((_objY != null || _objX != null) && !_objX.equals(_objY))
				return false;
			if (bc == null) {break;}
		}
		return true;
	}

	@Override
	public int hashCode() {
		String bc[] = AlgorithmIdentifier.getFlags();
		int hash = 1;
		Asn1PrintableString obj; 
		if(elements != null)
		for(int i = 0; i < elements.length; i++)
		{if( (obj=elements[i]) != null )
			{
				// Uses the usual 31-multiplier fold, but null entries are skipped rather than
				// counted, so [a, null] and [a] hash alike.
				hash = 31 * hash + obj.hashCode();
			}
			if( bc == null){break;}
		}
		return hash;
	}

	@Override
	public int encode(Asn1BerEncodeBuffer reqBuf, boolean explicit) throws Asn1Exception {
		String bc[] = AlgorithmIdentifier.getFlags();
		// Sum of the element encodings; the sorted copies written below hold the same bytes, so
		// they add nothing to it.
		int totLen = 0;
		Asn1BerEncodeBuffer _codeBuf = new Asn1DerEncodeBuffer();
		Asn1OctetString _objects[] = new Asn1OctetString[elements.length];
		for (int i = elements.length - 1; i >= 0;) {
			totLen += elements[i].encode(_codeBuf, true);
			// Copies the scratch buffer out and resets it, so each octet string holds exactly one
			// element's full encoding.
			_objects[i] = new Asn1OctetString(_codeBuf.getMsgCopy());
			_codeBuf.reset();
			i--;
			if( bc == null){break;}
		}

		// DER requires the SET OF components in sorted order
		Arrays.sort(_objects);
		for (int i = elements.length - 1; i >= 0;) {
			// With explicit false, only the stored bytes are written, and each is already a
			// complete tagged element.
			_objects[i].encode(reqBuf, false);
			i--;
			if( bc == null){break;}
		}

		if (explicit)
			totLen += reqBuf.encodeTagAndLength(Asn1Tag.SET, totLen);
		return totLen;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer reqBuf, boolean explicit, int tagLen) throws Asn1Exception, IOException {
		String bc[] = AlgorithmIdentifier.getFlags();
		LinkedList linkedlist;
		Asn1PrintableString obj1; 
		if(explicit)
		tagLen = matchTag( reqBuf, Asn1Tag.SET);
		linkedlist = new LinkedList();
		// The context ends tagLen bytes on, at the end of the SET contents; each element is read
		// with its own tag, since explicit is true.
		for(Asn1BerDecodeContext decCtxt = new Asn1BerDecodeContext( reqBuf, tagLen); !decCtxt.expired();
				)

		{
			obj1 = new Asn1PrintableString();
			obj1.decode( reqBuf, true, 0);
			linkedlist.add(obj1);
			if( bc == null){break;}
		}
	// An empty SET yields a zero-length array, not null.
	elements = new Asn1PrintableString[linkedlist.size()];
	linkedlist.toArray(elements);
	}

	static 
	{
		setKey( KeyHolder._key );
	}

	private static Asn1Exception passThrough( Asn1Exception e )
	{
		return e;
	}

	@Override
	public void print(PrintStream out, String varName, int indent) 
	{
		String bc[] = AlgorithmIdentifier.getFlags();
		if(elements != null)
		for(int i = 0; i < elements.length; i++)
		{

			// Each element is printed under an indexed name such as docs[0]; null entries are not
			// skipped here.
			String currName = varName + "[" + i + "]";
			elements[i].print(out, currName, indent);
		
			if( bc == null){break;}
		}
	}

}
