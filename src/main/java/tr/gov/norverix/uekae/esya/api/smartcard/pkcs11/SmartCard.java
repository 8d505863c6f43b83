/*
 * Reads key material from objects on a PKCS#11 token through the wrapped PKCS11 module, and every
 * call takes an open session handle. Handle look-ups read attributes directly with
 * C_GetAttributeValue. Label and serial look-ups first run a search through findObjects, which
 * opens a find operation on the session and always closes it, and then read attributes of the
 * matching handles. Certificates are parsed with the platform X.509 factory, and toKeySpec turns
 * their keys into key specs.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * A card reached through a loaded PKCS#11 module: key look-ups by handle, by label and by the
 * serial number of the certificate.
 */
public class SmartCard implements ISmartCard {

    private final PKCS11 mPKCS11;

    public SmartCard(PKCS11 pkcs11) {
        mPKCS11 = pkcs11;
    }

    @Override
    public byte[] getModulusOfKey(long session, long keyHandle) throws SmartCardException, PKCS11Exception {
        // The call fills this template in place; if the token leaves the modulus value unset, the
        // null check below turns that into a SmartCardException.
        CK_ATTRIBUTE[] template = { new CK_ATTRIBUTE(PKCS11Constants.CKA_MODULUS) };
        mPKCS11.C_GetAttributeValue(session, keyHandle, template);
        byte[] modulus = template[0].getByteArray();
        if (modulus == null)
            throw new SmartCardException("key has no modulus");
        return modulus;
    }

    @Override
    public KeySpec readPublicKeySpec(long session, byte[] certSerialNo) throws SmartCardException, PKCS11Exception {
        // The bytes are read as a signed big-endian number, so {0x00, 0x80} gives 128 but {0x80}
        // gives -128 and then matches no certificate.
        BigInteger serial = new BigInteger(certSerialNo);
        long[] certs = findObjects(session, new CK_ATTRIBUTE[] {
                new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_CERTIFICATE) });
        // Certificates are tried in the order the token returned them, and the first whose serial
        // number equals the requested one wins.
        for (long cert : certs) {
            CK_ATTRIBUTE[] value = { new CK_ATTRIBUTE(PKCS11Constants.CKA_VALUE) };
            mPKCS11.C_GetAttributeValue(session, cert, value);
            X509Certificate x509 = toCertificate(value[0].getByteArray());
            if (x509.getSerialNumber().equals(serial))
                return toKeySpec(x509.getPublicKey());
        }
        throw new SmartCardException("no certificate with serial number " + serial.toString(16));
    }

    @Override
    public KeySpec readPublicKeySpec(long session, String label) throws SmartCardException, PKCS11Exception {
        long[] keys = findObjects(session, new CK_ATTRIBUTE[] {
                new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_PUBLIC_KEY),
                new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL, label.toCharArray()) });
        if (keys.length == 0)
            throw new SmartCardException("no public key with label " + label);
        CK_ATTRIBUTE[] template = {
                new CK_ATTRIBUTE(PKCS11Constants.CKA_MODULUS),
                new CK_ATTRIBUTE(PKCS11Constants.CKA_PUBLIC_EXPONENT) };
        // Only the first matching handle is used, and the result is always built as an RSA key
        // spec from the modulus and public exponent read here.
        mPKCS11.C_GetAttributeValue(session, keys[0], template);
        return new RSAPublicKeySpec(template[0].getBigInteger(), template[1].getBigInteger());
    }

    private long[] findObjects(long session, CK_ATTRIBUTE[] template) throws PKCS11Exception {
        // Only one find operation may be active on a session, so the finally block ends it even
        // when C_FindObjects throws. At most 100 handles come back, so callers never see matches
        // beyond that count.
        mPKCS11.C_FindObjectsInit(session, template);
        try {
            return mPKCS11.C_FindObjects(session, 100);
        } finally {
            mPKCS11.C_FindObjectsFinal(session);
        }
    }

    private static X509Certificate toCertificate(byte[] encoded) throws SmartCardException {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(encoded));
        } catch (CertificateException e) {
            throw new SmartCardException(e);
        }
    }

    /**
     * RSA and EC keys become their specific specs; any other key type falls back to its encoded
     * form, which for X.509 keys is the SubjectPublicKeyInfo encoding.
     */
    private static KeySpec toKeySpec(PublicKey key) {
        if (key instanceof RSAPublicKey) {
            RSAPublicKey rsa = (RSAPublicKey) key;
            return new RSAPublicKeySpec(rsa.getModulus(), rsa.getPublicExponent());
        }
        if (key instanceof ECPublicKey) {
            ECPublicKey ec = (ECPublicKey) key;
            return new ECPublicKeySpec(ec.getW(), ec.getParams());
        }
        return new X509EncodedKeySpec(key.getEncoded());
    }
}
