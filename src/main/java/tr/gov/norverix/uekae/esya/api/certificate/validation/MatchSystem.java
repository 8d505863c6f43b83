package tr.gov.norverix.uekae.esya.api.certificate.validation;

/** Matches CRLs and OCSP responses to certificates. */
public class MatchSystem {
}
