package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;

public class ECUtil {

    /**
     * ECDSA with the digest that matches the curve size: up to 256 bits SHA256, up to 384 bits
     * SHA384, larger SHA512. Null when the certificate key is not an EC key.
     */
    public static SignatureAlg getConvenientECSignatureAlgForECCertificate(ECertificate cert) {
        PublicKey key = cert.asX509Certificate().getPublicKey();
        if (!(key instanceof ECPublicKey))
            return null;
        // The field size in bits, e.g. 256 for P-256; P-521 gives 521 and so SHA512.
        int bits = ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize();
        if (bits <= 256)
            return SignatureAlg.ECDSA_SHA256;
        if (bits <= 384)
            return SignatureAlg.ECDSA_SHA384;
        return SignatureAlg.ECDSA_SHA512;
    }
}
