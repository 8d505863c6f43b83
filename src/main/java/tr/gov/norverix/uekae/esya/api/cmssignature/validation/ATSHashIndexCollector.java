/*
 * Finds which certificates, CRLs and OCSP responses in a signer's SignedData have digests that are
 * absent from the ATSHashIndex of the signer's last archive-timestamp-v3 attribute, and keeps them
 * in three lists. checkATSHashIndex is the entry point: it pulls the index out of the timestamp
 * token, then runs the three collectors. Each collector DER-encodes every entry, digests it with
 * the index's hash algorithm, and keeps it only when that digest is not listed. If any step
 * throws, the error is logged and the lists are filled instead with everything the SignedData
 * holds.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EATSHashIndex;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevocationInfoFormat;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoice;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;

public class ATSHashIndexCollector {
	protected static Logger logger = LoggerFactory
			.getLogger(ATSHashIndexCollector.class);

	/**
	 * Logged together with the caught exception when reading the hash index or collecting fails.
	 */
	private static final String errorMessage;

	// decodes the log message
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		if (length <= 1 || length > index) {
			do {
				int position = index;
				while (true) {
					char ch = chars[index];
					int mod = position % 7;
					int key = 4;
					if (mod != 0) {
						if (mod != 1 && mod != 2) {
							key = mod != 3 ? mod != 4 ? mod != 5 ? 69 : 115 : 122 : 72;
						}
					} else {
						key = 127;
					}
					chars[index] = (char) (ch ^ key);
					position++;
					if (length != 0) {
						break;
					}
					index = length;
				}
				index = position;
			} while (length > index);
		}
		errorMessage = new String(chars).intern();
	}

	/**
	 * These three lists hold the result of the most recent checkATSHashIndex call and are replaced
	 * on each call; before any call they are empty.
	 */
	List<ECertificate> certificates = new ArrayList<ECertificate>();
	List<ECRL> crls = new ArrayList<ECRL>();
	List<EBasicOCSPResponse> ocspResponses = new ArrayList<EBasicOCSPResponse>();

	/**
	 * Returns the SignedData certificates whose digests are not in the index's certificate list,
	 * in SignedData order. It returns an empty list when the certificate set or its elements are
	 * absent.
	 */
	private List<ECertificate> collectCertificates(Signer aSigner,
			EATSHashIndex aAtsHashIndex) throws ESYAException {
		List<ECertificate> certificates = new ArrayList<ECertificate>();
		List<Asn1OctetString> certHashList = Arrays.asList(aAtsHashIndex
				.getCertificatesHashIndex());
		DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(aAtsHashIndex
				.gethashIndAlgorithm());
		// One buffer is shared across the loop, so it is reset after each encode; otherwise the
		// next digest would also cover the earlier entries' bytes.
		Asn1DerEncodeBuffer buff = new Asn1DerEncodeBuffer();
		SignedData signedData = aSigner.getBaseSignedData().getSignedData()
				.getObject();

		if (signedData.certificates == null)
			return certificates;
		if (signedData.certificates.elements == null)
			return certificates;

		for (CertificateChoices cc : signedData.certificates.elements) {
			if (cc == null)
				continue;
			cc.encode(buff);
			Asn1OctetString curHash = new Asn1OctetString(DigestUtil.digest(
					digestAlg, buff.getMsgCopy()));
			buff.reset();
			// Entries whose digest appears in the index are dropped; only unlisted ones are
			// returned.
			if (!certHashList.contains(curHash)) {
				// Every non-null choice is cast to Certificate without checking its choice ID.
				ECertificate cert = new ECertificate(
						(Certificate) cc.getElement());
				certificates.add(cert);
			}
		}
		return certificates;
	}

	/**
	 * Used as the fallback path: it replaces all three lists with every certificate, CRL and OCSP
	 * response the SignedData holds. Each full OCSPResponse is unwrapped to its basic response.
	 */
	private void loadFromSignedData(Signer aSigner) {
		certificates = aSigner.getBaseSignedData().getSignedData()
				.getCertificates();
		crls = aSigner.getBaseSignedData().getSignedData().getCRLs();

		List<EBasicOCSPResponse> ocspResponses = new ArrayList<EBasicOCSPResponse>();

		for (Iterator iterator = aSigner.getBaseSignedData().getSignedData()
				.getOSCPResponses().iterator(); iterator.hasNext();) {
			EOCSPResponse resp = (EOCSPResponse) iterator.next();
			ocspResponses.add(resp.getBasicOCSPResponse());
		}

		this.ocspResponses = ocspResponses;
	}

	/**
	 * Works like collectCertificates but considers only plain CRL choices, skipping other
	 * revocation formats, and checks against the index's CRL list.
	 */
	private List<ECRL> collectCrls(Signer aSigner, EATSHashIndex aAtsHashIndex)
			throws ESYAException {
		List<ECRL> crls = new ArrayList<ECRL>();
		List<Asn1OctetString> crlHashList = Arrays.asList(aAtsHashIndex
				.getCrlsHashIndex());
		DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(aAtsHashIndex
				.gethashIndAlgorithm());
		Asn1DerEncodeBuffer buff = new Asn1DerEncodeBuffer();
		SignedData signedData = aSigner.getBaseSignedData().getSignedData()
				.getObject();

		if (signedData.crls == null)
			return crls;
		if (signedData.crls.elements == null)
			return crls;

		for (RevocationInfoChoice cc : signedData.crls.elements) {
			if (cc == null)
				continue;
			if (cc.getChoiceID() == RevocationInfoChoice._CRL) {
				cc.encode(buff);
				Asn1OctetString curHash = new Asn1OctetString(DigestUtil
						.digest(digestAlg, buff.getMsgCopy()));
				buff.reset();
				if (!crlHashList.contains(curHash)) {
					ECRL eCrl = new ECRL((CertificateList) cc.getElement());
					crls.add(eCrl);
				}
			}
		}
		return crls;
	}

	/**
	 * Considers only "other" revocation choices and looks their digests up in the index's CRL
	 * list. Of the unlisted ones, full OCSP responses and basic OCSP responses are taken, and any
	 * other format is ignored.
	 */
	private List<EBasicOCSPResponse> collectOcspResponses(Signer aSigner,
			EATSHashIndex aAtsHashIndex) throws ESYAException {
		List<EBasicOCSPResponse> ocspResponses = new ArrayList<EBasicOCSPResponse>();
		List<EOCSPResponse> oscpResponses = new ArrayList<EOCSPResponse>();
		List<Asn1OctetString> crlHashList = Arrays.asList(aAtsHashIndex
				.getCrlsHashIndex());
		DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(aAtsHashIndex
				.gethashIndAlgorithm());
		Asn1DerEncodeBuffer buff = new Asn1DerEncodeBuffer();
		SignedData signedData = aSigner.getBaseSignedData().getSignedData()
				.getObject();

		if (signedData.crls != null) {
			if (signedData.crls.elements != null)
				for (RevocationInfoChoice cc : signedData.crls.elements) {
					if (cc == null)
						continue;
					if (cc.getChoiceID() == RevocationInfoChoice._OTHER) {
						cc.encode(buff);
						Asn1OctetString curHash = new Asn1OctetString(
								DigestUtil.digest(digestAlg, buff.getMsgCopy()));
						buff.reset();
						if (!crlHashList.contains(curHash)) {
							// handle only ocsp responses
							OtherRevocationInfoFormat revInfoFormat = (OtherRevocationInfoFormat) cc
									.getElement();
							// Full responses are held apart and unwrapped after the loop. As a
							// result, basic responses stored directly come first in the result,
							// followed by the unwrapped ones.
							if (revInfoFormat.otherRevInfoFormat
									.equals(new Asn1ObjectIdentifier(
											_cmsValues.id_ri_ocsp_response))) {
								EOCSPResponse eRes = new EOCSPResponse(
										revInfoFormat.otherRevInfo.value);
								oscpResponses.add(eRes);
							} else if (revInfoFormat.otherRevInfoFormat
									.equals(new Asn1ObjectIdentifier(
											_ocspValues.id_pkix_ocsp_basic))) {
								EBasicOCSPResponse bOscpResp = new EBasicOCSPResponse(
										revInfoFormat.otherRevInfo.value);
								ocspResponses.add(bOscpResp);
							}
						}
					}
				}
		}
		if (oscpResponses.size() != 0) {
			for (EOCSPResponse resp : oscpResponses) {
				ocspResponses.add(resp.getBasicOCSPResponse());
			}
		}
		return ocspResponses;
	}

	/**
	 * Reads the index from the signer's last archive-timestamp-v3, then refreshes all three lists.
	 */
	public void checkATSHashIndex(Signer aSigner) {
		try {
			List<EAttribute> lastATSHashIndexAttr = aSigner
					.getSignerInfo()
					.getUnsignedAttribute(
							AttributeOIDs.id_aa_ets_archiveTimestampV3);
			// If the signer has no such attribute, get(-1) throws, which sends control to the
			// fallback below.
			EAttribute lastArc = lastATSHashIndexAttr.get(lastATSHashIndexAttr
					.size() - 1);
			// The attribute value is a ContentInfo wrapping the timestamp's SignedData; the index
			// is the first unsigned ATSHashIndex attribute of that SignedData's first signer.
			EContentInfo atsHashValues = new EContentInfo(lastArc.getValue(0));
			ESignedData hasValueSignedData = new ESignedData(
					atsHashValues.getContent());
			EAttribute atsHashIndexAttr = hasValueSignedData.getSignerInfo(0)
					.getUnsignedAttribute(
							AttributeOIDs.id_aa_ATSHashIndex).get(0);

			EATSHashIndex atsHashIndex = new EATSHashIndex(
					atsHashIndexAttr.getValue(0));

			certificates = collectCertificates(aSigner, atsHashIndex);
			crls = collectCrls(aSigner, atsHashIndex);
			ocspResponses = collectOcspResponses(aSigner, atsHashIndex);
		} catch (Exception e) {
			logger.error(errorMessage, e);
			loadFromSignedData(aSigner);
		}
	}
}
