package tr.gov.norverix.uekae.esya.api.signature;

import java.util.List;
import java.util.Map;

/**
 * Represents the verification result of a container, containing the verification result of the containing signatures.
 *
 * The list of individual signature verification results can be attained.<br>
 * Signatures that cannot be verified because of an exception can be filtered using {@link #getInvalidValidationResults()}.
 *
 * @see SignatureValidationResult
 *
 */
public interface ContainerValidationResult {

  /**
   * Returns the resulting type of the container validation.
   *
   * @return resulting type
   */
  ContainerValidationResultType getResultType();


  /**
   * Returns the invalid signature validation results of the container.
   *
   * @return individual invalid signature validation results of the container
   */
  List<SignatureValidationResult> getInvalidValidationResults();

  /**
   * Returns the signature based validation status of the container.
   * Each individual signature verification result, consisting of verification status and signature information,
   * are available in {@link SignatureValidationResult}.
   *
   * @return the <code>Map</code> of individual signature verification results
   */
  Map<Signature, SignatureValidationResult> getSignatureValidationResults();
}
