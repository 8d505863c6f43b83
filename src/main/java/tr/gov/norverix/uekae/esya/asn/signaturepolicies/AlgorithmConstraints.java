/*
 * Holds a list of AlgAndLength values, converts it to and from BER as a SEQUENCE, and prints it
 * element by element. Decode, encode and print each read SignPolExtensions.ignorePasses() once per
 * call: when it returns false they handle only one element, and when it returns true they handle
 * all of them.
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

public class AlgorithmConstraints extends Asn1Type {

	public AlgAndLength[] elements;
	
	private static final long serialVersionUID = 55L;

	// registers the ASN.1 runtime key
	static {
		setKey(RuntimeKey.KEY);
	}

	public AlgorithmConstraints ()
	{
            elements = null;
	}
	
	public AlgorithmConstraints (int size)
	{
            elements = new AlgAndLength[size];
	}
	
	public AlgorithmConstraints (AlgAndLength[] new_val)
	{
            elements = new_val;
	}

	/**
	 * Returns the caught exception unchanged so decode can rethrow it.
	 */
	private static Asn1Exception passThrough(Asn1Exception e) { return e; }
	
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        
        boolean ignoreThorough = SignPolExtensions.ignorePasses();
        if (explicit) {
            try {
                // With an explicit tag, the SEQUENCE tag is matched and its content length
                // replaces implicitLength; otherwise the caller's implicitLength bounds the
                // content.
                implicitLength = matchTag(buf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw passThrough(e);
            }
        }

        LinkedList vec = new LinkedList();
        // The context marks where the content ends, so expired() stops the loop once that many
        // bytes have been consumed.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, implicitLength);
        while (!context.expired()) {
            AlgAndLength element = new AlgAndLength();
            element.decode(buf, true, 0);
            vec.add(element);

            if(!ignoreThorough){
                break;
            }
        }

        elements = new AlgAndLength[vec.size()];
        vec.toArray(elements);
        
    }

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
		throws Asn1Exception
	{
            boolean ignoreThorough = SignPolExtensions.ignorePasses();
            int enc_len = 0;
            // The BER buffer is filled back to front, so elements are encoded from last to first;
            // when ignorePasses() is false, only the last element is written. enc_len sums each
            // element's encoded size.
            for (int _i = elements.length - 1; _i >= 0; _i--) {
                enc_len += elements[_i].encode(buf, true);
                if(!ignoreThorough){
                    break;
                }
            }
            int val = enc_len;
            if (explicit) {
                val += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, val);
            }

            return val;
	}
	
	@Override
	public int getLength() {
		// Reports the element count rather than an encoded byte length, and throws if elements is
		// null.
		return elements.length;
	}

    @Override
    public void print(PrintStream out, String varName, int nTab) {

        boolean ignoreThorough = SignPolExtensions.ignorePasses();

        // A null array prints nothing.
        if (elements != null) {
                String tmpvar;
                for (int i = 0; i < elements.length; i++) {
						tmpvar = varName + "[" + i + "]";
                        elements[i].print (out,tmpvar,nTab);
                        if(!ignoreThorough){
                            break;
                        }
                }
        }
    }
}
