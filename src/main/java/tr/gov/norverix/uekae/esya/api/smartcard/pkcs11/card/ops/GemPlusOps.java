package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * PKCS#11 operations of GemPlus cards.
 */
public class GemPlusOps implements IPKCS11Ops {

    /**
     * Has no state, so any number of instances behave alike.
     */
    public GemPlusOps() {
    }
}
