/*
 * Declares key agreement: init sets it up with a key and algorithm parameters, and generateKey
 * derives a secret key from a public key for the given algorithm.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public interface KeyAgreement {

    SecretKey generateKey(Key publicKey, Algorithm alg) throws CryptoException;

    void init(Key key, AlgorithmParams params) throws CryptoException;
}
