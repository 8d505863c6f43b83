/*
 * Lists the key agreement algorithms, each named by its constant.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public enum AgreementAlg implements Algorithm {
    ECDH,
    ECCDH;

    public String getName() {
        return name();
    }
}
