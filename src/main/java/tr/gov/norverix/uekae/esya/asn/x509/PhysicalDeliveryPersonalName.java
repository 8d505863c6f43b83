/*
 * Models a physical delivery personal name as a PDSParameter with two string forms, printable and
 * T61. Its static initializer calls setKey with SequenceKeys.DepoKeys once at class
 * initialization. Every constructor, decode and encode call then forwards its arguments to
 * PDSParameter unchanged.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class PhysicalDeliveryPersonalName
        extends PDSParameter {

    /**
     * Altering this constant breaks deserialization of previously stored instances.
     */
    private static final long serialVersionUID = 0x37L;

    static
    {
        setKey(SequenceKeys.DepoKeys);
    }

    public PhysicalDeliveryPersonalName() {
    }

    public PhysicalDeliveryPersonalName(Asn1PrintableString printableString, Asn1T61String t61String) {
        super(printableString, t61String);
    }

    public PhysicalDeliveryPersonalName(String printableString, String t61String) {
        super(printableString, t61String);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int i) throws Asn1Exception, IOException {
        super.decode(asn1BerDecodeBuffer, explicit, i);
    }

    /**
     * Output and exceptions come solely from the parent encode, because this override adds no work
     * of its own.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        return super.encode(asn1BerEncodeBuffer, explicit);
    }
}
