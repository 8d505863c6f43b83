/*
 * Reads and writes a BER SEQUENCE OF CertificateTrustPoint values, holding them in the public
 * elements array. decode fills elements from the buffer one entry at a time until the enclosing
 * length runs out, and encode writes the entries back followed by the SEQUENCE header. print and
 * getLength both read the same array, so it must be set before encoding or asking for the length.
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

public class CertificateTrustTrees extends Asn1Type {

    private static final long serialVersionUID = 55L;

    static {
        setKey(PolicyOidKeys.key);
    }

    /**
     * Holds the decoded or caller-supplied entries; decode replaces it with a new array, and
     * encode and getLength assume it is not null.
     */
    public CertificateTrustPoint[] elements;

    public CertificateTrustTrees() {
    }

    public CertificateTrustTrees(int numElements) {
        elements = new CertificateTrustPoint[numElements];
    }

    public CertificateTrustTrees(CertificateTrustPoint[] initValue) {
        elements = initValue;
    }

    private static Asn1Exception passThrough(Asn1Exception ex) {
        return ex;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer,
            boolean explicit,
            int implicitLength)
            throws Asn1Exception, IOException {

        boolean doDecode = true;

        if (explicit) {
            try {
                // With an explicit tag the SEQUENCE header is consumed here and its length
                // replaces the caller's implicitLength, which bounds the loop below.
                implicitLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw passThrough(ex);
            }
        }

        LinkedList values = new LinkedList();
        // The context marks where the content ends, so the loop stops exactly at the end of this
        // SEQUENCE rather than at the end of the buffer.
        Asn1BerDecodeContext perhaps = new Asn1BerDecodeContext(decodeBuffer, implicitLength);
        while (!perhaps.expired()) {
            CertificateTrustPoint node = null;
            {
                node = new CertificateTrustPoint();
                // Each entry carries its own tag, so it is decoded with explicit set and a zero
                // implicit length.
                node.decode(decodeBuffer, true, 0);
            }
            values.add(node);

            if (!doDecode) {
                break;
            }
        }

        // Entries are gathered in a list because their count is unknown until the content is used
        // up; an empty SEQUENCE gives a zero-length array.
        elements = new CertificateTrustPoint[values.size()];
        values.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer,
            boolean explicit)
            throws Asn1Exception {
        int encodeLength = 0;
        boolean doEncode = true;

        // Entries go from last to first, and the header comes after the contents, as the buffer is
        // filled from its end; with three entries, indices 2, 1, 0 are written and the bytes read
        // back in order 0, 1, 2.
        int offset = elements.length - 1;
        while (offset >= 0) {
            encodeLength += elements[offset].encode(encodeBuffer, true);

            if (!doEncode) {
                break;
            }
            offset--;
        }

        if (explicit) {
            // The header length is the summed content length; an empty array still gets a header
            // with length zero.
            encodeLength += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    encodeLength);
        }

        return encodeLength;
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream ps,
            String varName,
            int indentLevel) {
        boolean tryPrint = true;
        // A null array prints nothing instead of failing.
        if (elements != null) {
            int i = 0;
            while (i < elements.length) {
                elements[i].print(ps, varName + "[" + i + "]", indentLevel);
                if (!tryPrint) {
                    break;
                }
                i++;
            }
        }
    }
}
