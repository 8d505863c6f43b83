/*
 * Object identifiers of CMS, ESS and CAdES attributes and of the TSTInfo content type. Each is
 * kept as a package-private int array, which the attribute classes pass to BaseAttribute, and as a
 * public Asn1ObjectIdentifier built from the same array.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/** Attribute and content types of CMS (RFC 5652), ESS (RFC 2634/5035) and CAdES (ETSI EN 319 122). */
public class AttributeOIDs {

    /**
     * These four lie under the PKCS #9 arc 1.2.840.113549.1.9, as RFC 5652 assigns them.
     */
    static final int[] OID_CONTENT_TYPE = {1, 2, 840, 113549, 1, 9, 3};
    static final int[] OID_MESSAGE_DIGEST = {1, 2, 840, 113549, 1, 9, 4};
    static final int[] OID_SIGNING_TIME = {1, 2, 840, 113549, 1, 9, 5};
    static final int[] OID_COUNTERSIGNATURE = {1, 2, 840, 113549, 1, 9, 6};
    /**
     * From here through the archive time-stamp v2, all lie under the S/MIME attribute arc
     * 1.2.840.113549.1.9.16.2 used by RFC 2634, RFC 5035 and RFC 5126.
     */
    static final int[] OID_CONTENT_HINTS = {1, 2, 840, 113549, 1, 9, 16, 2, 4};
    static final int[] OID_SIGNING_CERTIFICATE = {1, 2, 840, 113549, 1, 9, 16, 2, 12};
    static final int[] OID_SIGNATURE_TIMESTAMP = {1, 2, 840, 113549, 1, 9, 16, 2, 14};
    static final int[] OID_SIG_POLICY_ID = {1, 2, 840, 113549, 1, 9, 16, 2, 15};
    static final int[] OID_CERTIFICATE_REFS = {1, 2, 840, 113549, 1, 9, 16, 2, 21};
    static final int[] OID_REVOCATION_REFS = {1, 2, 840, 113549, 1, 9, 16, 2, 22};
    static final int[] OID_ARCHIVE_TIMESTAMP = {1, 2, 840, 113549, 1, 9, 16, 2, 27};
    static final int[] OID_SIGNING_CERTIFICATE_V2 = {1, 2, 840, 113549, 1, 9, 16, 2, 47};
    static final int[] OID_ARCHIVE_TIMESTAMP_V2 = {1, 2, 840, 113549, 1, 9, 16, 2, 48};
    /**
     * These three lie under the ETSI arc 0.4.0.1733.2 of CAdES.
     */
    static final int[] OID_MIME_TYPE = {0, 4, 0, 1733, 2, 1};
    static final int[] OID_ARCHIVE_TIMESTAMP_V3 = {0, 4, 0, 1733, 2, 4};
    static final int[] OID_ATS_HASH_INDEX = {0, 4, 0, 1733, 2, 5};
    /**
     * A content type under 1.2.840.113549.1.9.16.1, not an attribute: RFC 3161 uses it for the
     * time-stamp token's TSTInfo.
     */
    static final int[] OID_CT_TSTINFO = {1, 2, 840, 113549, 1, 9, 16, 1, 4};

    /**
     * These public identifiers are built once, at class initialisation, from the arrays above.
     */
    public static final Asn1ObjectIdentifier id_contentType = new Asn1ObjectIdentifier(OID_CONTENT_TYPE);
    public static final Asn1ObjectIdentifier id_messageDigest = new Asn1ObjectIdentifier(OID_MESSAGE_DIGEST);
    public static final Asn1ObjectIdentifier id_signingTime = new Asn1ObjectIdentifier(OID_SIGNING_TIME);
    public static final Asn1ObjectIdentifier id_countersignature = new Asn1ObjectIdentifier(OID_COUNTERSIGNATURE);
    public static final Asn1ObjectIdentifier id_aa_contentHint = new Asn1ObjectIdentifier(OID_CONTENT_HINTS);
    public static final Asn1ObjectIdentifier id_aa_signingCertificate = new Asn1ObjectIdentifier(OID_SIGNING_CERTIFICATE);
    public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = new Asn1ObjectIdentifier(OID_SIGNATURE_TIMESTAMP);
    public static final Asn1ObjectIdentifier id_aa_ets_sigPolicyId = new Asn1ObjectIdentifier(OID_SIG_POLICY_ID);
    public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = new Asn1ObjectIdentifier(OID_CERTIFICATE_REFS);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = new Asn1ObjectIdentifier(OID_REVOCATION_REFS);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = new Asn1ObjectIdentifier(OID_ARCHIVE_TIMESTAMP);
    public static final Asn1ObjectIdentifier id_aa_signingCertificateV2 = new Asn1ObjectIdentifier(OID_SIGNING_CERTIFICATE_V2);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = new Asn1ObjectIdentifier(OID_ARCHIVE_TIMESTAMP_V2);
    public static final Asn1ObjectIdentifier id_mimeType = new Asn1ObjectIdentifier(OID_MIME_TYPE);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = new Asn1ObjectIdentifier(OID_ARCHIVE_TIMESTAMP_V3);
    public static final Asn1ObjectIdentifier id_aa_ATSHashIndex = new Asn1ObjectIdentifier(OID_ATS_HASH_INDEX);
    public static final Asn1ObjectIdentifier id_ct_TSTInfo = new Asn1ObjectIdentifier(OID_CT_TSTINFO);
}
