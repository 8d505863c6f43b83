/*
 * Checks a signer's SigningCertificate signed attribute, and hands off to the V2 checker when that
 * attribute is absent. Otherwise it decodes the first value of the attribute and takes the first
 * ESSCertID. When the signer identifier is an IssuerAndSerialNumber, it compares that identifier
 * with the ESSCertID's issuer and serial. Last, it compares a SHA-1 digest of the signer
 * certificate with the stored hash. Each failure adds one message to the result and returns false;
 * only a full pass sets SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;

import java.io.ByteArrayInputStream;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertID;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificate;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class SigningCertificateAttrChecker extends BaseChecker {

	@Override
	protected boolean _check(Signer asigner, CheckerResult aResult) {
		aResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER), SigningCertificateAttrChecker.class);

		ECertificate signerCert = asigner.getSignerCertificate();

		List<EAttribute> list = asigner.getSignedAttribute(AttributeOIDs.id_aa_signingCertificate);
		// Try SigningCertificateV2 if we can't find SigningCertificate.
		if(list.isEmpty()){
			// The V2 checker gets this checker's parameters and writes into the same result
			// object, so its outcome becomes the outcome of this check.
			SigningCertificateV2AttrChecker checker = new SigningCertificateV2AttrChecker();
			checker.setParameters(getParameters());
			return checker.check(asigner, aResult);
		}

		// Only the first attribute instance and its first value are examined; any others are
		// ignored.
		EAttribute attribute = list.get(0);

		SigningCertificate signingCert = null;
		try {
			signingCert = new SigningCertificate();

			// Malformed DER or a wrong structure throws here and is reported as a decode error
			// rather than a mismatch.
			signingCert.decode(new Asn1DerDecodeBuffer(attribute.getValue(0)));
		} catch (Exception e) {
			ValidationMessage message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_DECODE_ERROR), e);
			aResult.addMessage(message);
			return false;
		}

		// Only the first ESSCertID is compared with the signer; later entries in the sequence are
		// never examined.
		ESSCertID essCertID = signingCert.certs.elements[0];

		IssuerSerial issuerSerial = essCertID.issuerSerial;
		SignerInfo signerInfo = asigner.getSignerInfo().getObject();
		// With a non-IssuerAndSerialNumber signer identifier, or an ESSCertID without
		// issuerSerial, the comparison is skipped and only the hash check decides.
		if (signerInfo.sid.getElement() instanceof IssuerAndSerialNumber) {
			IssuerAndSerialNumber issuerAndSerialNumber = (IssuerAndSerialNumber) signerInfo.sid.getElement();
			if ((issuerAndSerialNumber != null) && (issuerSerial != null)) {
				if (matchIssuerSerial(issuerAndSerialNumber, issuerSerial) == false) {
					aResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ISSUER_SERIAL_DOESNOT_MATCH_SIGNER_IDENTIFIER)));
					return false;
				}
			}
		}

		try {
			// A false result means the digests differ; an exception means the digest could not be
			// computed, and each case gets its own message.
			if (checkCertHash(signerCert, essCertID) == false) {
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
	 * Always digests the full DER encoding of the certificate with SHA-1, unlike the V2 checker,
	 * which reads the algorithm from the attribute. Any failure is wrapped in ESYAException so
	 * that the caller's catch reports it as a calculation error.
	 */
	private boolean checkCertHash(ECertificate anEcert, ESSCertID essCertID)
			throws ESYAException {
		try {
			byte[] hash = essCertID.certHash.value;
			return _checkDigest(hash, new ByteArrayInputStream(anEcert.getEncoded()), DigestAlg.SHA1);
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
		// Only the first GeneralName of the issuer is compared, and its element is cast to Name.
		// The names are compared first, so a name mismatch returns false without comparing
		// serials.
		Name issuerName = (Name) anIssuerSerial.issuer.elements[0].getElement();
		Name name = anIssuerAndSerialNumber.issuer;
		if (UtilEsitlikler.esitMi (issuerName, name) == false)
			return false;
		return anIssuerSerial.serialNumber.value.equals(
				anIssuerAndSerialNumber.serialNumber.value);
	}
}
