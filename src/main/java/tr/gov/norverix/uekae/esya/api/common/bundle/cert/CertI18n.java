package tr.gov.norverix.uekae.esya.api.common.bundle.cert;

/** Messages of certificate validation, by key; a key with no text gives the key itself. */
public class CertI18n {

    public static final String SILDEN_IPTAL_KONTROLU = "SILDEN_IPTAL_KONTROLU";
    public static final String SIL_NAME_KONTROLU = "SIL_NAME_KONTROLU";
    public static final String OCSP_IPTAL_KONTROLU = "OCSP_IPTAL_KONTROLU";

    /**
     * Returns the key unchanged, so each message text is the key's own name.
     */
    public static String message(String key) {
        return key;
    }
}
