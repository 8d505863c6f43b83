package tr.gov.norverix.uekae.esya.api.signature;

import java.util.List;

/**
 * Represents the validation result about a specific part of a signature verified. More fine-grained
 * verification results can be explored using {@link #getDetails()} method.
 *
 *
 */
public interface ValidationResultDetail {

  /**
   * Returns the result message
   *
   * @return result message
   */
  String getCheckMessage();

  /**
   * Returns the check result
   *
   * @return check result
   */
  String getCheckResult();

  /**
   * Returns the details of this result.
   *
   * @return list of details
   */
  List<? extends ValidationResultDetail> getDetails();

  /**
   * Returns the type of this result.
   *
   * @return result type
   */
  ValidationResultType getResultType();

  /**
   * Returns the class object that is responsible for this validation detail.
   *
   * @return validation class
   */
  Class getValidatorClass();
}
