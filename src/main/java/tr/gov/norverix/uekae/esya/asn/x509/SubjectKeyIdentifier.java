/*
 * Carries the key identifier bytes as an OCTET STRING with no checks of its own; loading the class
 * registers DepoKeys through setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.IOException;

/**
 * SubjectKeyIdentifier ::= KeyIdentifier ::= OCTET STRING (RFC 5280)
 */
public class SubjectKeyIdentifier extends Asn1OctetString {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public SubjectKeyIdentifier() {
        super();
    }

    public SubjectKeyIdentifier(byte[] _p0) {
        super(_p0);
    }

    /**
     * Decode and encode only delegate, so tagging under _explicit and the returned byte count are
     * exactly those of Asn1OctetString.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        super.decode(_buf, _explicit, _implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        return super.encode(_buf, _explicit);
    }

}
