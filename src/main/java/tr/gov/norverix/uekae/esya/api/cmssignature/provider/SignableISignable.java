/*
 * Adapts a Signable to ISignable by delegating content and digest requests to it and converting
 * each failure into the exception type the interface method allows.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.signature.Signable;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

/**
 * Adapts Signable object to ISignable interface.
 */
public class SignableISignable implements ISignable
{
    Signable signable;

    public SignableISignable(Signable signable) {
        this.signable = signable;
    }

    @Override
    public InputStream getAsInputStream() throws IOException {
        try {
            return signable.getContent();
        }
        catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public byte[] getContentData() {
        try {
            // Each call fetches a fresh stream from the Signable and reads it fully into memory;
            // failures become the unchecked SignatureRuntimeException because this method declares
            // no checked exceptions.
            return AsnIO.streamOku(signable.getContent());
        }
        catch (Exception e) {
            throw new SignatureRuntimeException(e);
        }
    }

    @Override
    public byte[] getMessageDigest(DigestAlg digestAlg) throws CryptoException, IOException {
        try {
            // Any exception from the Signable, CryptoException included, is rethrown wrapped in
            // IOException.
            return signable.getDigest(digestAlg);
        }
        catch (Exception e) {
            throw new IOException(e);
        }
    }
}
