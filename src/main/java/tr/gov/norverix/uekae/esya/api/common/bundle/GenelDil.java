package tr.gov.norverix.uekae.esya.api.common.bundle;

/** Keys of the library's general messages. */
public class GenelDil {

    /**
     * The key's value is its own name, as with the CertI18n keys.
     */
    public static final String AGREEMENTALG_BILINMIYOR = "AGREEMENTALG_BILINMIYOR";
}
