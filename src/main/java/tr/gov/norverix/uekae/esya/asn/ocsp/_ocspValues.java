/*
 * Lists the OCSP object identifiers as arrays of integer arcs, plus two static accessors that
 * return no array.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

/**
 * Object identifiers of the OCSP module (RFC 6960)
 */
public class _ocspValues {
    public static final int[] id_pkix_ocsp = {1, 3, 6, 1, 5, 5, 7, 48, 1};
    /**
     * Each id_pkix_ocsp_* constant below extends the nine arcs of id_pkix_ocsp with one final arc,
     * 1 through 8.
     */
    public static final int[] id_pkix_ocsp_basic = {1, 3, 6, 1, 5, 5, 7, 48, 1, 1};
    public static final int[] id_pkix_ocsp_nonce = {1, 3, 6, 1, 5, 5, 7, 48, 1, 2};
    public static final int[] id_pkix_ocsp_crl = {1, 3, 6, 1, 5, 5, 7, 48, 1, 3};
    public static final int[] id_pkix_ocsp_response = {1, 3, 6, 1, 5, 5, 7, 48, 1, 4};
    public static final int[] id_pkix_ocsp_nocheck = {1, 3, 6, 1, 5, 5, 7, 48, 1, 5};
    public static final int[] id_pkix_ocsp_archive_cutoff = {1, 3, 6, 1, 5, 5, 7, 48, 1, 6};
    public static final int[] id_pkix_ocsp_service_locator = {1, 3, 6, 1, 5, 5, 7, 48, 1, 7};
    public static final int[] id_pkix_ocsp_pref_sig_algs = {1, 3, 6, 1, 5, 5, 7, 48, 1, 8};
    /**
     * Has 3 rather than 48 at the eighth position, so it shares only the first seven arcs with the
     * constants above.
     */
    public static final int[] id_kp_OCSPSigning = {1, 3, 6, 1, 5, 5, 7, 3, 9};

    // Shared flags read by the SEQUENCE OF classes of this package.
    public static int[] flowGuard() {
        // Returns null, so a caller must check for null before reading the array.
        return null;
    }

    public static int[] getFlags() {
        // Also returns null, like flowGuard.
        return null;
    }

}
