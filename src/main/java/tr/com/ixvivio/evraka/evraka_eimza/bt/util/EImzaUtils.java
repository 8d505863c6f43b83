/*
 * Chooses a signature algorithm name for a certificate. The certificate's public key algorithm
 * identifier is mapped to a signature algorithm, and its asymmetric part decides the result: RSA
 * keys get a name built from the given digest, and ECDSA keys get the name the library picks for
 * that certificate.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.util;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.ECUtil;

public class EImzaUtils {

    public static String findSignatureAlgorithm(ECertificate sertifika, DigestAlg algoritma) throws Exception {
        SignatureAlg _algortima = SignatureAlg.fromAlgorithmIdentifier(
                sertifika.getPublicKeyAlgorithm()).getObject1();

        String signatureAlgorithmName = null;
        if (_algortima.getAsymmetricAlg().equals(AsymmetricAlg.RSA)) {
            // For example, a digest whose text form is SHA256 gives "RSA-with-SHA256".
            signatureAlgorithmName = "RSA" + "-with-" + algoritma.toString();
        } else if (_algortima.getAsymmetricAlg().equals(AsymmetricAlg.ECDSA)) {
            signatureAlgorithmName = ECUtil.getConvenientECSignatureAlgForECCertificate(sertifika).toString();
        }
        // Stays null when the key is neither RSA nor ECDSA.
        return signatureAlgorithmName;
    }
}
