package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * Card families that have their own PKCS#11 template.
 */
public enum CardType {
    /**
     * Each family has a matching IPKCS11Ops class in card.ops.
     */
    GEMPLUS,
    SAFENET,
    TKART
}
