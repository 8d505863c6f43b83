/*
 * Gives the UTF8String type its own class so it can be used where a MimeType is expected. decode
 * and encode pass straight to the inherited UTF8String logic.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;

/**
 * MimeType ::= UTF8String (ETSI EN 319 122-1)
 */
public class MimeType extends Asn1UTF8String {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public MimeType() {
        super();
    }

    public MimeType(String _p0) {
        super(_p0);
    }

    /**
     * Both overrides call super with the same arguments, so BER handling is identical to
     * Asn1UTF8String.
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
