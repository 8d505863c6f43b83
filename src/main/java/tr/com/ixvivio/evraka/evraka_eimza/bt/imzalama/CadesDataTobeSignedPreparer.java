/*
 * Computes the bytes a CAdES-BES signature must cover, as the first half of a signing where the
 * key operation happens elsewhere. Raw input becomes the content of a new signed-data structure
 * with one signer. Input that is already signed receives a counter signature under its deepest
 * last counter signer. Signing time, content hints and a policy are attached, and SignerDigest
 * records what the library passes to sign, which is then returned. CadesSignatureMerger must later
 * get the same input, certificate, policy and timestamp.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Base64;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1OctetString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.ixvivio.evraka.evraka_eimza.helper.EImzaUtils;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentHints;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ContentHintsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignaturePolicyIdentifierAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

/**
 * Cades standardını karşılayacak şekilde data tobe signed hesaplama işlemlerini
 * yapmaktadır
 */
public class CadesDataTobeSignedPreparer implements DataTobeSignedPreparer {

    @Override
    @SuppressWarnings("Duplicates")
    public byte[] calculateDataToBeSigned(long zamanDamgasi,
                                          byte[] imzalanmisVeri, ECertificate imzaSertifikasi,
                                          CertValidationPolicies certValidationPolicy) throws Exception {

        // Only NotSignedDataException marks the input as raw content; any other parse failure
        // leaves the method.
        boolean imzali = false;
        try {
            new BaseSignedData(imzalanmisVeri);
            imzali = true;
        } catch (NotSignedDataException ex) {
            System.out.println(ex.getMessage());
        }

        BaseSignedData signedData = null;
        byte[] icerikHash = null;

        if (imzali == true) {
            signedData = new BaseSignedData(imzalanmisVeri);
            try {
                // The message digest of the first signer info is reused as external content for
                // the counter signature.
                ESignerInfo signerInfo = signedData.getSignedData()
                        .getSignerInfo(0);
                // message digest bilgisi (1.2.840.113549.1.9.4)
                EAttribute messageDigestAttribute = signerInfo
                        .getSignedAttribute(new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 4}))
                        .get(0);
                ASN1OctetString octetVal = ASN1OctetString.getInstance(messageDigestAttribute
                        .getValue(0));
                icerikHash = octetVal.getOctets();

            } catch (Exception e) {
                // A failure is only logged; icerikHash stays null and no external content is set
                // below.
                LOGGER.error("Signer Info çekilemedi: ", e);
            }
        } else {
            signedData = new BaseSignedData();
            signedData.addContent(new SignableByteArray(imzalanmisVeri), true);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // ADD signing-time attr
        Calendar now = Calendar.getInstance();
        // The instant stays zamanDamgasi, and GMT only fixes how the fields read, so any server
        // zone gives the same signing time.
        now.setTimeInMillis(zamanDamgasi);
        now.setTimeZone(TimeZone.getTimeZone("GMT"));
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, certValidationPolicy);
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);

        if (icerikHash != null) {
            // The digest itself is supplied as external content, wrapped so that every accessor
            // returns it.
            SignableHash signHash = new SignableHash(icerikHash);
            params.put(EParameters.P_EXTERNAL_CONTENT, signHash);
        }

        // The algorithm name comes from EImzaUtils for this certificate with SHA-256; SignerDigest
        // only reports it.
        SignerDigest signerDigest = new SignerDigest(
                EImzaUtils.findSignatureAlgorithm(imzaSertifikasi, DigestAlg.SHA256));

        // These values must equal what CadesSignatureMerger builds, or the signed bytes will not
        // match the merged structure.
        List<IAttribute> attributes = new ArrayList<>();
        attributes.add(new SigningTimeAttr(now));
        attributes.add(new ContentHintsAttr(new EContentHints("text/xml",
                new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 4}))));
        attributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

        if (imzali == true) {
            List<Signer> signerList = signedData.getSignerList();
            // Start at the last top-level signer and keep taking its last counter signer. With
            // signers [A, B], B countersigned by [C, D] and D by [E], the new counter signature
            // goes under E. An empty signer list makes get(-1) throw.
            Signer lastSigner = signerList.get(signerList.size() - 1);
            while (lastSigner.getCounterSigners().size() > 0) {
                lastSigner = lastSigner.getCounterSigners().get(
                        lastSigner.getCounterSigners().size() - 1);
            }
            lastSigner.addCounterSigner(ESignatureType.TYPE_BES, imzaSertifikasi,
                    signerDigest, attributes, params);
        } else {
            try {
                // A failure is printed and rethrown unchanged.
                signedData.addSigner(ESignatureType.TYPE_BES, imzaSertifikasi,
                        signerDigest, attributes, params);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        // The bytes SignerDigest recorded during the add call above are returned; if sign was
        // never called, the value is null.
        byte[] digestByteArray = signerDigest.getSignatureValue();

        Base64.encodeBytes(digestByteArray);

        return digestByteArray;
    }

    private static final Logger LOGGER = LoggerFactory
            .getLogger(CadesDataTobeSignedPreparer.class);

}
