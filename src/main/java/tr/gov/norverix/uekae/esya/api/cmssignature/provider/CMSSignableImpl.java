/*
 * Adapts an ISignable to the Signable interface. Content and digest requests go straight to the
 * wrapped object, and any exception it throws is rethrown wrapped in a SignatureException. The
 * MIME type, resource name and URI are always null.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.Signable;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

public class CMSSignableImpl implements Signable
{
    /**
     * If this is null, getContent and getDigest hit a NullPointerException inside their try
     * blocks, so callers get a SignatureException instead.
     */
    private ISignable signable;

    public CMSSignableImpl(ISignable signable)
    {
        this.signable = signable;
    }

    @Override
    public InputStream getContent() throws SignatureException
    {
        try {
            return signable.getAsInputStream();
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    @Override
    public byte[] getDigest(DigestAlg digestAlg) throws SignatureException
    {
        try {
            return signable.getMessageDigest(digestAlg);
        } catch (Exception e) {
            throw new SignatureException(e);
        }
    }

    /**
     * This method and the two below always return null, so callers must work without these values.
     */
    @Override
    public String getMimeType()
    {
        return null;
    }

    @Override
    public String getResourceName()
    {
        return null;
    }

    @Override
    public String getURI()
    {
        return null;
    }

}
