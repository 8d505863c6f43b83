/*
 * Holds a physical delivery office number as a PDSParameter with optional printable and T61 string
 * forms. Nothing here changes the parent's behaviour: the static initializer passes
 * SequenceKeys.DepoKeys to setKey, the constructors forward both string forms upward, and BER
 * decode and encode delegate to the parent unchanged.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class PhysicalDeliveryOfficeNumber extends PDSParameter
{

    /**
     * Changing this value makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 0x37L;

    static
    {
        setKey(SequenceKeys.DepoKeys);
    }

    public PhysicalDeliveryOfficeNumber()
    {

    }

    public PhysicalDeliveryOfficeNumber(Asn1PrintableString printableString, Asn1T61String t61String)
    {
        super(printableString, t61String);
    }

    /**
     * Plain String arguments go to the parent constructor, which decides how they become ASN.1
     * string objects.
     */
    public PhysicalDeliveryOfficeNumber(String printableString, String t61String)
    {
        super(printableString, t61String);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int i) throws Asn1Exception, IOException
    {
        super.decode(asn1BerDecodeBuffer, explicit, i);
    }

    /**
     * Returns exactly the int the parent encode produces, with the explicit flag passed through
     * untouched.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception
    {
        return super.encode(asn1BerEncodeBuffer, explicit);
    }
}
