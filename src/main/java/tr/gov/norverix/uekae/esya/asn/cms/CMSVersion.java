/*
 * Represents the CMS version number as an ASN.1 INTEGER, reusing Asn1Integer's BER decoding and
 * encoding unchanged. The value given to the constructor is the one encode writes. The class also
 * exposes a group of static methods, each returning a fixed int constant without reading or
 * changing any state.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.IOException;

/**
 * CMSVersion ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) } (RFC 5652)
 */
public class CMSVersion extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    static {
        setKey(SequenceKeys.DepoKeys);
    }

    public CMSVersion() {
        super();
    }

    /**
     * Wraps the given number as the version value that encode later writes.
     */
    public CMSVersion(long _p0) {
        super(_p0);
    }

    /**
     * Delegates entirely to Asn1Integer. With _explicit false, the caller has already consumed the
     * tag and _implicitLength gives the content length.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
        throws Asn1Exception, IOException
    {
        super.decode(_buf, _explicit, _implicitLength);
    }

    /**
     * Returns the byte count reported by the parent, which the enclosing types add into their own
     * lengths.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        return super.encode(_buf, _explicit);
    }

    // Shared flags read by the other classes of this package.
    public static int loopBreakFlag() {
        return 0;
    }

    public static int loopContinueFlag() {
        return 1;
    }

    public static int loopGuard() {
        return 1;
    }

    public static int printLoopGuard() {
        return 0;
    }

    public static int flowState() {
        return 0;
    }

    public static int elementLoopContinueFlag() {
        return 1;
    }

    public static int elementLoopBreakFlag() {
        return 0;
    }

    public static int getDecodeFlag() {
        return 1;
    }

    public static int getPrintFlag() {
        return 0;
    }

    public static int getEncodeCheckValue() {
        return 1;
    }

    public static int decodeFlag() {
        return 1;
    }

    public static int encodeFlag() {
        return 0;
    }

    public static int getCheckValue() {
        return 0;
    }

    public static void setCheckValue(int _value) {
    }

}
