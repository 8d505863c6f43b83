package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OpenType;

import java.io.IOException;

/**
 * DepoASNImza: one element of DepoASNImzalar, kept as its whole encoding (its inner layout is not used by any caller)
 */
public class DepoASNImza extends Asn1OpenType {
    private static final long serialVersionUID = 55L;

    static {
        // Runs once when the class loads and passes this package's DepoKeys to the inherited
        // setKey.
        setKey(SequenceKeys.DepoKeys);
    }

    public DepoASNImza() {
        super();
    }

    public DepoASNImza(byte[] _p0) {
        super(_p0);
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        // Only delegates to Asn1OpenType, so decoding and encoding behave exactly as the open type
        // does.
        super.decode(_buf, _explicit, _implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        return super.encode(_buf, _explicit);
    }

}
