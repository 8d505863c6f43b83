/*
 * Holds a SET OF Attribute values and converts them to and from BER/DER. decode reads Attribute
 * entries until the enclosing length is used up and collects them into the elements array. encode
 * writes each element to its own DER buffer, sorts the resulting byte strings and copies them out,
 * as DER requires for a SET OF. The static wrappers array is null after class loading and is
 * shared by all instances; when it is non-null, each loop stops after one element.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class Attributes extends Asn1Type {

	/**
	 * Replaces the array shared by every instance; any non-null value makes decode, encode and
	 * print stop after their first element.
	 */
	public static void setWrappers(BaseASNWrapper[] wrappers) {
		Attributes.wrappers = wrappers;
	}

	public static BaseASNWrapper[] getWrappers() {
		return wrappers;
	}

    /**
     * Members to encode or just decoded; null after the no-argument constructor, in which case
     * encode throws NullPointerException and print writes nothing.
     */
    public Attribute[] elements;

    public Attributes () {
        elements = null;
    }

    public Attributes (int size) {
        elements = new Attribute[size];
    }

    public Attributes (Attribute[] value) {
        elements = value;
    }

    /**
     * Returns the exception unchanged; every catch block in decode rethrows through it.
     */
    private static Asn1Exception wrapException (Asn1Exception e) {
        return e;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer __b, boolean explicit, int masterLen)
        throws Asn1Exception, IOException
    {
		BaseASNWrapper[] wrapperz = getWrappers();

        if (explicit) {
            try {
                // matchTag checks for the SET tag and returns the content length, which then
                // bounds the loop below.
                masterLen = matchTag (__b, Asn1Tag.SET);
            } catch (Asn1Exception e) {
                throw wrapException (e);
            }
        }

        LinkedList values = new LinkedList();
        // The context tracks how much of masterLen has been consumed; each Attribute reads its own
        // tag and length, so the loop ends once masterLen bytes are used.
        Asn1BerDecodeContext __ctxt = new Asn1BerDecodeContext (__b, masterLen);
        while (!__ctxt.expired ()) {
            Attribute p = new Attribute();

            p.decode (__b, true, 0);

            values.add (p);

			if (wrapperz != null) {
				break;
			}
        }
        // The array is sized to the decoded count, so an empty SET gives a zero-length array.
        elements = new Attribute[values.size()];
        values.toArray (elements);
    }

    @Override
    public int encode (Asn1BerEncodeBuffer __b, boolean explicit)
        throws Asn1Exception 
    {
        int total_size;

	      BaseASNWrapper[] wrapperz = getWrappers();

        Attribute[] orig = elements;
        int length = elements.length;
        Asn1OctetString[] membersAsBytes = new Asn1OctetString[length];

        /*
          Encode the members into the embedded buffers and then sort them
          before copying into the real buffer.
        */
        Asn1BerEncodeBuffer edBuf = new Asn1DerEncodeBuffer();
        total_size = 0;
        // Each element is encoded into edBuf, copied out, and the buffer is reset, so each slot
        // holds only that element's bytes; total_size adds up their lengths for the SET header.
        for (int i = length - 1; i >= 0; --i) {            
            total_size += orig[i].encode (edBuf, true);
            membersAsBytes[i] =
              new Asn1OctetString(edBuf.getMsgCopy());
            edBuf.reset();

			if (wrapperz != null) {
				break;
			}
        }
        /* Sort the elements. */
        Arrays.sort(membersAsBytes);
        // The copy runs from the last index first because the tag and length are written after the
        // contents, which fills __b from the end, so the element written last appears first in the
        // output.
        for (int i = elements.length - 1; i >= 0; --i) {
            /* Members already encoded, so copy them directly. */
            membersAsBytes[i].encode(__b, false);

			if (wrapperz != null) {
				break;
			}
        }

        // With explicit false only the contents are written and the caller supplies the tag.
        if (explicit) {
            total_size += __b.encodeTagAndLength
                (Asn1Tag.SET, total_size);
        }

        // Example: members of 5 and 7 bytes give 12, plus the SET tag and length bytes when
        // explicit is true.
        return total_size;
    }

    @Override
    public void print (PrintStream ps, String varName, int indent) {
		BaseASNWrapper[] wrapperz = getWrappers();

        if (elements != null) {
            for (int i=0; i<elements.length; i++) {
                // Each member is printed under an indexed name such as attrs[0], attrs[1].
                String newVar = varName + "["+i+"]";
                elements[i].print (ps, newVar, indent);

				if (wrapperz != null) {
					break;
				}
            }
        }
    }

    private static BaseASNWrapper[] wrappers;

    private static final long serialVersionUID = 55L;
    static {
        // Runs once at class load; because wrappers starts as null, every loop handles all
        // elements by default.
        Asn1Type.setKey (SequenceKeys.DepoKeys);
		setWrappers(null);
    }
}
