/*
 * Builds certificates and a CMS SignedData with BouncyCastle and checks that the plug-in's wrapper
 * classes read them back unchanged. certificate makes a certificate with fixed names, serial and
 * validity around one RSA key pair made once for the class, optionally with a QCStatements
 * extension. The tests compare ECertificate, ESignedData and ESignerInfo reads against those known
 * values. Broken encodings are fed in to check that decoding fails with ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The wrapper reads of the plug-in on certificates and a SignedData made here with BouncyCastle.
 */
public class WrapperTest {

    /**
     * Made once in makeKeys; it is both the certified key and the key signing every certificate
     * and SignedData here.
     */
    private static KeyPair keys;
    /**
     * Validity bounds in epoch milliseconds; both are whole seconds, so they survive the
     * seconds-only precision of certificate times and compare exactly below.
     */
    private static final long NOT_BEFORE = 1700000000000L;
    private static final long NOT_AFTER = 1800000000000L;

    @BeforeClass
    public static void makeKeys() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
    }

    /**
     * @param statement QC statement to carry in the QCStatements extension, null for no extension
     */
    private static X509Certificate certificate(String statement) throws Exception {
        // Issuer and subject both carry SERIALNUMBER and CN attributes, which the wrapper exposes
        // separately; the serial 0x1234567890 is wider than 32 bits.
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(
                new X500Name("C=TR, O=Test CA, SERIALNUMBER=CA-7, CN=Test Kok"), BigInteger.valueOf(0x1234567890L),
                new Date(NOT_BEFORE), new Date(NOT_AFTER),
                new X500Name("C=TR, SERIALNUMBER=12345678901, CN=Ayşe Yılmaz"), keys.getPublic());
        if (statement != null) {
            ASN1EncodableVector stmt = new ASN1EncodableVector();
            stmt.add(new ASN1ObjectIdentifier(statement));
            // The extension holds one QCStatement, a SEQUENCE with only the statement OID, inside
            // the outer SEQUENCE, and is marked non-critical.
            b.addExtension(Extension.qCStatements, false, new DERSequence(new DERSequence(stmt)));
        }
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
        return new JcaX509CertificateConverter().getCertificate(b.build(signer));
    }

    @Test
    public void certificateGivesWhatThePluginReads() throws Exception {
        // QcCompliance (0.4.0.1862.1.1) makes a certificate qualified; QcSSCD (0.4.0.1862.1.4)
        // alone or no QCStatements extension does not
        for (String statement : new String[]{"0.4.0.1862.1.1", "0.4.0.1862.1.4", null}) {
            boolean qualified = "0.4.0.1862.1.1".equals(statement);
            X509Certificate x509 = certificate(statement);
            ECertificate cert = new ECertificate(x509.getEncoded());

            assertEquals(BigInteger.valueOf(0x1234567890L), cert.getSerialNumber());
            // Subject SERIALNUMBER is read as the text 12345678901, and the CN keeps its non-ASCII
            // letters.
            assertEquals("12345678901", cert.getSubject().getSerialNumberAttribute());
            assertEquals("Ayşe Yılmaz", cert.getSubject().getCommonNameAttribute());
            assertEquals("CA-7", cert.getIssuer().getSerialNumberAttribute());
            assertEquals("Test Kok", cert.getIssuer().getCommonNameAttribute());
            assertEquals(qualified, cert.isQualifiedCertificate());
            assertEquals(NOT_BEFORE, cert.getTBSCertificate().getNotBefore().getTimeInMillis());
            assertEquals(NOT_AFTER, cert.getTBSCertificate().getNotAfter().getTimeInMillis());
            // rsaEncryption
            assertArrayEquals(new int[]{1, 2, 840, 113549, 1, 1, 1}, cert.getPublicKeyAlgorithm().getAlgorithm().value);
            // The wrapper returns the exact bytes it was given, and converting back to
            // X509Certificate yields the same public key.
            assertArrayEquals(x509.getEncoded(), cert.getEncoded());
            assertEquals(keys.getPublic(), cert.asX509Certificate().getPublicKey());
        }
    }

    @Test
    public void signerInfoFindsSignedAttribute() throws Exception {
        X509Certificate x509 = certificate(null);
        byte[] content = "imzalanacak belge".getBytes("UTF-8");
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()), x509));
        gen.addCertificates(new JcaCertStore(Arrays.asList(x509)));
        // With encapsulation on and DER encoding, the ContentInfo carries the document, the
        // certificate and one signer.
        byte[] contentInfo = gen.generate(new CMSProcessableByteArray(content), true).getEncoded("DER");

        // The SignedData is reached by decoding the ContentInfo and then its content.
        ESignedData sd = new ESignedData(new EContentInfo(contentInfo).getContent());
        assertEquals(x509.getSerialNumber(), sd.getCertificates().get(0).getSerialNumber());
        ESignerInfo si = sd.getSignerInfo(0);

        // message-digest (1.2.840.113549.1.9.4), read as the plug-in's two-step signing reads it
        List<EAttribute> digests = si.getSignedAttribute(new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 4}));
        // getSignedAttribute returns every attribute with the OID as a list; the digest is the
        // SHA-256 of the content because the signer was built with SHA256withRSA.
        assertEquals(1, digests.size());
        byte[] digest = ASN1OctetString.getInstance(digests.get(0).getValue(0)).getOctets();
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(content), digest);

        // An OID with no matching attribute gives an empty list, not null.
        assertTrue(si.getSignedAttribute(new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 47})).isEmpty());
        assertArrayEquals(content, sd.getEncapsulatedContentInfo().getContent());
    }

    @Test
    public void badBytesGiveESYAException() throws Exception {
        byte[] good = certificate(null).getEncoded();
        // The inputs are empty input, a SEQUENCE declaring 3 content bytes with only 2 present,
        // the first half of a valid certificate, and an OCTET STRING where a SEQUENCE belongs.
        byte[][] bad = {new byte[0], {0x30, 0x03, 0x02, 0x01}, Arrays.copyOf(good, good.length / 2),
                        {0x04, 0x02, 0x01, 0x02}};
        for (byte[] b : bad) {
            try {
                new ECertificate(b);
                fail("decoded " + Arrays.toString(b));
            } catch (ESYAException expected) {
                // Each failure must carry a message.
                assertNotNull(expected.getMessage());
            }
        }
        try {
            // The first 40 bytes of a certificate are not a SignedData either, and also give
            // ESYAException.
            new ESignedData(Arrays.copyOf(good, 40));
            fail();
        } catch (ESYAException expected) {
        }
    }
}
