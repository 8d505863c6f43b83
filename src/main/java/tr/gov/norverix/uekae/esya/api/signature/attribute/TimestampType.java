/*
 * Kinds of timestamp a signature can carry, including three archive timestamp versions.
 */
package tr.gov.norverix.uekae.esya.api.signature.attribute;

public enum TimestampType {
    CONTENT_TIMESTAMP,
    SIGNATURE_TIMESTAMP,
    SIG_AND_REFERENCES_TIMESTAMP,
    REFERENCES_TIMESTAMP,
    ARCHIVE_TIMESTAMP,
    ARCHIVE_TIMESTAMP_V2,
    ARCHIVE_TIMESTAMP_V3
}
