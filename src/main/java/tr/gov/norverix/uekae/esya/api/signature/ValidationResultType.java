/*
 * Result of validating a single item: valid, invalid or incomplete.
 */
package tr.gov.norverix.uekae.esya.api.signature;

public enum ValidationResultType {
    VALID,
    INVALID,
    INCOMPLETE
}
