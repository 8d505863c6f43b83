/*
 * Holds the Cxd date value as BCD bytes from UtilBCD.date. It is built from year, month and day,
 * from a Calendar, or from raw bytes, and it mirrors ECed except for its tag. setCxd stores any
 * array with no length check.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.Cxd;
import tr.gov.norverix.uekae.esya.asn.util.UtilBCD;

public class ECxd extends BaseASNWrapper<Cxd> {

    public ECxd() {
        super(new Cxd());
    }

    public ECxd(byte[] cxd) throws ESYAException {
        super(cxd, new Cxd());
    }

    public ECxd(int year,int month,int day){
    	super(new Cxd());
    	byte[] date = UtilBCD.date(year, month, day);
    	setCxd(date);
    }
    
    public ECxd(Calendar expDate){
    	super(new Cxd());
    	// Calendar.MONTH is zero-based, hence the +1: December (11) becomes month 12.
    	byte[] date = UtilBCD.date(expDate.get(Calendar.YEAR), expDate.get(Calendar.MONTH)+1, expDate.get(Calendar.DAY_OF_MONTH));
    	setCxd(date);
    }
    
    public static ECxd fromValue(byte[] value) throws ESYAException {
        ECxd car =  new ECxd();
        car.setCxd(value);         
        return car;
    }

    /**
     * Verilen uzunluk bilgisinin DER encoded hali dönderilir.
     */
    public static byte[] getTagLen(int length) {
        Asn1BerEncodeBuffer encBuf = new Asn1BerEncodeBuffer();
        // Application, primitive, tag 36 in high-tag-number form, so the header starts 0x5F 0x24,
        // followed by the length.
        encBuf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRM, 36, length);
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

    public void setCxd(byte[] cxd) {
        // No length or null check: the array becomes the content as it is.
        getObject().value = cxd;
    }
    
}
