/*
 * Declares algorithm parameters that can give their encoded bytes.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public interface AlgorithmParams {

    byte[] getEncoded() throws CryptoException;
}
