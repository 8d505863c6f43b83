package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * PKCS#11 operations of TKart cards.
 */
public class TKartOps implements IPKCS11Ops {

    /**
     * Stateless; constructing one has no effect on the card.
     */
    public TKartOps() {
    }
}
