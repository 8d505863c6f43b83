package gnu.crypto.sig.ecdsa.ecmath.curve;

import java.math.BigInteger;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * Domain parameters of an elliptic curve: the curve, the base point, its order and the cofactor.
 */
public class ECDomainParameter extends ECParameterSpec {

    public ECDomainParameter(EllipticCurve curve, ECPoint generator, BigInteger order, int cofactor) {
        super(curve, generator, order, cofactor);
    }

    public ECDomainParameter(ECParameterSpec spec) {
        // Copies the fields of any spec into this type.
        super(spec.getCurve(), spec.getGenerator(), spec.getOrder(), spec.getCofactor());
    }
}
