/*
 * Holds an elliptic-curve public key as a curve domain plus a public point, which getMQ and getW
 * both return; encoding goes through ECDSAKeyPairX509Codec.
 */
package gnu.crypto.key.ecdsa;

import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECGNUPoint;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;

public class ECDSAPublicKey extends ECDSAKey implements PublicKey {

	private final ECGNUPoint publicPoint;

	public ECDSAPublicKey(ECDomainParameter domain, ECGNUPoint mq) {
		super(domain);
		
		this.publicPoint = mq;
	}

	public static ECDSAPublicKey fromECPublicKey(ECPublicKey x509PubKey){
		// Converts any ECPublicKey by decoding its encoded bytes with this package's codec, then
		// casting the result.
		return (ECDSAPublicKey) new ECDSAKeyPairX509Codec().decodePublicKey(x509PubKey.getEncoded());
	}
	
	@Override
	public byte[] getEncoded() {
		return new ECDSAKeyPairX509Codec().encodePublicKey(this);
	}
	
	public ECGNUPoint getMQ() {
		return publicPoint;
	}

	public ECPoint getW() {
		return publicPoint;
	}
}
