/*
 * Builds signed CRLs for two test CAs, loads them and the CA certificates into a
 * ValidationInfoResolver, and checks that criteria carrying only issuer, issue time and CRL
 * number, or only a certificate serial, select exactly the matching object.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.TestKeys;

/** Revocation references without a digest find their CRL or certificate by the other fields they give. */
public class ValidationInfoResolverTest {

    /**
     * The issuer name is the CA certificate's subject re-encoded as a Bouncy Castle name;
     * thisUpdate is a fixed instant plus number seconds, so CRLs with different numbers also
     * differ in time.
     */
    private static ECRL crl(TestKeys issuer, long number) throws Exception {
        X509v2CRLBuilder b = new X509v2CRLBuilder(X500Name.getInstance(issuer.certificate.getSubject().getEncoded()),
                new Date(1700000000000L + number * 1000));
        b.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(number)));
        // Signed with the issuer's private key using SHA256withRSA and wrapped from its DER
        // octets.
        return new ECRL(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuer.keyPair.getPrivate())).getEncoded());
    }

    @Test
    public void criteriaWithoutDigestMatchIssuerTimeNumberAndSerial() throws Exception {
        TestKeys a = new TestKeys(false, "CA A"), b = new TestKeys(false, "CA B");
        ECRL crlA = crl(a, 1), crlB = crl(b, 2);
        ValidationInfoResolver resolver = new ValidationInfoResolver();
        resolver.addCRLs(Arrays.asList(crlA, crlB));
        resolver.addCertificates(Arrays.asList(a.certificate, b.certificate));

        CRLSearchCriteria byIssuer = new CRLSearchCriteria();
        // Issuer, thisUpdate and number all come from the second CRL, so only it can match.
        byIssuer.setIssuer(crlB.getIssuer().stringValue());
        byIssuer.setIssueTime(crlB.getThisUpdate().getTime());
        byIssuer.setNumber(BigInteger.valueOf(2));
        assertEquals(Collections.singletonList(crlB), resolver.resolve(byIssuer));
        byIssuer.setNumber(BigInteger.ONE);
        // With the number changed to the first CRL's while issuer and time stay the second's,
        // nothing matches, so each field set must agree.
        assertEquals(0, resolver.resolve(byIssuer).size());

        CertificateSearchCriteria bySerial = new CertificateSearchCriteria();
        bySerial.setSerial(b.certificate.getSerialNumber());
        // A serial alone selects the certificate.
        assertEquals(Collections.singletonList(b.certificate), resolver.resolve(bySerial));
    }
}
