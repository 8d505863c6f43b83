/*
 * Reads the next BER tag and length from a buffer and throws unless the tag equals the expected
 * one.
 */
package tr.gov.norverix.uekae.esya.api.asn;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1TagMatchFailedException;

import java.io.IOException;

public class EAsnUtil {

    public static int decodeTagAndLengthWithCheckingTag(Asn1BerDecodeBuffer buffer, Asn1Tag expectedTag) throws IOException {
        Asn1Tag receivedTag=new Asn1Tag();
        // The decoded length is returned when the tags match.
        int returnValue = buffer.decodeTagAndLength(receivedTag);
        if (!receivedTag.equals(expectedTag)) {
            throw new Asn1TagMatchFailedException(buffer,expectedTag,receivedTag);
        }
        return returnValue;
    }
}
