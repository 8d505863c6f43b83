/*
 * Signs a fixed document with BaseSignedData, reads it back with BouncyCastle, and checks
 * signatures and signed attributes. signNew adds one BES signer with a fixed signing time and four
 * extra attributes. The counter-signing test reopens that output, adds an ECDSA counter signer and
 * then an RSA counter signer beneath it. It checks that the layers above still verify unchanged.
 * The last test feeds inputs that are not a SignedData and expects NotSignedDataException for
 * each.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentHints;
import tr.gov.norverix.uekae.esya.api.asn.cms.EMimeType;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ContentHintsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.MimeTypeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignaturePolicyIdentifierAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;

public class BaseSignedDataTest {

    private static final byte[] DOC = "<belge>imzalanacak</belge>".getBytes();
    /**
     * Signing time in epoch milliseconds with a 123 ms remainder, which the encoded time drops.
     */
    private static final long TIME = 1765700000123L;
    /**
     * Made once for the class; ec's key signs with ECDSA in the counter-signing test, rsa's with
     * SHA256withRSA.
     */
    private static TestKeys rsa, ec;

    @BeforeClass
    public static void keys() throws Exception {
        rsa = new TestKeys(false, "Imzaci");
        ec = new TestKeys(true, "Karsi Imzaci");
    }

    private static Map<String, Object> params() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Validation before signing is turned off, so signing does not check the test certificates
        // first.
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
        return params;
    }

    private static List<IAttribute> attributes() throws Exception {
        // The calendar holds TIME exactly, so repeated calls give the same signing time.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(TIME);
        List<IAttribute> attrs = new ArrayList<IAttribute>();
        attrs.add(new SigningTimeAttr(cal));
        attrs.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));
        // Content hints name text/xml with the id-data OID 1.2.840.113549.1.7.1.
        attrs.add(new ContentHintsAttr(new EContentHints("text/xml",
                new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 7, 1}))));
        attrs.add(new MimeTypeAttr(new EMimeType("text/xml")));
        return attrs;
    }

    private static byte[] signNew() throws Exception {
        BaseSignedData bsd = new BaseSignedData();
        bsd.addContent(new SignableByteArray(DOC));
        bsd.addSigner(ESignatureType.TYPE_BES, rsa.certificate,
                TestKeys.signer(rsa.keyPair.getPrivate(), Algorithms.SIGNATURE_RSA_SHA256, "SHA256withRSA"),
                attributes(), params());
        return bsd.getEncoded();
    }

    private static void verify(SignerInformation si, TestKeys keys) throws Exception {
        assertTrue(si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(keys.keyPair.getPublic())));
    }

    @Test
    public void signedDocumentVerifiesAndCarriesEachAttribute() throws Exception {
        byte[] encoded = signNew();
        // Equal bytes need the fixed signing time and a deterministic scheme; SHA256withRSA with
        // PKCS#1 v1.5 padding gives the same signature for the same input.
        assertArrayEquals("same input and time give the same bytes", encoded, signNew());

        CMSSignedData cms = new CMSSignedData(encoded);
        assertArrayEquals(DOC, (byte[]) cms.getSignedContent().getContent());
        Collection<SignerInformation> signers = cms.getSignerInfos().getSigners();
        assertEquals(1, signers.size());
        SignerInformation si = signers.iterator().next();
        verify(si, rsa);

        AttributeTable t = si.getSignedAttributes();
        assertNotNull(t.get(CMSAttributes.contentType));
        assertNotNull(t.get(CMSAttributes.messageDigest));
        // The time comes back in whole seconds: 1765700000123 / 1000 * 1000 = 1765700000000.
        assertEquals(TIME / 1000 * 1000, Time.getInstance(
                t.get(CMSAttributes.signingTime).getAttrValues().getObjectAt(0)).getDate().getTime());
        // 1.2.840.113549.1.9.16.2.47 is signing-certificate-v2; its first entry names the signer's
        // certificate serial.
        SigningCertificateV2 scv2 = SigningCertificateV2.getInstance(
                t.get(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.47")).getAttrValues().getObjectAt(0));
        assertEquals(rsa.certificate.getSerialNumber(), scv2.getCerts()[0].getIssuerSerial().getSerial().getValue());
        // 2.15 and 2.4 under the same arc are the signature-policy and content-hints attributes,
        // and 0.4.0.1733.2.1 is the MIME type attribute added in attributes().
        assertNotNull(t.get(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.15")));
        assertNotNull(t.get(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.4")));
        assertNotNull(t.get(new ASN1ObjectIdentifier("0.4.0.1733.2.1")));
        // Only the signer's certificate is stored.
        assertEquals(1, cms.getCertificates().getMatches(null).size());
    }

    @Test
    public void counterSigningKeepsTheSignersBelowVerifying() throws Exception {
        byte[] first = signNew();
        BaseSignedData bsd = new BaseSignedData(first);
        Signer top = bsd.getSignerList().get(0);
        // A freshly read signature has no counter signers.
        assertEquals(0, top.getCounterSigners().size());
        // the card answers ECDSA as raw r||s
        top.addCounterSigner(ESignatureType.TYPE_BES, ec.certificate, TestKeys.signer(ec.keyPair.getPrivate(),
                Algorithms.SIGNATURE_ECDSA_SHA256, "SHA256withECDSAinP1363Format"), null, params());
        byte[] second = bsd.getEncoded();

        // a counter signature on the counter signer
        BaseSignedData again = new BaseSignedData(second);
        // Once read back from the encoding, the counter signer can itself take a counter
        // signature, this time with the full attribute list.
        Signer deepest = again.getSignerList().get(0).getCounterSigners().get(0);
        deepest.addCounterSigner(ESignatureType.TYPE_BES, rsa.certificate,
                TestKeys.signer(rsa.keyPair.getPrivate(), Algorithms.SIGNATURE_RSA_SHA256, "SHA256withRSA"),
                attributes(), params());
        CMSSignedData cms = new CMSSignedData(again.getEncoded());

        SignerInformation si = cms.getSignerInfos().getSigners().iterator().next();
        SignerInformation original = new CMSSignedData(first).getSignerInfos().getSigners().iterator().next();
        // The top signer's signed attributes and signature are byte-equal to the first signing, so
        // adding counter signatures below leaves what it covers unchanged.
        assertArrayEquals(original.getEncodedSignedAttributes(), si.getEncodedSignedAttributes());
        assertArrayEquals(original.getSignature(), si.getSignature());
        verify(si, rsa);
        SignerInformation counter = si.getCounterSignatures().getSigners().iterator().next();
        // A counter signature carries no content-type attribute, as CMS requires for
        // countersignatures.
        assertEquals(null, counter.getSignedAttributes().get(CMSAttributes.contentType));
        verify(counter, ec);
        verify(counter.getCounterSignatures().getSigners().iterator().next(), rsa);
        // There are two certificates: the RSA one, used twice but stored once, and the EC one.
        assertEquals(2, cms.getCertificates().getMatches(null).size());
        // Reading again keeps the depth: one counter signer under the counter signer.
        assertEquals(1, new BaseSignedData(again.getEncoded()).getSignerList().get(0)
                .getCounterSigners().get(0).getCounterSigners().size());
    }

    @Test
    public void onlySignedDataIsRead() throws Exception {
        byte[] signed = signNew();
        // The inputs are the raw document, empty input, a SEQUENCE whose four-byte length
        // 0x7FFFFFFF far exceeds the one byte after it, an id-data ContentInfo, and a valid
        // signature less its last byte.
        byte[][] inputs = {
                DOC,
                new byte[0],
                {0x30, (byte) 0x84, 0x7F, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x06},
                // ContentInfo of type id-data
                {0x30, 0x11, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x01,
                        (byte) 0xA0, 0x04, 0x04, 0x02, 0x41, 0x42},
                java.util.Arrays.copyOf(signed, signed.length - 1)};
        for (byte[] in : inputs) {
            try {
                new BaseSignedData(in);
                // The message gives the byte count because the arrays themselves print only as
                // references.
                fail("read as SignedData: " + in.length + " bytes");
            } catch (NotSignedDataException expected) {
            }
        }
    }
}
