/*
 * Defines a template for checking a CRL against its issuer certificate: callers use the public
 * check method, which passes all four arguments unchanged to the subclass's _check and returns its
 * result, so each concrete checker only implements _check.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;

/**
 * Abstraction of CRL issuer check
 */
public abstract class CRLIssuerChecker extends Checker {
	
	/**
	 * Static, so one value is shared by every subclass; CRLNameChecker reads it after a successful
	 * name match.
	 */
	public static boolean debugMode;
	
	protected abstract PathValidationResult _check(IssuerCheckParameters aIssuerParam, 
			ECRL aCRL, ECertificate aIssuerCert, CRLStatusInfo aStatusInfo);	

	
	public PathValidationResult check(IssuerCheckParameters aIssuerParam, 
			ECRL aCRL, ECertificate aIssuerCert, CRLStatusInfo aStatusInfo) {
		return _check(aIssuerParam, aCRL, aIssuerCert, aStatusInfo);
	}
}
