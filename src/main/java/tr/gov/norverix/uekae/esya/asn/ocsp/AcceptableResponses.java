/*
 * Holds a BER SEQUENCE OF object identifiers and moves it between the buffer and the elements
 * array. Decoding builds the array from the buffer, and encoding and printing read it back. Each
 * of the three calls _ocspValues.flowGuard() first; when that returns non-null, the loops stop
 * after one element.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class AcceptableResponses extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	/**
	 * Null after the no-argument constructor, so encode and getLength need it set first.
	 */
	public Asn1ObjectIdentifier elements[];

	static
	{
		setKey(OcspCodecKeys.keyBytes);
	}

	public AcceptableResponses()
	{
		elements = null;
	}

	public AcceptableResponses(int size)
	{
		elements = new Asn1ObjectIdentifier[size];
	}

	public AcceptableResponses(Asn1ObjectIdentifier elements[])
	{
		this.elements = elements;
	}

	/**
	 * Returns the exception unchanged, so decode rethrows a tag mismatch as it is.
	 */
	private static Asn1Exception passException(Asn1Exception e)
	{
		return e;
	}

	public void decode(Asn1BerDecodeBuffer _aBuf, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		int seq[] = _ocspValues.flowGuard();
		if (explicit)
			try
			{
				// With an explicit tag, the SEQUENCE header is consumed and its length replaces
				// implicitLen as the content size.
				implicitLen = matchTag(_aBuf, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e)
			{
				throw passException(e);
			}
		LinkedList tmpVector = new LinkedList();
		// The context counts down the content bytes; empty content gives a zero-length array.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_aBuf, implicitLen);
		do
		{
			if (context.expired())
				break;
			Asn1ObjectIdentifier tmpVal = new Asn1ObjectIdentifier();
			// Each element carries its own OBJECT IDENTIFIER tag, hence explicit true.
			tmpVal.decode(_aBuf, true, 0);
			tmpVector.add(tmpVal);
		} while (seq == null);
		elements = new Asn1ObjectIdentifier[tmpVector.size()];
		tmpVector.toArray(elements);
	}

	public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit)
		throws Asn1Exception
	{
		int seq[] = _ocspValues.flowGuard();
		int _aTmpLen = 0;
		for (int i = elements.length - 1; i >= 0; i--)
		{
			// The total adds each element's full tag, length and value, e.g. two 11-byte
			// identifiers give 22.
			_aTmpLen += elements[i].encode(_aBuf, true);
			if (seq != null)
				break;
		}

		if (explicit)
			_aTmpLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aTmpLen);
		return _aTmpLen;
	}

	/**
	 * Counts elements, not encoded bytes.
	 */
	public int getLength()
	{
		return elements.length;
	}

	public void print(PrintStream _aOut, String _aIdent, int tag)
	{
		int seq[] = _ocspValues.flowGuard();
	    if(elements != null)
        {
	        for(int i = 0; i < elements.length;)
            {
				// Appends the index to the indent, so "resp" becomes "resp[0]" for the first
				// element.
				String _aNewIdent = _aIdent + "["+i+"]";
     		    elements[i].print(_aOut, _aNewIdent, tag);
				i++;
				if(seq != null)
					break;
            }

        }
	}
}
