/*
 * Represents an ArchiveTimeStampToken as a ContentInfo. The constructors pass a content type,
 * given as an object identifier or an int array, together with open-type content to the parent,
 * and decode and encode delegate to ContentInfo with the same arguments.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import java.io.IOException;

/**
 * ArchiveTimeStampToken ASN.1 type.
 */
public class ArchiveTimeStampToken
    extends ContentInfo
{
    private static final long serialVersionUID = 55L;

    public ArchiveTimeStampToken()
    {
    }

    public ArchiveTimeStampToken(Asn1ObjectIdentifier content_type_, Asn1OpenType content_)
    {
        super(content_type_, content_);
    }

    public ArchiveTimeStampToken(int[] content_type_, Asn1OpenType content_)
    {
        super(content_type_, content_);
    }

    @Override
    public void decode
      (Asn1BerDecodeBuffer bBuf, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException
    {
        super.decode(bBuf, explicit, implicitLen);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explicit)
      throws Asn1Exception
    {
        // Returns the parent's byte count unchanged, so the token encodes exactly as a
        // ContentInfo.
        return super.encode(reverseBuf, explicit);
    }

    static  { setKey(CmsKeyProvider.ContentKeys); }

}
