/*
 * Models an ASN.1 SEQUENCE OF object identifiers held in the public elements array, with BER
 * decode, encode and print. Decode fills elements from the buffer, and encode writes them back,
 * each optionally with a SEQUENCE tag and length. How many elements a pass handles depends on
 * flags read from SignPolExtensions at the start of each call.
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

public class AcceptablePolicySet extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Null after the no-argument constructor; decode always replaces it with a new array sized to
     * what was read.
     */
    public Asn1ObjectIdentifier[] elements;

    public AcceptablePolicySet() {
        elements = null;
    }

    public AcceptablePolicySet(final int size) {
        elements = new Asn1ObjectIdentifier[size];
    }

    public AcceptablePolicySet(final Asn1ObjectIdentifier[] elements) {
        this.elements = elements;
    }

    private static Asn1Exception passException(final Asn1Exception ex) {
        return ex;
    }

    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean b, int matchTag) throws Asn1Exception, IOException {
        final boolean decode = SignPolExtensions.decodeFlag();
        if (b) {
            try {
                // With b true, an explicit SEQUENCE tag is matched and the length it returns
                // replaces matchTag, which then bounds the decode context below.
                matchTag = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw passException(ex);
            }
        }
        final LinkedList list = new LinkedList<Asn1ObjectIdentifier>();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, matchTag);
        while (!asn1BerDecodeContext.expired()) {
            final Asn1ObjectIdentifier asn1ObjectIdentifier = new Asn1ObjectIdentifier();
            asn1ObjectIdentifier.decode(asn1BerDecodeBuffer, true, 0);
            list.add(asn1ObjectIdentifier);
            // When the decode flag is false, only the first identifier is read, even if the
            // context holds more.
            if (!decode) {
                break;
            }
        }
        // Example: three identifiers read give a new array of length 3 in read order.
        list.toArray(this.elements = new Asn1ObjectIdentifier[list.size()]);
    }

    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) throws Asn1Exception {
        final boolean encode = SignPolExtensions.encodeFlag();
        int length = 0;
        // Walks from the last element to the first; when the encode flag is true, only the last
        // element is written.
        for (int i = this.elements.length - 1; i >= 0; --i) {
            length += this.elements[i].encode(asn1BerEncodeBuffer, true);
            if (encode) {
                break;
            }
        }
        if (b) {
            // Before this, length counts only the element bytes, so the tag-and-length header size
            // is added on top.
            length += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public int getLength() {
        // Returns the element count, not an encoded byte length.
        return this.elements.length;
    }

    @Override
    public void print(final PrintStream printStream, final String string, final int n) {
        final boolean decode = SignPolExtensions.decodeFlag();
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; ++i) {
                // With prefix "p" the names are "p[0]", "p[1]" and so on.
                final String elementName = string + "[" + i + "]";
                this.elements[i].print(printStream, elementName, n);
                if (!decode) {
                    break;
                }
            }
        }
    }

    static {
        // Runs once, when the class is loaded.
        setKey(PolicyOidKeys.DepoKeys);
    }
}
