/*
 * Outcomes of path checks; CheckSystem treats every value except SUCCESS as a failure.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

public enum PathValidationResult {
    SUCCESS,
    CRL_NAME_CONTROL_FAILURE,
    OCSP_RESPONSE_CHECK_FAILURE
}
