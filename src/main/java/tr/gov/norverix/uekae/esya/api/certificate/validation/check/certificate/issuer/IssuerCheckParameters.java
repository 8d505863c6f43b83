package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

/** Parameters of an issuer check. */
public class IssuerCheckParameters {
}
