/*
 * Lists the public-key algorithms, RSA and ECDSA, each named by its constant.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public enum AsymmetricAlg implements Algorithm {
    RSA, ECDSA;

    public String getName() {
        return name();
    }
}
