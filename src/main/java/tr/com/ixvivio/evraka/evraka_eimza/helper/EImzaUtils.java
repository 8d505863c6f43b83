/*
 * Picks signature algorithm names for a certificate. getAcikAnahtarAlgoritma reads the X.509
 * public key and searches its text form for one of three curve OIDs. Any key that is not EC, and
 * any EC key whose curve is not recognised, falls back to "RSA-with-SHA256".
 * findSignatureAlgorithm instead decides from the certificate's public key algorithm identifier.
 */
package tr.com.ixvivio.evraka.evraka_eimza.helper;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.ECUtil;

public class EImzaUtils {

    /**
     * The three curve OIDs that are recognised, matched as plain text; as named, they are the
     * 256-, 384- and 521-bit curves.
     */
    private static final String ELLIPTIC_CURVE_256_OID = "1.2.840.10045.3.1.7";
    private static final String ELLIPTIC_CURVE_384_OID = "1.3.132.0.34";
    private static final String ELLIPTIC_CURVE_521_OID = "1.3.132.0.35";

    public static String getAcikAnahtarAlgoritma(ECertificate sertifika) {
        PublicKey acikAnahtar = sertifika.asX509Certificate().getPublicKey();

        // Only EC keys are examined further; a null key or any other algorithm goes straight to
        // the RSA default at the end.
        if (acikAnahtar != null && "EC".equals(sertifika.asX509Certificate().getPublicKey().getAlgorithm())) {
            String acikAnahtarStr = sertifika.asX509Certificate().getPublicKey().toString();

            // Relies on the key's toString output containing the curve OID, and the first OID
            // found wins; the 521-bit curve maps to the SHA-512 name.
            if (acikAnahtarStr.contains(ELLIPTIC_CURVE_256_OID)) {
                return Algorithms.SIGNATURE_ECDSA_SHA256;
            } else if (acikAnahtarStr.contains(ELLIPTIC_CURVE_384_OID)) {
                return Algorithms.SIGNATURE_ECDSA_SHA384;
            } else if (acikAnahtarStr.contains(ELLIPTIC_CURVE_521_OID)) {
                return Algorithms.SIGNATURE_ECDSA_SHA512;
            }

            // If the text has no closing parenthesis after the last opening one, there is no
            // curve OID to read and the RSA default name is returned.
            int acilis = acikAnahtarStr.lastIndexOf("(");
            int kapanis = acikAnahtarStr.lastIndexOf(")");
            if (kapanis <= acilis) {
                return "RSA-with-SHA256";
            }
            // For example, text ending in "(1.2.3)" yields "1.2.3".
            String curveOid = acikAnahtarStr.substring(acilis + 1, kapanis);

            // The text between the last parentheses is looked up as an exact OID; an unknown value
            // gives null, which becomes the RSA default.
            return acikAnahtarAlgoritmaBelirle(curveOid) != null ? acikAnahtarAlgoritmaBelirle(curveOid) : "RSA-with-SHA256";
        }
        // Non-EC keys get the SHA-256 RSA name whatever their size.
        return "RSA-with-SHA256";
    }

    /**
     * Exact-match lookup from a curve OID to an ECDSA name; returns null for any other string.
     */
    private static String acikAnahtarAlgoritmaBelirle(String curveOid) {
        switch (curveOid) {
            case ELLIPTIC_CURVE_256_OID:
                return Algorithms.SIGNATURE_ECDSA_SHA256;
            case ELLIPTIC_CURVE_384_OID:
                return Algorithms.SIGNATURE_ECDSA_SHA384;
            case ELLIPTIC_CURVE_521_OID:
                return Algorithms.SIGNATURE_ECDSA_SHA512;
            default:
                return null;
        }
    }

    /**
     * RSA keys get "RSA-with-" plus the digest's text, ECDSA keys get the library's choice, and
     * any other key type returns null.
     */
    public static String findSignatureAlgorithm(ECertificate sertifika, DigestAlg algoritma) throws Exception {
        SignatureAlg _algortima = SignatureAlg.fromAlgorithmIdentifier(
                sertifika.getPublicKeyAlgorithm()).getObject1();

        String signatureAlgorithmName = null;
        if (_algortima.getAsymmetricAlg().equals(AsymmetricAlg.RSA)) {
            signatureAlgorithmName = "RSA" + "-with-" + algoritma.toString();
        } else if (_algortima.getAsymmetricAlg().equals(AsymmetricAlg.ECDSA)) {
            signatureAlgorithmName = ECUtil.getConvenientECSignatureAlgForECCertificate(sertifika).toString();
        }
        return signatureAlgorithmName;
    }
}
