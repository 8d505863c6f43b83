package gnu.crypto.sig.ecdsa.ecmath.curve;

import java.math.BigInteger;
import java.security.spec.ECPoint;

/**
 * An affine point of an elliptic curve.
 */
public class ECGNUPoint extends ECPoint {

    public ECGNUPoint(BigInteger x, BigInteger y) {
        super(x, y);
    }

    public ECGNUPoint(ECPoint point) {
        // Copies the affine coordinates of any point into this type.
        super(point.getAffineX(), point.getAffineY());
    }
}
