package tr.gov.norverix.uekae.esya.api.signature;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * Represents the verification result of a signature. Simply whether any check has failed or all have completed without error
 * can be attained using methods provided by this interface.
 *
 */
public interface SignatureValidationResult {

  /**
   * Returns the detailed information about the certificate check logs.
   *
   * @return certificate status information
   *
   * @see CertificateStatusInfo
   */
  CertificateStatusInfo getCertificateStatusInfo();

  /**
   * Returns the check message of the checking group.
   *
   * @return check message
   */
  String getCheckMessage();

  /**
   * Returns the check result of the checking group.
   *
   * @return check result
   */
  String getCheckResult();

  /**
   * Returns the list of signature validation results of this signature's counter signatures.
   *
   * @return the list of SignatureValidationResult objects
   */
  List<SignatureValidationResult> getCounterSignatureValidationResults();

  /**
   * Returns the list of signature verification details for each checked group.
   *
   * @return list of {@link ValidationResultDetail}
   *
   * @see ValidationResultDetail
   */
  List<ValidationResultDetail> getDetails();

  /**
   * Returns the result type of the signature verification.
   *
   * @return the result type of the verification
   *
   * @see ValidationResultType
   */
  ValidationResultType getResultType();
}
