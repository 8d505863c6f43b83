package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/** One message of a validation result; read through toString. */
public interface IValidationResult {
}
