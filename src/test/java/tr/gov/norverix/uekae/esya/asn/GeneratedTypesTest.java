/*
 * Builds one RSA key pair and one certificate with BouncyCastle per class, then checks that the
 * generated ASN.1 classes decode those bytes, encode them back byte for byte and expose the
 * expected fields. The der and decode helpers form the round-trip path every test uses: decode
 * fills a freshly constructed empty object from a byte buffer, and der writes it out again. The
 * CMS tests sign with the shared key pair and certificate holder set in makeCertificate, so that
 * method must run first, which the @BeforeClass annotation ensures. Failure cases check which
 * exception type the runtime and the wrapper base class throw.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1TagMatchFailedException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSSignedDataStreamGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex_certificatesHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex_crlsHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.ATSHashIndex_unsignedAttrsHashIndex;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectAltName;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertificate;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * Generated X.509 / CMS types against certificates and signatures made here with BouncyCastle.
 */
public class GeneratedTypesTest {

    /**
     * Wider than a long, so the round trip checks that a large INTEGER survives intact; the same
     * value is checked again in the CMS signer identifier.
     */
    private static final BigInteger SERIAL = new BigInteger("1234567890123456789012345678");
    private static KeyPair keyPair;
    /**
     * Compared byte for byte with re-encodings; tests that alter it work on a clone or copy, so
     * later tests still see the original bytes.
     */
    private static byte[] certDer;
    /**
     * Kept so that decoded validity times can be compared with the values handed to the builder.
     */
    private static Date notBefore;
    private static Date notAfter;
    private static X509CertificateHolder certHolder;

    @BeforeClass
    public static void makeCertificate() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        keyPair = kpg.generateKeyPair();
        // The default time zone is used, but every later comparison is on epoch milliseconds, not
        // on calendar fields.
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.JANUARY, 2, 3, 4, 5);
        // Certificate times hold whole seconds, so leftover milliseconds would make the
        // millisecond comparison with the decoded time fail.
        cal.set(Calendar.MILLISECOND, 0);
        notBefore = cal.getTime();
        cal.set(2055, Calendar.JUNE, 7, 8, 9, 10); // past 2049: GeneralizedTime
        notAfter = cal.getTime();
        // RDNs are added as C, O, CN; the string form expected later lists them reversed, CN
        // first, and the non-ASCII O value checks that decoded text keeps its characters.
        X500NameBuilder issuer = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "TR").addRDN(BCStyle.O, "Test Kök SM")
                .addRDN(BCStyle.CN, "Test CA");
        X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "TR")
                .addRDN(BCStyle.SERIALNUMBER, "12345678901").addRDN(BCStyle.CN, "Ayşe Yılmaz");
        // Issuer and subject names differ, so the decoded names are later expected to be unequal.
        X509v3CertificateBuilder b = new X509v3CertificateBuilder(issuer.build(), SERIAL, notBefore, notAfter, subject.build(),
                SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded()));
        // Extensions are read back by position: index 0 is this critical key usage, and 1 and 2
        // are the non-critical basic constraints and alternative names.
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        b.addExtension(Extension.basicConstraints, false, new BasicConstraints(false));
        // Three GeneralName choices (an email, a DNS name and a directory name equal to the
        // issuer), each checked by choice ID after decoding.
        b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.rfc822Name, "ayse@example.com"), new GeneralName(GeneralName.dNSName, "example.com"),
                new GeneralName(issuer.build())}));
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
        certHolder = b.build(signer);
        certDer = certHolder.getEncoded();
    }

    /**
     * Passing true writes the type's own outer tag and length, so the result can be compared with
     * whole encoded structures; getMsgCopy returns the encoded bytes.
     */
    private static byte[] der(Asn1Type aValue) {
        Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        aValue.encode(buf, true);
        return buf.getMsgCopy();
    }

    /**
     * Decodes in place and returns the same instance, so construction and decoding fit in one
     * expression; malformed input surfaces as the runtime's exceptions.
     */
    private static <T extends Asn1Type> T decode(T aEmpty, byte[] aDer) throws Exception {
        aEmpty.decode(new Asn1DerDecodeBuffer(aDer));
        return aEmpty;
    }

    /**
     * Casts the name's element to RDNSequence, walks every RDN and every type-and-value pair in
     * order, and returns the text of the first one whose OID array equals aType.
     */
    private static String attribute(Name aName, int[] aType) {
        for (tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName rdn : ((RDNSequence) aName.getElement()).elements)
            for (AttributeTypeAndValue atv : rdn.elements)
                if (Arrays.equals(atv.type.value, aType))
                    return UtilName.valueText(atv.value.value);
        // With no match the caller's assertEquals sees null and fails instead of throwing.
        return null;
    }

    @Test
    public void certificateDecodesAndEncodesBack() throws Exception {
        // Re-encoding must reproduce the input exactly, which holds only if every field, including
        // the signed TBS part, is kept as read.
        Certificate cert = decode(new Certificate(), certDer);
        assertArrayEquals(certDer, der(cert));

        TBSCertificate tbs = cert.tbsCertificate;
        // A version 3 certificate is stored as the value 2.
        assertEquals(2, tbs.version.value);
        assertEquals(SERIAL, tbs.serialNumber.value);
        // OIDs are compared as int arrays; each lookup is paired with the value the builder set
        // for that attribute.
        assertEquals("Ayşe Yılmaz", attribute(tbs.subject, new int[] {2, 5, 4, 3}));
        assertEquals("12345678901", attribute(tbs.subject, new int[] {2, 5, 4, 5}));
        assertEquals("Test Kök SM", attribute(tbs.issuer, new int[] {2, 5, 4, 10}));
        // Example of the reversed order: the RDNs added as C, O, CN come out as CN=Test CA,O=Test
        // Kök SM,C=TR.
        assertEquals("CN=Test CA,O=Test Kök SM,C=TR", UtilName.name2String(tbs.issuer));
        assertEquals(notBefore.getTime(), UtilTime.timeToDate(tbs.validity.notBefore).getTime());
        assertEquals(notAfter.getTime(), UtilTime.timeToDate(tbs.validity.notAfter).getTime());
        // The start time decodes as the UTCTime choice and the later end time as the
        // GeneralizedTime choice, matching the comment on the builder's end date.
        assertEquals(Time._UTCTIME, tbs.validity.notBefore.getChoiceID());
        assertEquals(Time._GENERALTIME, tbs.validity.notAfter.getChoiceID());
        // Must match the SHA256withRSA signer used to build the certificate.
        assertArrayEquals(new int[] {1, 2, 840, 113549, 1, 1, 11}, cert.signatureAlgorithm.algorithm.value);

        Extensions ext = tbs.extensions;
        assertEquals(3, ext.elements.length);
        assertArrayEquals(new int[] {2, 5, 29, 15}, ext.elements[0].extnID.value);
        assertTrue(ext.elements[0].critical.value);
        assertFalse(ext.elements[1].critical.value);
        // extnValue holds the extension's inner DER inside an OCTET STRING, so those bytes are
        // decoded a second time as a SubjectAltName.
        SubjectAltName san = decode(new SubjectAltName(), ext.elements[2].extnValue.value);
        assertEquals(3, san.elements.length);
        assertEquals(tr.gov.norverix.uekae.esya.asn.x509.GeneralName._RFC822NAME, san.elements[0].getChoiceID());
        assertEquals("ayse@example.com", ((Asn1IA5String) san.elements[0].getElement()).value);
        assertEquals(tr.gov.norverix.uekae.esya.asn.x509.GeneralName._DNSNAME, san.elements[1].getChoiceID());
        assertEquals(tr.gov.norverix.uekae.esya.asn.x509.GeneralName._DIRECTORYNAME, san.elements[2].getChoiceID());
        // The directory name was built from the same issuer builder, so it must compare equal,
        // while the subject must not.
        assertTrue(UtilEsitlikler.esitMi((Name) san.elements[2].getElement(), tbs.issuer));
        assertFalse(UtilEsitlikler.esitMi(tbs.subject, tbs.issuer));

        // an RFC 5280 time written back: UTCTime up to 2049, GeneralizedTime from 2050
        Calendar c = Calendar.getInstance();
        c.setTime(notAfter);
        // Comparing the DER forms checks both the chosen time type and its content for the same
        // instant.
        assertArrayEquals(der(tbs.validity.notAfter), der(UtilTime.calendarToTimeFor3280(c)));
    }

    @Test
    public void truncatedOrMistaggedInputFails() {
        // Dropping the last 10 bytes leaves the outer length claiming more bytes than remain, so
        // decoding must fail with the runtime's Asn1Exception; any other exception type fails the
        // test.
        byte[] truncated = Arrays.copyOf(certDer, certDer.length - 10);
        try {
            decode(new Certificate(), truncated);
            fail("truncated certificate decoded");
        }
        catch (Asn1Exception expected) {
        }
        catch (Exception e) {
            fail("not the runtime's exception: " + e);
        }
        byte[] mistagged = certDer.clone();
        // Both tags are constructed and the length is untouched, so only the tag check can reject
        // the input.
        mistagged[0] = 0x31; // SET instead of SEQUENCE
        try {
            decode(new Certificate(), mistagged);
            fail("mis-tagged certificate decoded");
        }
        catch (Asn1TagMatchFailedException expected) {
        }
        catch (Exception e) {
            fail("not the runtime's tag exception: " + e);
        }
    }

    /**
     * Uses the base class's byte-array constructor, which decodes into the given empty
     * Certificate; as the test below shows, bad input surfaces as ESYAException.
     */
    static class CertWrapper extends BaseASNWrapper<Certificate> {
        CertWrapper(byte[] aDer) throws ESYAException {
            super(aDer, new Certificate());
        }
    }

    /**
     * Wraps an already built object instead of decoding bytes.
     */
    static class VersionWrapper extends BaseASNWrapper<Version> {
        VersionWrapper(Version aVersion) {
            super(aVersion);
        }
    }

    @Test
    public void wrapperDecodesAndKeepsArrayTypes() throws Exception {
        assertArrayEquals(certDer, new CertWrapper(certDer).getEncoded());
        // Wrappers built from two distinct arrays with equal content must be equal, so equality
        // depends on content, not array identity.
        assertEquals(new CertWrapper(certDer), new CertWrapper(certDer.clone()));
        try {
            // The first 100 bytes cut the certificate short, so the constructor must throw.
            new CertWrapper(Arrays.copyOf(certDer, 100));
            fail("truncated certificate wrapped");
        }
        catch (ESYAException expected) {
        }
        // callers assign the result to the element type's array without a cast
        Version[] versions = BaseASNWrapper.unwrapArray(new VersionWrapper[] {new VersionWrapper(new Version(2))});
        assertEquals(2, versions[0].value);
        // Even an empty input yields a Version[], not an Object[], so the array's runtime type
        // cannot come from its elements.
        assertEquals(Version[].class, BaseASNWrapper.unwrapArray(new VersionWrapper[0]).getClass());
        // The class argument tells wrapArray which wrapper to build for each element.
        VersionWrapper[] wrapped = BaseASNWrapper.wrapArray(versions, VersionWrapper.class);
        assertEquals(2, wrapped[0].getObject().value);
    }

    @Test
    public void atsHashIndexDecodesWithOrWithoutItsDefaultAlgorithm() throws Exception {
        // One 32-byte hash serves the certificate and unsigned-attribute lists, while the CRL list
        // is empty, so an empty SEQUENCE OF is also round-tripped.
        Asn1OctetString[] hashes = {new Asn1OctetString(new byte[32])};
        ATSHashIndex index = new ATSHashIndex();   // SHA-256, the default, is left out of the encoding
        index.certificatesHashIndex = new ATSHashIndex_certificatesHashIndex(hashes);
        index.crlsHashIndex = new ATSHashIndex_crlsHashIndex(new Asn1OctetString[0]);
        index.unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex(hashes);
        // First round trip with hashIndAlgorithm left unset: the decoder must accept the encoding
        // without that field.
        assertArrayEquals(der(index), der(decode(new ATSHashIndex(), der(index))));
        // A non-default algorithm must be written out and read back, covering the case where the
        // field is present.
        index.hashIndAlgorithm = new AlgorithmIdentifier(new int[] {2, 16, 840, 1, 101, 3, 4, 2, 3});
        assertArrayEquals(der(index), der(decode(new ATSHashIndex(), der(index))));
    }

    /**
     * Adds a signing-certificate-v2 attribute carrying the SHA-256 hash of certDer on top of the
     * default signed attributes; both CMS tests use it and look for that hash after decoding.
     */
    private static SignerInfoGenerator signerInfoGenerator() throws Exception {
        byte[] certHash = MessageDigest.getInstance("SHA-256").digest(certDer);
        org.bouncycastle.asn1.ess.SigningCertificateV2 scv2 =
                new org.bouncycastle.asn1.ess.SigningCertificateV2(new ESSCertIDv2[] {new ESSCertIDv2(certHash)});
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new org.bouncycastle.asn1.cms.Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(scv2)));
        return new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(v)))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate()), certHolder);
    }

    @Test
    public void signedDataDecodesAndEncodesBack() throws Exception {
        // Non-ASCII text as UTF-8, so the eContent bytes are compared exactly.
        byte[] content = "belge içeriği".getBytes("UTF-8");
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(signerInfoGenerator());
        gen.addCertificates(new JcaCertStore(Collections.singletonList(certHolder)));
        // true puts the content inside the message, and the DER encoding lets the decoded
        // structure re-encode to the same bytes.
        byte[] cms = gen.generate(new CMSProcessableByteArray(content), true).getEncoded(ASN1Encoding.DER);

        ContentInfo ci = decode(new ContentInfo(), cms);
        assertArrayEquals(cms, der(ci));
        assertArrayEquals(_cmsValues.id_signedData, ci.contentType.value);
        // The content field holds raw encoded bytes, which are decoded again as SignedData.
        SignedData sd = decode(new SignedData(), ci.content.value);
        assertEquals(1, sd.version.value);
        assertArrayEquals(content, sd.encapContentInfo.eContent.value);
        // The first certificate choice must re-encode to exactly the certificate that was added.
        assertArrayEquals(certDer, der(sd.certificates.elements[0].getElement()));
        assertEquals(1, sd.signerInfos.elements.length);

        SignerInfo si = sd.signerInfos.elements[0];
        assertEquals(SignerIdentifier._ISSUERANDSERIALNUMBER, si.sid.getChoiceID());
        IssuerAndSerialNumber isn = (IssuerAndSerialNumber) si.sid.getElement();
        assertEquals(SERIAL, isn.serialNumber.value);
        assertTrue(UtilEsitlikler.esitMi(isn.issuer, decode(new Certificate(), certDer).tbsCertificate.issuer));

        // Keeps the last matching attribute; if none matches, scv2 stays null and the next
        // assertion fails.
        SigningCertificateV2 scv2 = null;
        for (tr.gov.norverix.uekae.esya.asn.x509.Attribute a : si.signedAttrs.elements)
            if (Arrays.equals(a.type.value, _cmsValues.id_aa_signingCertificateV2))
                scv2 = decode(new SigningCertificateV2(), a.values.elements[0].value);
        // The hash algorithm and the hash must agree with what signerInfoGenerator put in,
        // recomputed here from certDer.
        assertArrayEquals(new int[] {2, 16, 840, 1, 101, 3, 4, 2, 1}, scv2.certs.elements[0].hashAlgorithm.algorithm.value);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(certDer), scv2.certs.elements[0].certHash.value);

        // the signed attributes are written in DER SET OF order whatever the array order
        byte[] signedAttrs = der(si.signedAttrs);
        // Reversing the array and re-encoding must give the same bytes, so the encoder sorts the
        // SET OF itself.
        List<tr.gov.norverix.uekae.esya.asn.x509.Attribute> reversed = new ArrayList<>(Arrays.asList(si.signedAttrs.elements));
        Collections.reverse(reversed);
        SignedAttributes shuffled = new SignedAttributes(reversed.toArray(new tr.gov.norverix.uekae.esya.asn.x509.Attribute[0]));
        assertArrayEquals(signedAttrs, der(shuffled));
        // BouncyCastle's encoded signed attributes are the bytes the signature covers, so equality
        // shows re-encoding keeps them verifiable.
        assertArrayEquals(new CMSSignedData(cms).getSignerInfos().getSigners().iterator().next().getEncodedSignedAttributes(),
                signedAttrs);
    }

    @Test
    public void indefiniteLengthSignedDataDecodes() throws Exception {
        // With a 1000-byte buffer the stream generator writes the 3000 bytes in pieces, so the
        // decoder must join several octet-string segments back into one value.
        byte[] content = new byte[3000];
        Arrays.fill(content, (byte) 'x');
        CMSSignedDataStreamGenerator gen = new CMSSignedDataStreamGenerator();
        gen.addSignerInfoGenerator(signerInfoGenerator());
        gen.addCertificates(new JcaCertStore(Collections.singletonList(certHolder)));
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        gen.setBufferSize(1000);
        OutputStream out = gen.open(bout, true);
        out.write(content);
        out.close();
        byte[] ber = bout.toByteArray();
        // Byte 1 is the length octet after the outer tag; 0x80 marks an indefinite length that
        // ends with end-of-contents octets.
        assertEquals(0x80, ber[1] & 0xFF); // indefinite length

        ContentInfo ci = decode(new ContentInfo(), ber);
        SignedData sd = decode(new SignedData(), ci.content.value);
        // The joined segments must equal the original 3000 bytes.
        assertArrayEquals(content, sd.encapContentInfo.eContent.value);
        assertEquals(SERIAL, ((IssuerAndSerialNumber) sd.signerInfos.elements[0].sid.getElement()).serialNumber.value);
        // written back in DER, BouncyCastle reads the same signature
        CMSSignedData reread = new CMSSignedData(der(ci));
        assertArrayEquals(content, (byte[]) reread.getSignedContent().getContent());
        // Verifies with the public key in the shared certificate holder.
        assertTrue(reread.getSignerInfos().getSigners().iterator().next()
                .verify(new org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder().build(certHolder)));
    }
}
