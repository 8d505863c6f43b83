/*
 * Pairs an agreement algorithm with the digest of its key derivation and names the pair.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/** A key agreement algorithm with the digest of its key derivation function. */
public class KeyAgreementAlg implements Algorithm {

    private final AgreementAlg agreementAlg;
    private final DigestAlg derivationFunctionAlg;

    public KeyAgreementAlg(AgreementAlg agreementAlg, DigestAlg derivationFunctionAlg) {
        this.agreementAlg = agreementAlg;
        this.derivationFunctionAlg = derivationFunctionAlg;
    }

    public AgreementAlg getAgreementAlg() {
        return agreementAlg;
    }

    public DigestAlg getDerivationFunctionAlg() {
        return derivationFunctionAlg;
    }

    public String getName() {
        // ECDH with SHA256 gives "ECDH-SHA256", a name from which GnuAlgorithmMapper's pattern
        // picks out the digest.
        return agreementAlg + "-" + derivationFunctionAlg;
    }
}
