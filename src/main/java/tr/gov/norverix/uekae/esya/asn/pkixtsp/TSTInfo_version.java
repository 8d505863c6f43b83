/*
 * Gives the time-stamp info version its own INTEGER subtype. decode and encode pass straight
 * through to Asn1Integer, so it is encoded exactly as a plain INTEGER.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;

/**
 * TSTInfo.version INTEGER { v1(1) } (RFC 3161)
 */
public class TSTInfo_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    static {
        setKey(RuntimeKey.KEY);
    }

    public TSTInfo_version() {
        super();
    }

    /**
     * Sets the integer value to _p0 through the Asn1Integer constructor.
     */
    public TSTInfo_version(long _p0) {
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
