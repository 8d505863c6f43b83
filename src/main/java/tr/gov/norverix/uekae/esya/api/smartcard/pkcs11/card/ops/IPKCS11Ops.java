package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * The PKCS#11 operations of one card family; a card template hands out its own.
 */
public interface IPKCS11Ops {
}
