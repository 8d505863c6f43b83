/*
 * Acts as a signer that hands back a signature computed elsewhere: sign ignores the bytes it is
 * given and returns whatever signatureValue holds. The algorithm name defaults to RSA-with-SHA256
 * unless the two-argument constructor overrides it. CadesSignatureMerger builds one from the
 * external signature so the CMS structure can be assembled without a private key.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama;

import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

public class BaseSignerExt implements BaseSigner {

    public String SIGNATURE_ALGORITHM = "RSA-with-SHA256";
    private byte[] signatureValue;

    public BaseSignerExt() {
    }

    public BaseSignerExt (byte[] signatureValue){
        this.signatureValue = signatureValue;
    }

    public void setSignatureValue(byte[] signatureValue) {
        this.signatureValue = signatureValue;
    }

    public byte[] getSignatureValue() {
        return signatureValue;
    }

    public BaseSignerExt (byte[] signatureValue, String imzaAlgoritmasi){
        this.signatureValue = signatureValue;
        this.SIGNATURE_ALGORITHM = imzaAlgoritmasi;
    }

    @Override
    public String getSignatureAlgorithmStr() {
        return this.SIGNATURE_ALGORITHM;
    }

    @Override
    public byte[] sign(byte[] bytes) throws ESYAException{

        // If the no-argument constructor was used and no setter was called, this returns null.
        return signatureValue;
    }

    @Override
    public AlgorithmParameterSpec getAlgorithmParameterSpec() {
        return null;
    }
}
