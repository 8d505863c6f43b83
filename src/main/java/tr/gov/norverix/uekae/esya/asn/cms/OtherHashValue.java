/*
 * Treats a hash value as a plain OCTET STRING. decode and encode pass straight to the octet-string
 * base class, so its tag handling, constructed-form support and length rules apply unchanged, and
 * the value carries no algorithm information of its own.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.IOException;

/**
 * OtherHashValue ::= OCTET STRING (RFC 5126)
 */
public class OtherHashValue extends Asn1OctetString {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public OtherHashValue() {
        super();
    }

    public OtherHashValue(byte[] _p0) {
        super(_p0);
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        super.decode(_buf, _explicit, _implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        return super.encode(_buf, _explicit);
    }

}
