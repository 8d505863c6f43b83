package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * PKCS#11 operations of Safenet cards.
 */
public class SafenetOps implements IPKCS11Ops {

    /**
     * Carries no fields; instances are interchangeable between templates.
     */
    public SafenetOps() {
    }
}
