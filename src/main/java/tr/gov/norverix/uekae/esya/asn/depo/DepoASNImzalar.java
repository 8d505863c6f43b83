/*
 * Holds a sequence of DepoASNImza values and converts it to and from ASN.1 BER as a SEQUENCE OF.
 * Decoding collects elements into a list until the content length runs out, then copies them into
 * the array. Encoding writes the elements from last to first and can add the SEQUENCE header. The
 * elements array is the state that encode, getLength and print all read.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class DepoASNImzalar extends Asn1Type {
    private static final long serialVersionUID = 0x37;
    /**
     * Stays null after the no-argument constructor until decode fills it; encode and getLength
     * read its length directly.
     */
    public DepoASNImza[] elements;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public DepoASNImzalar() {
        this.elements = null;
    }

    public DepoASNImzalar(int size) {
        this.elements = new DepoASNImza[size];
    }

    public DepoASNImzalar(DepoASNImza[] depoASNImzaArr) {
        this.elements = depoASNImzaArr;
    }

    private static Asn1Exception passException(Asn1Exception asn1Exception) {
        return asn1Exception;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int length) throws Asn1Exception, IOException {
        boolean loopFlag = KokSertifikaTipi.shouldContinue();
        if (explicit) {
            try {
                // With an explicit tag the header is consumed here and its length replaces the
                // caller's argument, so the argument only matters in the implicit case.
                length = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw passException(e);
            }
        }
        LinkedList linkedList = new LinkedList();
        // The context marks where this sequence's content ends, so the loop stops there rather
        // than at the end of the buffer.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        while (true) {
            if (!(!asn1BerDecodeContext.expired())) {
                break;
            }
            DepoASNImza depoASNImza = new DepoASNImza();
            // Each element carries its own tag, so it is decoded explicitly and the length of 0
            // goes unused.
            depoASNImza.decode(asn1BerDecodeBuffer, true, 0);
            linkedList.add(depoASNImza);
            // Unless loopFlag is true, only the first element is read.
            if (!loopFlag) {
                break;
            }
        }
        // The array is sized to exactly the decoded count, and an empty sequence gives a
        // zero-length array.
        this.elements = new DepoASNImza[linkedList.size()];
        linkedList.toArray(this.elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        int encodeTagAndLength;
        boolean stopFlag = KokSertifikaTipi.shouldStop();
        int total = 0;
        int length = this.elements.length - 1;
        while (true) {
            if (!(length >= 0)) {
                break;
            }
            // The BER buffer fills from the back, so starting at the last element leaves them in
            // forward order; three elements are written as 2, 1, 0.
            total += this.elements[length].encode(asn1BerEncodeBuffer, true);
            length--;
            // When stopFlag is true, only the last element is written.
            if (stopFlag) {
                break;
            }
        }
        if (explicit) {
            // total counts content bytes only, so the header's size is added to return the full
            // encoded length.
            encodeTagAndLength = total + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        } else {
            encodeTagAndLength = total;
        }
        return encodeTagAndLength;
    }

    @Override
    public int getLength() {
        // Returns the number of elements, not a byte length.
        return this.elements.length;
    }

    @Override
    public void print(PrintStream printStream, String str, int indent) {
        boolean loopFlag = KokSertifikaTipi.shouldContinue();
        if (this.elements != null) {
            for (int index = 0; index < this.elements.length; index++) {
                // Each element is labelled with its index, for example name[0] and then name[1].
                this.elements[index].print(printStream, str + "[" + index + "]", indent);
                if (!loopFlag) {
                    return;
                }
            }
        }
    }
}
