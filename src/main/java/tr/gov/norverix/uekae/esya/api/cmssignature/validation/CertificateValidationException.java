/*
 * Carries the CheckerResult of a failed certificate check and, optionally, the certificate that
 * was checked. The message is built each time it is requested: a pattern filled with the subject
 * common name, then a localized text, then the detail from the first failing level of the result.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.text.MessageFormat;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CertificateCheckerResultObject;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class CertificateValidationException extends CMSSignatureException {

	private static final String messageFormat;
	private CheckerResult checkerResult;
	private ECertificate certificate;

	// decodes the message pattern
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
					chars[index] = (char) (ch ^ (mod != 0
							? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 123 : 53 : 9 : 45 : 44 : 85 : 74));
					position++;
					if (length != 0) {
						break;
					}
					index = length;
				}
				index = position;
			} while (length > index);
		}
		messageFormat = new String(chars).intern();
	}

	public CertificateValidationException(ECertificate certificate, CheckerResult checkerResult) {
		this.checkerResult = checkerResult;
		this.certificate = certificate;
	}

	/**
	 * Leaves certificate null, so the formatted pattern receives an empty string in place of a
	 * name.
	 */
	public CertificateValidationException(CheckerResult checkerResult) {
		this.checkerResult = checkerResult;
	}

	/**
	 * Assumes the result object is a CertificateCheckerResultObject; any other type causes a
	 * ClassCastException.
	 */
	public CertificateStatusInfo getCertStatusInfo() {
		return ((CertificateCheckerResultObject) checkerResult.getResultObject())
				.getCertStatusInfo();
	}

    public CheckerResult getCheckerResult() {
        return checkerResult;
    }

    /**
     * Delegates to toString so getMessage and toString give the same text.
     */
    @Override
	public String getMessage() {
		return toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		MessageFormat format = new MessageFormat(messageFormat);
		String msg = format.format(new Object[] { certificate != null ? certificate.getSubject().getCommonNameAttribute() : "" });
				
		sb.append(msg)
		.append(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_EXCEPTION));
		
		// When a result object exists, a top-level failure appends the status info's detailed
		// message, and the method returns early. Otherwise the check result of the first failing
		// child is appended, and the method returns early.
		if (checkerResult.getResultObject() != null) {
			if (checkerResult.getResultStatus() != Types.CheckerResult_Status.SUCCESS) {
			    sb.append(getCertStatusInfo().getDetailedMessage());
				return sb.toString();
			} else {
				for (CheckerResult cResult : checkerResult.getCheckerResults()) {
					if (cResult.getResultStatus() != Types.CheckerResult_Status.SUCCESS) {
					    sb.append(cResult.getCheckResult());
						return sb.toString();
					}
				}
			}
		}
		// This point is reached when there is no result object or when every child succeeded;
		// every validation message is then appended in order.
		List<IValidationResult> messages = checkerResult.getMessages();
		for (IValidationResult iValidationResult : messages) {
			sb.append(iValidationResult.toString());
		}

		return sb.toString();
	}

}
