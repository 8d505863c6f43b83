/*
 * Holds the Car value, which must be exactly eight bytes. setCar enforces this, and fromValue and
 * the five-argument constructor both go through it. That constructor assembles the bytes from a
 * country string, two one-byte codes, a mnemonic and one BCD year byte taken from an expiry
 * timestamp. getTagLen and getByteValues give header and content for writing the element out by
 * hand.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.util.Calendar;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.common.util.UtilBytes;
import tr.gov.norverix.uekae.esya.asn.cvc.Car;
import tr.gov.norverix.uekae.esya.asn.util.UtilBCD;

public class ECar extends BaseASNWrapper<Car> {

    public ECar() {
        super(new Car());
    }

    public ECar(byte[] car) throws ESYAException {
        super(car, new Car());
    }
    
    /**
     * Byte layout is county, issuingOrg, sequential, mnemonic, then one BCD year byte. For
     * example, a 2-byte county and a 3-byte mnemonic give 2+2+3+1 = 8 bytes, which setCar accepts,
     * while any other total throws. expDate is milliseconds since the epoch, the year is read in
     * the default time zone, and each char cast to byte keeps only its low 8 bits.
     */
    public ECar(String county,char issuingOrg,char sequential,String mnemonic,long expDate) throws ESYAException {
        super(new Car());
        Calendar expCal = Calendar.getInstance();
        expCal.setTime(new Date(expDate));
        int year = expCal.get(Calendar.YEAR);
        byte[] result = UtilBytes.concatAll( 
            StringUtil.toByteArray(county),
            new byte[]{(byte) issuingOrg, (byte) sequential},
            StringUtil.toByteArray(mnemonic),
            new byte[]{UtilBCD.year(year)}
        );
        setCar(result);
    }

	public static ECar fromValue(byte[] value) throws ESYAException {
        ECar car =  new ECar();
        car.setCar(value);         
        return car;
    }

    /**
     * Verilen uzunluk bilgisinin DER encoded hali dönderilir.
     */
    public static byte[] getTagLen(int length) {
        Asn1BerEncodeBuffer encBuf = new Asn1BerEncodeBuffer();
        // Application class, primitive form, tag number 2, so 8 content bytes give the header 0x42
        // 0x08.
        encBuf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRM, 2, length);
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

    public void setCar(byte[] car) throws ESYAException {
        // Precondition: exactly 8 bytes, and on failure the actual length is appended to the
        // message. A null array fails earlier, with a NullPointerException on the length read.
        if (car.length != 8)
        	throw new ESYAException(errorMessage + car.length);
        getObject().value = car;
    }

    /**
     * Message prefix for the wrong-length exception in setCar, built once by the static
     * initializer below.
     */
    private static final String errorMessage;
    static {
        // decode string
        char[] message = "".toCharArray();
        int i = 0;
        do {
            int mod;
            switch (i % 7) {
                case 0: mod = 24; break;
                case 1: mod = 98; break;
                case 2: mod = 102; break;
                case 3: mod = 113; break;
                case 4: mod = 68; break;
                case 5: mod = 117; break;
                default: mod = 89;
            }
            message[i] ^= mod ^ 0x3e;
        } while (message.length > ++i);
        errorMessage = new String(message).intern();
    }
}
