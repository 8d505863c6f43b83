package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

/** Keys of the parameter map given to BaseSignedData.addSigner and Signer.addCounterSigner. */
public class EParameters {

    /** Boolean: validate the signer's certificate before signing. */
    public static final String P_VALIDATE_CERTIFICATE_BEFORE_SIGNING = "P_VALIDATE_CERTIFICATE_BEFORE_SIGNING";
    /** CertValidationPolicies used when a certificate is validated. */
    public static final String P_CERT_VALIDATION_POLICIES = "P_CERT_VALIDATION_POLICIES";
    /** ISignable: the content of a detached signature. */
    public static final String P_EXTERNAL_CONTENT = "P_EXTERNAL_CONTENT";
}
