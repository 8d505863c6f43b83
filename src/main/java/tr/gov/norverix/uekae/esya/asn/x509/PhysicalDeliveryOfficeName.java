/*
 * Represents a physical delivery office name as a PDSParameter subclass with a printable-string
 * form and a T61-string form. Construction, decoding and encoding all defer to PDSParameter, and
 * the static block calls setKey with SequenceKeys.DepoKeys once, when the class is first
 * initialized.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class PhysicalDeliveryOfficeName
        extends PDSParameter {

    /**
     * Fixed serialization version, so changing it stops earlier serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 0x37L;

    /**
     * Runs before any constructor or decode call on this class can execute.
     */
    static
    {
        setKey(SequenceKeys.DepoKeys);
    }

    public PhysicalDeliveryOfficeName() {
    }

    public PhysicalDeliveryOfficeName(Asn1PrintableString printableString, Asn1T61String t61String) {
        super(printableString, t61String);
    }

    public PhysicalDeliveryOfficeName(String printableString, String t61String) {
        super(printableString, t61String);
    }

    /**
     * Adds no checks of its own, so accepted input and thrown errors come entirely from
     * PDSParameter.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int i) throws Asn1Exception, IOException {
        super.decode(asn1BerDecodeBuffer, explicit, i);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        return super.encode(asn1BerEncodeBuffer, explicit);
    }
}
