/*
 * Overall result of validating a container: all valid, or containing invalid or incomplete
 * results.
 */
package tr.gov.norverix.uekae.esya.api.signature;

public enum ContainerValidationResultType {
    ALL_VALID,
    CONTAINS_INVALID,
    CONTAINS_INCOMPLETE
}
