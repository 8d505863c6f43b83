/*
 * Reads and writes a BER SEQUENCE OF CommitmentRule values kept in the public elements array.
 * decode repeatedly decodes tagged CommitmentRule entries until the SEQUENCE content ends, then
 * stores them as a fresh array. encode writes the entries in reverse and then adds the SEQUENCE
 * tag and length when explicit, returning the total byte count.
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

public class CommitmentRules extends Asn1Type {

    private static final long serialVersionUID = 55L;

    static {
        setKey(PolicyOidKeys.key);
    }

    /**
     * Entries in encoding order; replaced wholesale by decode, and must be non-null for encode and
     * getLength.
     */
    public CommitmentRule[] elements;

    public CommitmentRules() {
    }

    public CommitmentRules(int numElements) {
        elements = new CommitmentRule[numElements];
    }

    public CommitmentRules(CommitmentRule[] initValue) {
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
                // When explicit, the outer SEQUENCE tag is matched and its content length
                // overrides implicitLength; otherwise the caller's implicitLength is used as
                // given.
                implicitLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw passThrough(ex);
            }
        }

        LinkedList values = new LinkedList();
        // Tracks the content limit so only this SEQUENCE's bytes are consumed.
        Asn1BerDecodeContext perhaps = new Asn1BerDecodeContext(decodeBuffer, implicitLength);
        while (!perhaps.expired()) {
            CommitmentRule node = null;
            {
                node = new CommitmentRule();
                // Each CommitmentRule is read with its own tag and length, since the zero passed
                // here is not used for an explicit read.
                node.decode(decodeBuffer, true, 0);
            }
            values.add(node);

            if (!doDecode) {
                break;
            }
        }

        // The list is copied into an array sized to the number of decoded entries, so zero entries
        // give an empty array.
        elements = new CommitmentRule[values.size()];
        values.toArray(elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer,
            boolean explicit)
            throws Asn1Exception {
        int encodeLength = 0;
        boolean doEncode = true;

        // Encoding starts at the last index so that, with the buffer growing backwards, entry 0
        // ends up first; for two rules, index 1 is written, then index 0.
        int offset = elements.length - 1;
        while (offset >= 0) {
            encodeLength += elements[offset].encode(encodeBuffer, true);

            if (!doEncode) {
                break;
            }
            offset--;
        }

        if (explicit) {
            // Adds the header bytes to the content bytes so the returned count covers the full
            // encoding.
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
        // Skips printing when no array has been set.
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
