/*
 * Acts as a signer that performs no cryptography: sign records the bytes it receives in
 * signatureValue and returns null. The algorithm name defaults to RSA-with-SHA256 unless the
 * constructor overrides it. CadesDataTobeSignedPreparer reads signatureValue after adding a signer
 * to obtain the data an external key must sign.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama;

import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

public class SignerDigest implements BaseSigner {


    public byte[] signatureValue;
    public String SIGNATURE_ALGORITHM = "RSA-with-SHA256";


    public byte[] getSignatureValue() {
        return signatureValue;
    }

    public void setSignatureValue(byte[] signatureValue) {
        this.signatureValue = signatureValue;
    }

    public SignerDigest() {

    }

    public SignerDigest(String imzaAlgoritmasi) {
        this.SIGNATURE_ALGORITHM = imzaAlgoritmasi;
    }

    @Override
    public String getSignatureAlgorithmStr() {
        return this.SIGNATURE_ALGORITHM;
    }

    /**
     * İmzalanacak veriyi saklar, imza üretmez.
     */
    @Override
    public byte[] sign(byte[] bytes) throws ESYAException {
        // Each call overwrites the previous value, so only the last bytes passed in are kept.
        this.signatureValue = bytes;
        return null;
    }

    @Override
    public AlgorithmParameterSpec getAlgorithmParameterSpec() {
        return null;
    }
}
