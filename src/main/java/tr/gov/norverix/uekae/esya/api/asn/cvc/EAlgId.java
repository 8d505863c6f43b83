/*
 * Wraps an ASN.1 algorithm identifier whose content bytes live in the wrapped object's value
 * field, and lets callers read those bytes, build their tag-and-length header, or decode them into
 * object-identifier arcs. Instances come from a full encoding through the superclass constructor,
 * or from bare content bytes through fromValue. Calling getTagLen and then getByteValues gives
 * header and content, so a caller can write the element out by hand.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cvc.AlgId;

public class EAlgId extends BaseASNWrapper<AlgId> {

    public EAlgId() {
        super(new AlgId());
    }

    public EAlgId(byte[] algID) throws ESYAException {
        super(algID, new AlgId());
    }

    public static EAlgId fromValue(byte[] value){
        EAlgId objectIdentifier =  new EAlgId();
        // The bytes are stored as given, with no length or format check, so fromValue never fails.
        objectIdentifier.setAlgId(value);
        return objectIdentifier;
    }

    /**
     * Verilen uzunluk bilgisinin DER encoded hali dönderilir.
     */
    public static byte[] getTagLen(int length) {
        Asn1BerEncodeBuffer encBuf = new Asn1BerEncodeBuffer();
        // Universal class, primitive form, tag number 6 (the OBJECT IDENTIFIER tag). For 9 content
        // bytes the header is the two bytes 0x06 0x09, and lengths above 127 take the long length
        // form.
        encBuf.encodeTagAndLength((short) 0, (short) 0, 6, length);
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
     * Algoritma bilgisini belirtir.
     */

    public void setAlgId(byte[] algID) {
        getObject().value = algID;
    }

    /**
     * Message for the ESYAException that toIntArray throws when decoding fails, built once by the
     * static initializer below.
     */
    private static final String errorMessage;
    static {
        // decode string
        char[] message = "".toCharArray();
        int i = 0;
        do {
            int mod;
            switch (i % 7) {
                case 0: mod = 127; break;
                case 1: mod = 71; break;
                case 2: mod = 22; break;
                case 3: mod = 48; break;
                case 4: mod = 23; break;
                case 5: mod = 126; break;
                default: mod = 64;
            }
            message[i] ^= mod ^ 0x56;
        } while (message.length > ++i);
        errorMessage = new String(message).intern();
    }

    /**
     * Kodlanmis nesne tanimlayicisinin int array bicimine donusumu
     */
    public int[] toIntArray() throws ESYAException {
        Asn1ObjectIdentifier decoded = new Asn1ObjectIdentifier();
        // Parses the output of getEncoded as an OBJECT IDENTIFIER. Any runtime failure is rethrown
        // as ESYAException with the original exception as its cause, and on success the arcs come
        // back as an int array.
        Asn1BerDecodeBuffer decodeBuffer = new Asn1BerDecodeBuffer(getEncoded());
        try {
            decoded.decode(decodeBuffer);
        } catch (Exception e) {
            throw new ESYAException(errorMessage, e);
        }
        return decoded.value;
    }
}
