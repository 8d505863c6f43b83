/*
 * Two outcomes of comparing an issuer name with a subject name.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

public enum NameCheckStatus {
    ISSUER_SUBJECT_MATCH_OK,
    ISSUER_SUBJECT_MISMATCH
}
