/*
 * Makes a fresh key pair for each instance, either EC on curve secp256r1 or RSA-2048, and wraps a
 * self-signed certificate for it in an ECertificate. The static helpers turn any PrivateKey into a
 * BaseSigner that signs in software through the JCA Signature named by jcaAlg. The signer reports
 * algName to its callers but actually signs with jcaAlg, so the caller must pass a matching pair.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/** Test keys: a key pair with a self-signed certificate, and a software BaseSigner over it. */
public class TestKeys {

    public final KeyPair keyPair;
    public final ECertificate certificate;

    public TestKeys(boolean ec, String cn) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance(ec ? "EC" : "RSA");
        if (ec)
            g.initialize(new ECGenParameterSpec("secp256r1"));
        else
            g.initialize(2048);
        keyPair = g.generateKeyPair();
        // Issuer and subject are the same name, so the certificate is self-signed.
        X500Name name = new X500Name("CN=" + cn + ",SERIALNUMBER=12345678901");
        long now = System.currentTimeMillis();
        // The serial number is the current time in milliseconds, so two instances made in the same
        // millisecond share a serial. Validity starts one minute (60000 ms) back and ends 24 hours
        // (86400000 ms) ahead.
        byte[] der = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60000),
                new Date(now + 86400000L), name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder(ec ? "SHA256withECDSA" : "SHA256withRSA").build(keyPair.getPrivate()))
                .getEncoded();
        certificate = new ECertificate(der);
    }

    /** Signs as a card would: jcaAlg over the data it is given. */
    public static BaseSigner signer(final PrivateKey key, final String algName, final String jcaAlg) {
        // Nothing here hashes the data. Whether the data is digested depends on jcaAlg:
        // "SHA256withRSA" hashes it, and "NONEwithRSA" would sign it as given.
        return new BaseSigner() {
            public String getSignatureAlgorithmStr() {
                return algName;
            }

            public byte[] sign(byte[] data) throws ESYAException {
                return TestKeys.sign(key, jcaAlg, data);
            }

            public AlgorithmParameterSpec getAlgorithmParameterSpec() {
                // No algorithm parameters are supplied, whatever jcaAlg is.
                return null;
            }
        };
    }

    public static byte[] sign(PrivateKey key, String jcaAlg, byte[] data) throws ESYAException {
        try {
            Signature s = Signature.getInstance(jcaAlg);
            s.initSign(key);
            s.update(data);
            return s.sign();
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }
}
