/*
 * Builds the final encoded CMS signed data by replaying the preparer's steps with a signer that
 * returns an externally computed signature. Raw input becomes the content of a new structure with
 * one BES signer. Input that is already signed gets a BES counter signature under its deepest last
 * counter signer. Signing time, content hints and a signature policy are attached, and the result
 * of getEncoded is returned. The timestamp, input, certificate and policy must be those given to
 * CadesDataTobeSignedPreparer, so the rebuilt signed attributes match the bytes that were signed.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.imzalama;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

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

public class CadesSignatureMerger implements SignatureMerger{

    @Override
    @SuppressWarnings("Duplicates")
    public byte[] mergeCryptographicSignatureAndSignedData(byte[] kriptografikImza, byte[] imzalanmisVeri, long zamanDamgasi,
                                                           ECertificate imzaSertifikasi, CertValidationPolicies certValidationPolicy) throws Exception {

        // The probe parse decides the mode: NotSignedDataException means raw content, and other
        // parse errors propagate to the caller.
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
                // The message digest of the first signer info becomes external content; if reading
                // it fails, this is only logged and icerikHash stays null.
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
                LOGGER.error("Signer Info çekilemedi: ", e);
            }
        } else {
            signedData = new BaseSignedData();
            signedData.addContent(new SignableByteArray(imzalanmisVeri), true);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // ADD signing-time attr
        Calendar now = Calendar.getInstance();
        // GMT changes only how the calendar's fields read; the instant stays zamanDamgasi,
        // matching the preparer for the same value.
        now.setTimeInMillis(zamanDamgasi);
        now.setTimeZone(TimeZone.getTimeZone("GMT"));
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, certValidationPolicy);
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);

        if (icerikHash != null) {
            SignableHash signHash = new SignableHash(icerikHash);
            params.put(EParameters.P_EXTERNAL_CONTENT, signHash);
        }

        // BaseSignerExt.sign hands kriptografikImza back unchanged, whatever bytes the library
        // asks it to sign; the algorithm name is chosen as in the preparer.
        BaseSignerExt signerExt = new BaseSignerExt(kriptografikImza,
                EImzaUtils.findSignatureAlgorithm(imzaSertifikasi, DigestAlg.SHA256));

        ContentHintsAttr contentHintsAttr = new ContentHintsAttr(new EContentHints("text/xml",
                new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 16, 2, 4})));

        // The values follow the preparer; a different time, hint or policy changes the signed
        // attributes, so the supplied signature would not cover them.
        List<IAttribute> attributes = new ArrayList<>();
        attributes.add(new SigningTimeAttr(now));
        attributes.add(contentHintsAttr);
        attributes.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));
        if (imzali == true) {
            List<Signer> signerList = signedData.getSignerList();
            // Same walk as the preparer: the last top-level signer, then repeatedly its last
            // counter signer. For example, B with counter signers [C, D] and D with [E] leads to
            // E.
            Signer lastSigner = signerList.get(signerList.size() - 1);
            while (lastSigner.getCounterSigners().size() > 0) {
                lastSigner = lastSigner.getCounterSigners().get(
                        lastSigner.getCounterSigners().size() - 1);
            }
            lastSigner.addCounterSigner(ESignatureType.TYPE_BES, imzaSertifikasi,
                    signerExt, attributes, params);
        } else {
            // As in the preparer, a failure here is passed to the caller.
            signedData.addSigner(ESignatureType.TYPE_BES, imzaSertifikasi,
                    signerExt, attributes, params);
        }

        // The whole structure, including the signer just added, is encoded and returned.
        return signedData.getEncoded();
    }

    private static final Logger LOGGER = LoggerFactory
            .getLogger(CadesSignatureMerger.class);



}
