/*
 * Wraps an ASN.1 MessageImprint, which pairs a hash algorithm with the hashed bytes. It can be
 * built by decoding a stream or byte array, from an existing MessageImprint, or from its two
 * parts. The getters read the held object's fields, and getHashAlgorithm wraps the algorithm in a
 * new EAlgorithmIdentifier on every call.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;

public class EMessageImprint extends BaseASNWrapper<MessageImprint> {

    public EMessageImprint(InputStream is) throws ESYAException {
        super(is, new MessageImprint());
    }

    public EMessageImprint(byte[] messageImprint) throws ESYAException {
        super(messageImprint, new MessageImprint());
    }

    public EMessageImprint(MessageImprint messageImprint) {
        super(messageImprint);
    }

    public EMessageImprint(EAlgorithmIdentifier hashAlgorithm, byte[] hashedMessage) {
        super(new MessageImprint());
        // The ETSTInfo flag is read before the fields are set. When it is set, a new one-slot
        // array becomes the wrapper array shared through BaseASNWrapper.
        boolean flag = ETSTInfo.isFlagSet();
        mObject.hashAlgorithm = hashAlgorithm.getObject();
        mObject.hashedMessage = new Asn1OctetString(hashedMessage);
        if (flag) {
            BaseASNWrapper.setWrapperArray(new BaseASNWrapper[1]);
        }
    }

    public EAlgorithmIdentifier getHashAlgorithm() {
        return new EAlgorithmIdentifier(mObject.hashAlgorithm);
    }

    public byte[] getHashedMessage() {
        return mObject.hashedMessage.value;
    }
}
