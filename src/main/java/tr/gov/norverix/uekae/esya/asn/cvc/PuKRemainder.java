/*
 * Wraps an ASN.1 OCTET STRING so that BER encoding and decoding use the tag [APPLICATION 56] in
 * place of the universal OCTET STRING tag, while the handling of the octet contents is inherited
 * from Asn1OctetString.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.io.IOException;

/**
 * <p>OCTET STRING carrying the implicit tag [APPLICATION 56].
 */
public class PuKRemainder
        extends Asn1OctetString
{

    private final static long serialVersionUID = 55L;
    /**
     * Class 0x40 is the application tag class and form 0 is primitive, so this is [APPLICATION
     * 56]; decode and encode pass the same three values as literals.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0x40, (short) 0, 56);

    static {
        PuKRemainder.setKey(SequenceKeys.DepoKeys);
    }

    public PuKRemainder() {
    }

    /**
     * Creates an instance from the given value text.
     *
     * @param value value text to parse
     * @throws Asn1ValueParseException for invalid input.
     */
    public PuKRemainder(String value)
            throws Asn1ValueParseException
    {
        super(value);
    }

    public PuKRemainder(byte[] value) {
        super(value);
    }

    public PuKRemainder(byte[] value, int offset, int length) {
        super(value, offset, length);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int len)
            throws Asn1Exception, IOException
    {
        // The explicit flag and len arguments are ignored. matchTag checks the [APPLICATION 56]
        // tag and reads its length from the buffer, then the parent reads only that many content
        // octets.
        super.decode(decodeBuffer, false, matchTag(decodeBuffer, (short) 64, (short) 0, 56));
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception
    {
        int _bytes = 0;
        // Contents are encoded first, so their byte count is known when the tag and length are
        // written; the returned total covers both.
        _bytes += super.encode(buf, false);
        _bytes += buf.encodeTagAndLength((short) 64, (short) 0, 56, _bytes);
        return _bytes;
    }

}
