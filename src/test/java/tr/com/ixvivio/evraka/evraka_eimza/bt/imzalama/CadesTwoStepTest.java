/*
 * Runs the two-step CAdES path without a card. CadesDataTobeSignedPreparer yields the bytes to
 * sign, a software RSA key signs them, and CadesSignatureMerger joins the signature with the
 * input. Signing a plain document gives a SignedData with the document encapsulated. Signing that
 * output again adds a counter signature under the existing signer.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.TestKeys;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

public class CadesTwoStepTest {

    private static final byte[] DOC = "<belge>bluetooth</belge>".getBytes();

    /**
     * Reads the policy XML by a path relative to the module, so tests must run with the module
     * directory as working directory; a new CertValidationPolicies is built on each call.
     */
    private static CertValidationPolicies policies() throws Exception {
        CertValidationPolicies policies = new CertValidationPolicies();
        try (InputStream in = new FileInputStream("src/main/res/raw/certval_policy.xml")) {
            policies.register(CertValidationPolicies.CertificateType.DEFAULT.name(), PolicyReader.readValidationPolicy(in));
        }
        return policies;
    }

    /** Prepares, has the software key sign the prepared bytes as the card would, merges. */
    private static byte[] sign(byte[] input, TestKeys keys, long time) throws Exception {
        byte[] toBeSigned = new CadesDataTobeSignedPreparer().calculateDataToBeSigned(time, input, keys.certificate, policies());
        // The same time, input and certificate go to both the preparing and the merging step.
        byte[] signature = TestKeys.sign(keys.keyPair.getPrivate(), "SHA256withRSA", toBeSigned);
        return new CadesSignatureMerger().mergeCryptographicSignatureAndSignedData(signature, input, time,
                keys.certificate, policies());
    }

    private static void verify(SignerInformation si, TestKeys keys) throws Exception {
        assertTrue(si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(keys.keyPair.getPublic())));
    }

    @Test
    public void preparedThenMergedSignatureVerifies() throws Exception {
        TestKeys first = new TestKeys(false, "Birinci");
        TestKeys second = new TestKeys(false, "Ikinci");
        long time = System.currentTimeMillis();

        byte[] signed = sign(DOC, first, time);
        CMSSignedData cms = new CMSSignedData(signed);
        assertArrayEquals(DOC, (byte[]) cms.getSignedContent().getContent());
        SignerInformation si = cms.getSignerInfos().getSigners().iterator().next();
        verify(si, first);

        // signed input: the second signature goes on as a counter signature
        CMSSignedData counter = new CMSSignedData(sign(signed, second, time + 1000));
        // The outer signer is still the first one and verifies with its key; the second key's
        // signature is the first counter-signer under it.
        si = counter.getSignerInfos().getSigners().iterator().next();
        verify(si, first);
        verify(si.getCounterSignatures().getSigners().iterator().next(), second);
    }
}
