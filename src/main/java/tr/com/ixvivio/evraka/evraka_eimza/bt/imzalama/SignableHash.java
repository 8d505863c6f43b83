/*
 * Presents an already computed content hash as signable content, so CMS signing can proceed from
 * the digest alone; every accessor yields the same array, which is kept by reference.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class SignableHash implements ISignable {

	private byte[] icerikHash;

	public SignableHash(byte[] icerikHash) {
		this.icerikHash = icerikHash;
	}

	@Override
	public byte[] getContentData() {
		return icerikHash;
	}

	@Override
	public byte[] getMessageDigest(DigestAlg digestAlg) throws CryptoException,
			IOException {
		// digestAlg is ignored, so the stored hash must already use the algorithm the caller asks
		// for.
		return icerikHash;
	}

	@Override
	public InputStream getAsInputStream() throws IOException {
		return new ByteArrayInputStream(icerikHash);
	}

}
