/*
 * Holds the one-byte Cpi value. It can be built from a single byte or decoded from a full
 * encoding, and getTagLen gives its application-class header.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.Cpi;

public class ECpi extends BaseASNWrapper<Cpi> {

    public ECpi(byte cpi) {
        super(new Cpi());
        // setCpi wraps the byte in a fresh one-element array, so getLength returns 1 for objects
        // built this way.
        setCpi(cpi);
    }

    public ECpi(byte[] cpi) throws ESYAException {
        super(cpi, new Cpi());
    }

    /**
     * Verilen uzunluk bilgisinin DER encoded hali dönderilir.
     */
    public static byte[] getTagLen(int length) {
        Asn1BerEncodeBuffer encBuf = new Asn1BerEncodeBuffer();
        // Application, primitive, tag 41 in high-tag-number form, so a one-byte value gives the
        // header 0x5F 0x29 0x01.
        encBuf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRM, 41, length);
        return encBuf.getMsgCopy();
    }

    public byte[] getByteValues() {

        return getObject().value;
    }

    public int getLength() {
        return getByteValues().length;
    }

    public byte[] getTagLen() {
        return getTagLen(getLength());
    }

    public void setCpi(byte cpi) {
        getObject().value = new byte[]{cpi};
    }
}
