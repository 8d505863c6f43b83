/*
 * Turns the library's algorithm types into gnu.crypto objects: an ECDH agreement for an agreement
 * algorithm, and an X9.63 derivation function over a JDK SHA digest for an algorithm whose name
 * contains a SHA name.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.agreement.BaseAgreement;
import gnu.crypto.agreement.ECDHAgreement;
import gnu.crypto.derivationFunctions.DerivationFunction;
import gnu.crypto.derivationFunctions.X963KDF;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;

/**
 * Maps the algorithm types to the gnu.crypto primitives.
 */
public class GnuAlgorithmMapper {

    /**
     * Accepts "SHA1" as well as "SHA-1": the dash is optional, and the group captures the size
     * alone.
     */
    private static final Pattern SHA = Pattern.compile("SHA-?(1|224|256|384|512)");

    public static BaseAgreement getBaseAgreement(AgreementAlg alg) throws UnknownElement {
        // ECDH and ECCDH differ only in the flag passed to ECDHAgreement; null or any other value
        // throws UnknownElement.
        if (alg == AgreementAlg.ECDH)
            return new ECDHAgreement(false);
        if (alg == AgreementAlg.ECCDH)
            return new ECDHAgreement(true);
        throw new UnknownElement(GenelDil.AGREEMENTALG_BILINMIYOR);
    }

    /**
     * The X9.63 derivation function over the SHA digest that the algorithm names; null when no
     * derivation function is given.
     */
    public static DerivationFunction getDerivationFunction(Algorithm alg) throws UnknownElement {
        if (alg == null)
            return null;
        // Uppercased under Locale.ROOT so the default locale cannot change the letters; find looks
        // anywhere in the name, so "ECDH-SHA256" yields "256" and the JCA name "SHA-256".
        Matcher m = SHA.matcher(alg.getName().toUpperCase(Locale.ROOT));
        if (m.find()) {
            try {
                return new X963KDF(MessageDigest.getInstance("SHA-" + m.group(1)));
            } catch (NoSuchAlgorithmException e) {
                throw new UnknownElement(alg.getName());
            }
        }
        throw new UnknownElement(alg.getName());
    }
}
