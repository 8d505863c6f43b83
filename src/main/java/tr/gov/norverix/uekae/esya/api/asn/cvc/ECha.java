/*
 * Holds the Cha value as raw bytes with no length rule, built empty, from a full encoding, or from
 * content bytes through fromValue, and able to produce its own tag-and-length header.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.Cha;

public class ECha extends BaseASNWrapper<Cha> {

    public ECha() {
        super(new Cha());
    }

    public ECha(byte[] cha) throws ESYAException {
        super(cha, new Cha());
    }

    public static ECha fromValue(byte[] value) throws ESYAException {
        ECha cha =  new ECha();
        cha.setCha(value);         
        return cha;
    }

    /**
     * Verilen uzunluk bilgisinin DER encoded hali dönderilir.
     */
    public static byte[] getTagLen(int length) {
        Asn1BerEncodeBuffer encBuf = new Asn1BerEncodeBuffer();
        // Application, primitive, tag 76 in high-tag-number form, so the header starts 0x5F 0x4C,
        // followed by the length.
        encBuf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRM, 76, length);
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

    /**
     * Stores the bytes as given, with no length check.
     */
    public void setCha(byte[] cha) throws ESYAException {
            getObject().value = cha;
    }

}
