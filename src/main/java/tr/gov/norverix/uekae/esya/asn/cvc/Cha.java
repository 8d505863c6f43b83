package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Certificate holder authorisation: OCTET STRING with the implicit tag [APPLICATION 76] (5F4C).
 */
public class Cha extends Asn1OctetString {
    private static final long serialVersionUID = 55L;

    /**
     * Chat uses the same number 76 in constructed form (7F4C); here the form is primitive (5F4C),
     * so the two tags never match.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 0, 76);

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Cha() {
    }

    public Cha(byte[] value) {
        super(value);
    }

    /**
     * With explicit the tag is matched here; otherwise implicitLength is the length of the
     * contents already reached by the caller.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        // Only the contents are read; the application tag stands in for the universal OCTET STRING
        // tag.
        super.decode(buffer, false, length);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = super.encode(buffer, false);
        // The tag and length follow the contents in the call order because the buffer is filled
        // from the end.
        if (explicit) length += buffer.encodeTagAndLength(TAG, length);
        return length;
    }

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " = " + toString());
    }
}
