/*
 * Checks a signer's SigningCertificateV2 signed attribute against the signer's identifier and
 * certificate. If the attribute is missing, the check fails with a message built from its OID.
 * Otherwise it decodes the first value and wraps the first ESSCertIDv2. Whether issuerSerial may
 * be absent depends on two things: the encapsulated content type of the signed data from the base
 * class, and the signer identifier type. When issuerSerial is present and the identifier is an
 * IssuerAndSerialNumber, the two are compared. The certificate hash is then checked with the
 * algorithm named in the cert ID.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;

import java.io.ByteArrayInputStream;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EESSCertIDv2;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class SigningCertificateV2AttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer asigner, CheckerResult aResult) {
        aResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_V2_ATTRIBUTE_CHECKER), SigningCertificateV2AttrChecker.class);

        ECertificate signerCert = asigner.getSignerCertificate();

        List<EAttribute> list = asigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificateV2);
        if (list.isEmpty()) {
            // Unlike the v1 checker, there is no further fallback here, so a missing attribute is
            // a failure.
            aResult.addMessage(new ValidationMessage(AttributeOIDs.id_aa_signingCertificateV2 + missingAttributeSuffix));
            return false;
        }

        EAttribute attribute = list.get(0);

        SigningCertificateV2 signingCertV2 = null;
        try {
            signingCertV2 = new SigningCertificateV2();

            signingCertV2.decode(new Asn1DerDecodeBuffer(attribute.getValue(0)));
        } catch (Exception e) {
            ValidationMessage message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_DECODE_ERROR), e);
            aResult.addMessage(message);
            return false;
        }

        // Only the first ESSCertIDv2 is used; the wrapper gives access to the hash algorithm as
        // well as the raw object.
        EESSCertIDv2 essCertIDv2 = new EESSCertIDv2(signingCertV2.certs.elements[0]);

        //check if EncapsulatedContent is id_ct_TSTInfo
        boolean encapContentTypeTST = getSignedData().getEncapsulatedContentInfo().getContentType().equals(AttributeOIDs.id_ct_TSTInfo);
        // Computed once and reused by both the missing-serial rule and the comparison below.
        boolean signerIdIsIssuerAndSerial = asigner.getSignerInfo().getObject().sid.getElement() instanceof IssuerAndSerialNumber;
        //check if essCertIdv2: Issuer serial is not present in SigningCertificateV2 attribute.
        boolean issuerSerialMissing = essCertIDv2.getObject().issuerSerial == null;
        if(issuerSerialMissing){
            // The condition reduces to "not (TSTInfo and IssuerAndSerialNumber)". A missing
            // issuerSerial is accepted only for TSTInfo content signed under an
            // IssuerAndSerialNumber. For example, TSTInfo with a subjectKeyIdentifier fails, and
            // any other content type always fails.
            if(!encapContentTypeTST || (encapContentTypeTST && !signerIdIsIssuerAndSerial)) {
                aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ISSUER_SERIAL_DOESNOT_EXISTS)));
                return false;
            }
        }

        //check issuer serial of SigningCertificateV2 attribute with SignerIdentifier of signer
        if (signerIdIsIssuerAndSerial && !issuerSerialMissing) {
            //signer identifier should be IssuerAndSerialNumber
            IssuerAndSerialNumber signerId = (IssuerAndSerialNumber) asigner.getSignerInfo().getObject().sid.getElement();
            // Reached only when both sides are present, so neither value here is null.
            IssuerSerial issuerSerialV2 = essCertIDv2.getObject().issuerSerial;

            if (!matchIssuerSerial(signerId, issuerSerialV2)) {
                aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ISSUER_SERIAL_DOESNOT_MATCH_SIGNER_IDENTIFIER)));
                return false;
            }
        }

        try {
            // A false result is a digest mismatch; a thrown exception, for example from the
            // algorithm lookup or hashing, is reported separately as a calculation error.
            if (checkCertHash(signerCert, essCertIDv2) == false) {
                aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERT_HASH_DOESNOT_MATCH)));
                return false;
            }
        } catch (Exception e) {
            ValidationMessage message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_HASH_CALCULATION_ERROR), e);
            aResult.addMessage(message);
            return false;
        }

        aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECK_SUCCESSFUL)));
        aResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    /**
     * The digest covers the full DER encoding of the signer certificate. The algorithm comes from
     * the hashAlgorithm OID through DigestAlg.fromOID, so the stored hash and the recomputed one
     * use the same algorithm.
     */
    private boolean checkCertHash(ECertificate anEcert, EESSCertIDv2 essCertIdV2)
            throws ESYAException {
        try {
            byte[] hash = essCertIdV2.getObject().certHash.value;
            return _checkDigest(hash, new ByteArrayInputStream(anEcert.getEncoded()), DigestAlg.fromOID(essCertIdV2.getHashAlgorithm().getAlgorithm().value));
        } catch (Exception e1) {
            throw new ESYAException(e1);
        }
    }

    /**
     * This method simply checks for the match of the <code>IssuerAndSerialNumber</code>
     * object and <code>IssuerSerial</code> object.
     * @param anIssuerAndSerialNumber
     * @param anIssuerSerial
     * @return true if matches.
     */
    private boolean matchIssuerSerial (IssuerAndSerialNumber anIssuerAndSerialNumber,
                                       IssuerSerial anIssuerSerial) {
        // Only the first GeneralName of the issuer is compared, and its element is cast to Name. A
        // name mismatch returns false before the serials are compared.
        Name issuerName = (Name) anIssuerSerial.issuer.elements[0].getElement();
        Name name = anIssuerAndSerialNumber.issuer;
        if (UtilEsitlikler.esitMi (issuerName, name) == false)
            return false;
        return anIssuerSerial.serialNumber.value.equals(
                anIssuerAndSerialNumber.serialNumber.value);
    }

    /**
     * Appended to the signingCertificateV2 OID to form the message reported when the attribute is
     * absent.
     */
    private static final String missingAttributeSuffix;

    // the message suffix is stored XOR-encoded with a repeating 7-value key
    static {
        // Runs once at class load, so the value is fixed before any check runs.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 7;
            // The nested conditional picks the key value for each of the seven positions; the same
            // position in every cycle uses the same value.
            chars[i] = (char) (chars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 31 : 21 : 79 : 27 : 106 : 57 : 127));
        }
        // Interning means every use of the field refers to one shared String instance.
        missingAttributeSuffix = new String(chars).intern();
    }
}
