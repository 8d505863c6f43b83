/*
 * Holds the Chr value, which must be exactly twelve bytes, enforced by setChr. The String
 * constructor converts text to bytes and left-pads short input with zero bytes to reach twelve.
 * Input longer than twelve bytes is passed on unchanged and so is rejected by setChr. Header bytes
 * come from getTagLen, as in the sibling wrappers.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.asn.cvc.Chr;

public class EChr extends BaseASNWrapper<Chr> {

    /**
     * Message prefix for the wrong-length exception in setChr, built once by the static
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
                case 0: mod = 116; break;
                case 1: mod = 96; break;
                case 2: mod = 38; break;
                case 3: mod = 76; break;
                case 4: mod = 33; break;
                case 5: mod = 125; break;
                default: mod = 55;
            }
            message[i] ^= mod ^ 0x4c;
        } while (message.length > ++i);
        errorMessage = new String(message).intern();
    }

    public EChr() {
        super(new Chr());
    }

    public EChr(byte[] chr) throws ESYAException {
        super(chr, new Chr());
    }

    /**
     * For example, "ABC" gives 3 bytes, which become nine zero bytes followed by those 3. Exactly
     * 12 bytes pass through unchanged, and 13 or more reach setChr and throw.
     */
    public EChr(String StrRef) throws ESYAException {
    	super(new Chr());
    	byte[] bRef=StringUtil.toByteArray(StrRef);
    	if (bRef.length<12){
    		// sola sifir doldurularak 12 bayta tamamlanir
    		byte[] bRef12=new byte[12];
    		// The destination offset 12 - length right-aligns the bytes, leaving the leading
    		// positions at their default zero.
    		System.arraycopy(bRef, 0, bRef12, 12-bRef.length, bRef.length);
    		setChr(bRef12);
    	}
    	else{
    		setChr(bRef);
    	}
    }

    public static EChr fromValue(byte[] value) throws ESYAException {
        EChr chr =  new EChr();
        chr.setChr(value);         
        return chr;
    }

    /**
     * Verilen uzunluk bilgisinin DER encoded hali dönderilir.
     */
    public static byte[] getTagLen(int length) {
        Asn1BerEncodeBuffer encBuf = new Asn1BerEncodeBuffer();
        // Application, primitive, tag 32 in high-tag-number form, so a 12-byte value gives the
        // header 0x5F 0x20 0x0C.
        encBuf.encodeTagAndLength(Asn1Tag.APPL, Asn1Tag.PRM, 32, length);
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

    public void setChr(byte[] chr) throws ESYAException {
        // Precondition: exactly 12 bytes, with the actual length appended to the message on
        // failure.
        if (chr.length != 12)
        	throw new ESYAException(errorMessage + chr.length);
        getObject().value = chr;
    }
}
