package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.security.spec.KeySpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Key look-ups on a card reached through PKCS#11.
 */
public interface ISmartCard {

    /** The modulus (CKA_MODULUS) of the key object with the given handle. */
    byte[] getModulusOfKey(long session, long keyHandle) throws SmartCardException, PKCS11Exception;

    /** The public key of the certificate with the given serial number. */
    KeySpec readPublicKeySpec(long session, byte[] certSerialNo) throws SmartCardException, PKCS11Exception;

    /** The public key object with the given label (CKA_LABEL). */
    KeySpec readPublicKeySpec(long session, String label) throws SmartCardException, PKCS11Exception;
}
