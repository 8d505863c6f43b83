/*
 * Describes one card family for the PKCS#11 layer: subclasses supply the ATR hashes and the
 * operations object, and this base class builds the attribute lists for RSA private and public key
 * objects. Each list method returns a new mutable ArrayList, so a subclass can call the base
 * method and add or replace attributes in its result.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

/**
 * What is particular to one card family: the ATR hashes that identify it, its PKCS#11 operations,
 * and the attributes of the RSA key objects it creates. Subclasses add the attributes their cards
 * need to the lists returned here.
 */
public abstract class CardTemplate {

    protected final CardType mCardType;
    protected IPKCS11Ops mIslem;

    protected CardTemplate(CardType cardType) {
        mCardType = cardType;
    }

    public abstract String[] getATRHashes();

    public abstract IPKCS11Ops getPKCS11Ops();

    /**
     * The label must not be null because it is converted to a char array. With isToken true the
     * object persists on the token, and with isPrivate true it is visible only after login. The
     * key is marked for signing and decryption.
     */
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String label, boolean isToken, boolean isPrivate) {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_PRIVATE_KEY));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_KEY_TYPE, PKCS11Constants.CKK_RSA));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL, label.toCharArray()));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, isToken));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_PRIVATE, isPrivate));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SIGN, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_DECRYPT, true));
        return template;
    }

    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String label, int keySize, BigInteger pubExp, boolean isToken, boolean isPrivate) {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_PUBLIC_KEY));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_KEY_TYPE, PKCS11Constants.CKK_RSA));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL, label.toCharArray()));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, isToken));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_PRIVATE, isPrivate));
        // keySize is the modulus length in bits, stored as a long, for example 2048 for a 2048-bit
        // key; pubExp is stored as the exponent value itself, such as 65537.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_MODULUS_BITS, (long) keySize));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_PUBLIC_EXPONENT, pubExp));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_VERIFY, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_ENCRYPT, true));
        return template;
    }
}
