package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * A signature scheme on the card: the mechanism to sign with and the input the card is given for
 * a message.
 */
public interface ISignatureScheme {

    CK_MECHANISM getMechanism() throws SmartCardException;

    /**
     * The bytes returned are what the card signs, which may differ from the message itself.
     */
    byte[] getSignatureInput(byte[] message) throws SmartCardException, PKCS11Exception;

    void init(boolean initialized);
}
