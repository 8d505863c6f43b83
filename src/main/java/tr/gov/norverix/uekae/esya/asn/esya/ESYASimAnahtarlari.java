/*
 * Holds a list of ESYASimAnahtari values and converts it to and from BER as a SEQUENCE OF.
 * Decoding reads elements until the declared content length is used up, collecting them in a list
 * and then an array. Encoding writes them from last to first and adds the SEQUENCE header
 * afterwards. Printing writes each element under an indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

/**
 * SEQUENCE OF ESYASimAnahtari.
 */
public class ESYASimAnahtarlari extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	static {
		setKey(SequenceKeys.DepoKeys);
	}
	
	/**
	 * Null until it is set by a constructor or by decode, which replaces it with a new array.
	 */
	public ESYASimAnahtari[] elements;

	public ESYASimAnahtarlari ()
	{
		elements = null;
	}

	public ESYASimAnahtarlari (int numElements)
	{
		elements = new ESYASimAnahtari[numElements];
	}

	public ESYASimAnahtarlari (ESYASimAnahtari[] data)
	{
		elements = data;
	}

    private static Asn1Exception passThroughException( Asn1Exception ex )
	{
		return ex;
	}


	@Override
	public void decode (Asn1BerDecodeBuffer __b, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		
		// When this value is zero, the loop below ends after decoding a single element.
		int var=_esyaValues.continueFlag();
		
		int length;

            // Without explicit tagging, the caller has already read the SEQUENCE header and passes
            // its content length.
            length = implicitLength;
            if (explicit) {
                try {
                    length = matchTag (__b, Asn1Tag.SEQUENCE);
                } catch (Asn1Exception ex) {
                    throw passThroughException (ex);
                }
            }
		
		
		List<ESYASimAnahtari>decodedElements = new LinkedList<ESYASimAnahtari>();
		// The context expires once length content bytes are consumed, so an empty SEQUENCE
		// yields a zero-length array.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (__b, length);
		
		
		do {
				if (ctxt.expired())
					break;
				ESYASimAnahtari simAnahtari= new ESYASimAnahtari();
				// Each element carries its own tag, so it is decoded explicitly with no implied
				// length.
				simAnahtari.decode(__b, true, 0);
			
				decodedElements.add(simAnahtari);
			
			if (var==0)
				break;
		} while (true);
		elements =decodedElements.toArray(new ESYASimAnahtari[decodedElements.size()]);
	}

	@Override
    /** {@inheritDoc} **/
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
		throws Asn1Exception
	{
		int totallength = 0;
		int var=_esyaValues.stopFlag();
		// Each element's encoded byte count is added, so totallength ends as the content length of
		// the SEQUENCE.
		for (int i = elements.length - 1; i >= 0; i--) {
			totallength +=
					elements[i].encode (__b, true);
			if (var!=0)
				break;
		}
		if (explicit) {
			// The header comes after the content because its length field needs that summed total.
			totallength += __b.encodeTagAndLength (Asn1Tag.SEQUENCE,
				totallength);
		}
		return totallength;
	}

    /* (non-Javadoc)
     * @see com.solnero.asn1j.runtime.Asn1Type#getLength()
     */
    @Override
    public int getLength ()
    {
        // Returns the number of elements, not a byte count.
        return elements.length ;
    }

    @Override
    /** {@inheritDoc} **/
	public void print(java.io.PrintStream _ps, String fieldName, int indent)
	{
		
		int var=_esyaValues.continueFlag();
		
		if (elements == null) {
			return;
		}

		for (int i = 0; i < elements.length; i++) {
			// For the field name "keys", the third element prints as "keys[2]".
			String elementName = fieldName + "[" + i + "]";

			elements[i].print(_ps, elementName, indent);
			if (var==0)
				break;
		}
	}
}
