/*
 * Holds the Ced date value as BCD bytes from UtilBCD.date. It is built from year, month and day,
 * from a Calendar, or from raw bytes through fromValue or the decoding constructor. setCed stores
 * whatever it is given, so unlike ECar and EChr no length is enforced.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.Ced;
import tr.gov.norverix.uekae.esya.asn.util.UtilBCD;

public class ECed extends BaseASNWrapper<Ced> {

    public ECed() {
        super(new Ced());
    }

    public ECed(byte[] ced) throws ESYAException {
        super(ced, new Ced());
    }

    public ECed(int year,int month,int day){
    	super(new Ced());
    	byte[] date = UtilBCD.date(year, month, day);
    	setCed(date);
    }
    
    public ECed(Calendar expDate){
    	super(new Ced());
    	// Calendar.MONTH counts from zero (January is 0), so 1 is added: a March date passes month
    	// 3 to UtilBCD.date.
    	byte[] date = UtilBCD.date(expDate.get(Calendar.YEAR), expDate.get(Calendar.MONTH)+1, expDate.get(Calendar.DAY_OF_MONTH));
    	setCed(date);
    }
    
    public static ECed fromValue(byte[] value) throws ESYAException {
        ECed car =  new ECed();
        car.setCed(value);         
        return car;
    }

    /**
     * Verilen uzunluk bilgisinin DER encoded hali dönderilir.
     */
    public static byte[] getTagLen(int length) {
        Asn1BerEncodeBuffer encBuf = new Asn1BerEncodeBuffer();
        // Tag numbers above 30 need the high-tag-number form. Application and primitive give a
        // first byte of 0x5F, then 37 follows as 0x25, so 6 content bytes give 0x5F 0x25 0x06.
        encBuf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRM, 37, length);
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
     * No length or null check: the array becomes the content as it is.
     */
    public void setCed(byte[] ced) {
        getObject().value = ced;
    }
}
