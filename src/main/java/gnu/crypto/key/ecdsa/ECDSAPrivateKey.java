/*
 * Holds an elliptic-curve private key: the curve domain kept by the superclass plus a secret
 * scalar, which getMD and getS both return.
 */
package gnu.crypto.key.ecdsa;

import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;

public class ECDSAPrivateKey extends ECDSAKey implements ECPrivateKey {
	private BigInteger privateScalar;
	
	public ECDSAPrivateKey(ECDomainParameter domain, BigInteger scalar) {
		super(domain);
		
		this.privateScalar = scalar;
	}

	@Override
	public byte[] getEncoded() {
		// Each call builds a fresh codec to encode this key.
		return new ECDSAKeyPairX509Codec().encodePrivateKey(this);
	}

	public BigInteger getMD() {
		return privateScalar;
	}

	@Override
	public BigInteger getS() {
		return privateScalar;
	}
}
