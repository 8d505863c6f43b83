/*
 * Translates digest names into PKCS#11 digest mechanisms, and those mechanisms into the matching
 * MGF1 generator constants. A caller can go from a name like "SHA-256" to CKM_SHA256 and then to
 * CKG_MGF1_SHA256. Unsupported input at either step raises SmartCardException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.util;

import java.util.Locale;

import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * Maps algorithm names to PKCS#11 constants.
 */
public class ConstantsUtil {

    /**
     * The PKCS#11 digest mechanism (CKM_SHA_1, CKM_SHA224, ...) of a digest name such as "SHA-256"
     * or "SHA256".
     */
    public static long convertHashAlgToPKCS11Constant(String digestAlg) throws SmartCardException {
        // Case and hyphens are dropped, so "sha-256", "SHA256" and "Sha-256" all become "SHA256".
        // Other separators are kept, so "SHA_256" fails. A null name becomes the empty name, which
        // also fails, with null shown in the message.
        String name = digestAlg == null ? "" : digestAlg.toUpperCase(Locale.ROOT).replace("-", "");
        if (name.equals("SHA1"))
            return PKCS11Constants.CKM_SHA_1;
        if (name.equals("SHA224"))
            return PKCS11Constants.CKM_SHA224;
        if (name.equals("SHA256"))
            return PKCS11Constants.CKM_SHA256;
        if (name.equals("SHA384"))
            return PKCS11Constants.CKM_SHA384;
        if (name.equals("SHA512"))
            return PKCS11Constants.CKM_SHA512;
        throw new SmartCardException("unknown digest algorithm " + digestAlg);
    }

    /**
     * The MGF1 generator (CKG_MGF1_SHA1, ...) that goes with a PKCS#11 digest mechanism.
     */
    public static long getMGFAlgorithm(long digestMechanism) throws SmartCardException {
        // Only the five SHA mechanisms that the method above produces are mapped; any other value
        // is reported by its decimal number.
        if (digestMechanism == PKCS11Constants.CKM_SHA_1)
            return PKCS11Constants.CKG_MGF1_SHA1;
        if (digestMechanism == PKCS11Constants.CKM_SHA224)
            return PKCS11Constants.CKG_MGF1_SHA224;
        if (digestMechanism == PKCS11Constants.CKM_SHA256)
            return PKCS11Constants.CKG_MGF1_SHA256;
        if (digestMechanism == PKCS11Constants.CKM_SHA384)
            return PKCS11Constants.CKG_MGF1_SHA384;
        if (digestMechanism == PKCS11Constants.CKM_SHA512)
            return PKCS11Constants.CKG_MGF1_SHA512;
        throw new SmartCardException("no MGF1 for digest mechanism " + digestMechanism);
    }
}
