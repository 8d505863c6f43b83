/*
 * Collects object identifiers as int arrays of arc values, one public constant per identifier, for
 * code that matches or writes CMS content types, signed and unsigned attributes, and signature
 * policy qualifiers.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Object identifiers of the CMS, ESS and CAdES modules (RFC 5652, 2634, 5035, 5126, 5940; ETSI EN 319 122-1)
 */
public class _cmsValues {
    /**
     * Content-type identifiers under the PKCS #7 arc 1.2.840.113549.1.7; only their final arc
     * differs.
     */
    public static final int[] id_data = {1, 2, 840, 113549, 1, 7, 1};
    public static final int[] id_signedData = {1, 2, 840, 113549, 1, 7, 2};
    public static final int[] id_envelopedData = {1, 2, 840, 113549, 1, 7, 3};
    public static final int[] id_digestedData = {1, 2, 840, 113549, 1, 7, 5};
    public static final int[] id_encryptedData = {1, 2, 840, 113549, 1, 7, 6};
    /**
     * These two sit one level deeper, under 1.2.840.113549.1.9.16.1, so they have nine arcs rather
     * than seven.
     */
    public static final int[] id_ct_authData = {1, 2, 840, 113549, 1, 9, 16, 1, 2};
    public static final int[] id_ct_TSTInfo = {1, 2, 840, 113549, 1, 9, 16, 1, 4};
    /**
     * PKCS #9 attribute identifiers under 1.2.840.113549.1.9, ending in arcs 3 to 6.
     */
    public static final int[] id_contentType = {1, 2, 840, 113549, 1, 9, 3};
    public static final int[] id_messageDigest = {1, 2, 840, 113549, 1, 9, 4};
    public static final int[] id_signingTime = {1, 2, 840, 113549, 1, 9, 5};
    public static final int[] id_countersignature = {1, 2, 840, 113549, 1, 9, 6};
    /**
     * Attribute identifiers under 1.2.840.113549.1.9.16.2; only the final arc tells them apart,
     * and it runs from 4 to 48 with gaps.
     */
    public static final int[] id_aa_contentHint = {1, 2, 840, 113549, 1, 9, 16, 2, 4};
    public static final int[] id_aa_signingCertificate = {1, 2, 840, 113549, 1, 9, 16, 2, 12};
    public static final int[] id_aa_signatureTimeStampToken = {1, 2, 840, 113549, 1, 9, 16, 2, 14};
    public static final int[] id_aa_ets_sigPolicyId = {1, 2, 840, 113549, 1, 9, 16, 2, 15};
    public static final int[] id_aa_ets_commitmentType = {1, 2, 840, 113549, 1, 9, 16, 2, 16};
    public static final int[] id_aa_ets_signerLocation = {1, 2, 840, 113549, 1, 9, 16, 2, 17};
    public static final int[] id_aa_ets_signerAttr = {1, 2, 840, 113549, 1, 9, 16, 2, 18};
    public static final int[] id_aa_ets_contentTimestamp = {1, 2, 840, 113549, 1, 9, 16, 2, 20};
    public static final int[] id_aa_ets_certificateRefs = {1, 2, 840, 113549, 1, 9, 16, 2, 21};
    public static final int[] id_aa_ets_revocationRefs = {1, 2, 840, 113549, 1, 9, 16, 2, 22};
    public static final int[] id_aa_ets_certValues = {1, 2, 840, 113549, 1, 9, 16, 2, 23};
    public static final int[] id_aa_ets_revocationValues = {1, 2, 840, 113549, 1, 9, 16, 2, 24};
    public static final int[] id_aa_ets_escTimeStamp = {1, 2, 840, 113549, 1, 9, 16, 2, 25};
    public static final int[] id_aa_ets_certCRLTimestamp = {1, 2, 840, 113549, 1, 9, 16, 2, 26};
    public static final int[] id_aa_ets_archiveTimestamp = {1, 2, 840, 113549, 1, 9, 16, 2, 27};
    public static final int[] id_aa_ets_attrCertificateRefs = {1, 2, 840, 113549, 1, 9, 16, 2, 44};
    public static final int[] id_aa_ets_attrRevocationRefs = {1, 2, 840, 113549, 1, 9, 16, 2, 45};
    public static final int[] id_aa_signingCertificateV2 = {1, 2, 840, 113549, 1, 9, 16, 2, 47};
    public static final int[] id_aa_ets_archiveTimestampV2 = {1, 2, 840, 113549, 1, 9, 16, 2, 48};
    /**
     * Signature policy qualifier identifiers under 1.2.840.113549.1.9.16.5.
     */
    public static final int[] id_spq_ets_uri = {1, 2, 840, 113549, 1, 9, 16, 5, 1};
    public static final int[] id_spq_ets_unotice = {1, 2, 840, 113549, 1, 9, 16, 5, 2};
    /**
     * These three share the six-arc prefix 0.4.0.1733.2, unlike the 1.2.840 entries above.
     */
    public static final int[] id_aa_ets_mimeType = {0, 4, 0, 1733, 2, 1};
    public static final int[] id_aa_ets_archiveTimestampV3 = {0, 4, 0, 1733, 2, 4};
    public static final int[] id_aa_ATSHashIndex = {0, 4, 0, 1733, 2, 5};
    /**
     * id_ri is the parent of the next two: id_ri_ocsp_response is id_ri followed by 2, and
     * id_ri_scvp is id_ri followed by 4.
     */
    public static final int[] id_ri = {1, 3, 6, 1, 5, 5, 7, 16};
    public static final int[] id_ri_ocsp_response = {1, 3, 6, 1, 5, 5, 7, 16, 2};
    public static final int[] id_ri_scvp = {1, 3, 6, 1, 5, 5, 7, 16, 4};
}
