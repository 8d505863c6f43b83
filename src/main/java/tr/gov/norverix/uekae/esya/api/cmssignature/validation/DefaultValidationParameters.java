/*
 * Holds default values for signature-validation settings. Ignoring the grace period defaults to
 * the same value as trusting the signing-time attribute, which is false.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

public class DefaultValidationParameters {

	public final static Boolean DEFAULT_TRUST_SIGNINGTIMEATTR = false;
	public final static Long DEFAULT_GRACE_PERIOD = 86400l;
	public final static Long DEFAULT_SIGNING_TIME_TOLERANCE = 300l;
	public final static Boolean DEFAULT_IGNORE_GRACE = DEFAULT_TRUST_SIGNINGTIMEATTR;
}
