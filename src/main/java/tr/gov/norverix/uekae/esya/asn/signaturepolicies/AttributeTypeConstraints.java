/*
 * Holds a list of ASN.1 object identifiers and converts it to and from BER as a SEQUENCE of
 * identifiers. decode reads identifiers until the content length is used up, gathers them in a
 * list and then replaces elements with an array of them. encode writes elements back with an
 * optional SEQUENCE header, and print writes each entry under an indexed name. Whether each loop
 * goes past its first element depends on a flag read from SignPolExtensions at the start of the
 * call.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class AttributeTypeConstraints extends Asn1Type {
    private static final long serialVersionUID = 0x37L;

    static {
        // Runs once when the class is loaded, passing PolicyOidKeys.DepoKeys to setKey.
        setKey(PolicyOidKeys.DepoKeys);
    }

    /**
     * Leaves elements null, so encode and getLength need elements assigned or decoded first; print
     * checks for null.
     */
    public AttributeTypeConstraints() { elements = null; }

    public AttributeTypeConstraints(int size) {
        elements = new Asn1ObjectIdentifier[size];
    }

    public AttributeTypeConstraints(Asn1ObjectIdentifier[] elements) {
		this.elements = elements;
	}

    /**
     * Returns the exception unchanged, so the catch block rethrows it as is.
     */
    private static Asn1Exception passException(Asn1Exception e)
    {
        return e;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int len)
            throws Asn1Exception, IOException
    {
        boolean  loopFlag = SignPolExtensions.primaryFlag();

        if (explicit) {
            try {
                // Checks the SEQUENCE tag and replaces len with the content length from its
                // header; when explicit is false the caller's len is used as given.
                len = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch( Asn1Exception e ) {
                throw passException(e);
            }
        }

        LinkedList vals = new LinkedList();
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(decodeBuffer, len);

        // The context expires once len bytes have been read from where it was created; with the
        // flag false the loop stops after one identifier.
        while (! context.expired() ) {
            Asn1ObjectIdentifier val = new Asn1ObjectIdentifier();
            // Each identifier is decoded with its own tag and length header, so 0 is passed as the
            // length.
            val.decode(decodeBuffer,  true, 0);
            vals.add(val);
            if (!loopFlag)
            {
                break;
            }
        }

        /*
         * Create final vector
         */
        elements = new Asn1ObjectIdentifier[vals.size()];
        // An empty sequence gives a zero-length array, not null.
        vals.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
            throws Asn1Exception
    {
        boolean  loopFlag = SignPolExtensions.secondaryFlag();
        int       bytesEncoded = 0;

        // Elements are visited last to first and the header is added after them, which suits a
        // buffer filled from the end toward the front; with the flag true only the last element is
        // written.
        for( int i = elements.length-1; i >= 0; i-- ) {
            bytesEncoded += elements[i].encode(encodeBuffer,  true);
            if (loopFlag)
            {
                break;
            }
        }

        if (explicit) {
            // At this point bytesEncoded is the content length, so the header's length covers
            // exactly the elements written.
            bytesEncoded += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }

        return bytesEncoded;
    }

    @Override
    public int getLength() {
        // Counts elements, not encoded bytes.
        return elements.length;
    }
    @Override
    public void print(PrintStream output, String fieldName, int indent)
    {
        boolean  loopFlag = SignPolExtensions.primaryFlag();
        if( elements != null ) {
            for( int i = 0; i < elements.length; i++ ) {
                // Entries are named fieldName[0], fieldName[1] and so on; with the flag false only
                // the first is printed.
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
     * The array constructor stores the given array reference itself, not a copy.
     */
    public Asn1ObjectIdentifier[] elements; 
}
