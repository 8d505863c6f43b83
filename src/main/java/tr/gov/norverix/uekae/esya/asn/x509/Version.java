/*
 * Represents the certificate version as an ASN.1 INTEGER; loading the class registers DepoKeys via
 * setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;

/**
 * Version ::= INTEGER { v1(0), v2(1), v3(2) } (RFC 5280)
 */
public class Version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public Version() {
        super();
    }

    public Version(long _p0) {
        super(_p0);
    }

    /**
     * Decode and encode only call Asn1Integer's, so explicit tagging and returned lengths are
     * exactly those of the superclass.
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
