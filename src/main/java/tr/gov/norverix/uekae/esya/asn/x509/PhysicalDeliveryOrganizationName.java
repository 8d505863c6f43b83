/*
 * Carries a physical delivery organization name as a PDSParameter with a printable-string and a
 * T61-string variant. When the class is first initialized, setKey is called with
 * SequenceKeys.DepoKeys. After that, both constructors and the BER decode and encode overrides
 * defer to the parent without extra logic.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;

import java.io.IOException;

public class PhysicalDeliveryOrganizationName extends PDSParameter
{

    /**
     * The serialization version matches the three sibling classes and must stay fixed for
     * serialized instances to remain readable.
     */
    private static final long serialVersionUID = 0x37L;

    static
    {
        setKey(SequenceKeys.DepoKeys);
    }

    public PhysicalDeliveryOrganizationName()
    {

    }

    public PhysicalDeliveryOrganizationName(Asn1PrintableString printableString, Asn1T61String t61String)
    {
        super(printableString, t61String);
    }

    public PhysicalDeliveryOrganizationName(String printableString, String t61String)
    {
        super(printableString, t61String);
    }

    /**
     * The buffer, explicit flag and i are forwarded unchanged, so decoding succeeds or fails
     * exactly as in PDSParameter.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int i) throws Asn1Exception, IOException
    {
        super.decode(asn1BerDecodeBuffer, explicit, i);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception
    {
        return super.encode(asn1BerEncodeBuffer, explicit);
    }
}
