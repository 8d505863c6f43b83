/*
 * Holds a list of AttributeTypeAndValue entries and converts it to and from BER as a SEQUENCE.
 * decode reads entries until the content length is used up and then rebuilds elements from them.
 * encode writes the entries back with an optional SEQUENCE header, and print shows each one under
 * an indexed name. decode checks secondaryFlag, while encode and print check primaryFlag, and the
 * flag decides whether each loop goes past its first entry.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class AttributeValueConstraints extends Asn1Type {
    private static final long serialVersionUID = 0x37L;

    static {
        // Runs once when the class is loaded, passing PolicyOidKeys.DepoKeys to setKey.
        setKey(PolicyOidKeys.DepoKeys);
    }

    /**
     * elements stays null here; encode and getLength dereference it, while print skips a null
     * array.
     */
    public AttributeValueConstraints() { elements = null; }

    public AttributeValueConstraints(int size) {
        elements = new AttributeTypeAndValue[size];
    }

    public AttributeValueConstraints(AttributeTypeAndValue[] elements) {
		this.elements = elements;
	}

    /**
     * Identity helper: the exception goes back to the catch block unchanged.
     */
    private static Asn1Exception passException(Asn1Exception e)
    {
        return e;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int len)
            throws Asn1Exception, IOException
    {
        boolean  loopFlag = SignPolExtensions.secondaryFlag();

        if (explicit) {
            try {
                // On success len becomes the content length from the SEQUENCE header; otherwise
                // the caller-supplied len bounds the content.
                len = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch( Asn1Exception e ) {
                throw passException(e);
            }
        }

        LinkedList vals = new LinkedList();
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(decodeBuffer, len);

        // Reading stops when the context's len bytes are consumed, or after the first entry when
        // secondaryFlag is true.
        while (! context.expired() ) {
            AttributeTypeAndValue val = new AttributeTypeAndValue();
            // Each entry is decoded as explicit, so it reads its own tag and length and 0 is
            // passed as the length.
            val.decode(decodeBuffer,  true, 0);
            vals.add(val);
            if (loopFlag)
            {
                break;
            }
        }

        /*
         * Create final vector
         */
        elements = new AttributeTypeAndValue[vals.size()];
        // Zero entries give an empty array rather than null.
        vals.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
            throws Asn1Exception
    {
        boolean  loopFlag = SignPolExtensions.primaryFlag();
        int       bytesEncoded = 0;

        // Reverse order with the header written afterwards matches a buffer that grows backward;
        // if primaryFlag is false only the last entry is encoded.
        for( int i = elements.length-1; i >= 0; i-- ) {
            bytesEncoded += elements[i].encode(encodeBuffer,  true);
            if (!loopFlag)
            {
                break;
            }
        }

        if (explicit) {
            // The header length is the byte total of the entries written in the loop.
            bytesEncoded += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }

        return bytesEncoded;
    }

    @Override
    public int getLength() {
        // Returns the number of entries, not a byte count.
        return elements.length;
    }
    @Override
    public void print(PrintStream output, String fieldName, int indent)
    {
        boolean  loopFlag = SignPolExtensions.primaryFlag();
        if( elements != null ) {
            for( int i = 0; i < elements.length; i++ ) {
                // With primaryFlag false the loop prints only fieldName[0].
                String newName =  fieldName + "[" + i + "]" ;
                elements[i].print(output, newName, indent);
                if (!loopFlag)
                {
                    break;
                }
            }
        }
    }

    /**
     * The array constructor keeps the caller's array, so later changes to it are visible here.
     */
    public AttributeTypeAndValue[] elements; 
}
