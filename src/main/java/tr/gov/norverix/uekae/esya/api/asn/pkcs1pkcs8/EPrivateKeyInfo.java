package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.pkcs10.EAttributes;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.EVersion;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;

// PrivateKeyInfo ::= SEQUENCE {
//  version                   Version,
//  privateKeyAlgorithm       PrivateKeyAlgorithmIdentifier,
//  privateKey                PrivateKey,
//  attributes           [0]  IMPLICIT Attributes OPTIONAL }
//
// Version ::= INTEGER
//
// PrivateKeyAlgorithmIdentifier ::= AlgorithmIdentifier
//
// PrivateKey ::= OCTET STRING
//
// Attributes ::= SET OF Attribute
public class EPrivateKeyInfo extends BaseASNWrapper<PrivateKeyInfo>
{    
    /**
     * Decodes the encoded PrivateKeyInfo bytes into a fresh PrivateKeyInfo; decoding failures
     * surface as ESYAException.
     */
    public EPrivateKeyInfo(byte[] inp) throws ESYAException {
        super(inp, new PrivateKeyInfo());
    }

    /**
     * Builds the structure from parts, with attributes left unset; v and privateKeyAlgorithm must
     * be non-null because their getObject() is called.
     */
    public EPrivateKeyInfo(EVersion v, EAlgorithmIdentifier privateKeyAlgorithm, byte[] privateKey) throws ESYAException {
        super(new PrivateKeyInfo(v.getObject(), privateKeyAlgorithm.getObject(), new Asn1OctetString(privateKey)));
        // shared wrapper array is only set while the shared state is still unset
        if (ERSAPrivateKey.getState() == 0) {
            BaseASNWrapper.setWrapperArray(new BaseASNWrapper[4]);
        }
    }
    
    /**
     * Wraps the attributes field as it stands, which may be null because the field is OPTIONAL.
     */
    public EAttributes getEAttributes() {
        return new EAttributes(mObject.attributes);
    }
    
    /**
     * Returns null when there is no decoded object or no privateKey octet string, rather than
     * throwing.
     */
    public byte[] getPrivateKey() {
        // State is read before the key is taken, so the increment below is based on the value seen
        // on entry.
        int state = ERSAPrivateKey.getState();
        byte[] key = mObject != null && mObject.privateKey != null ? mObject.privateKey.value : null;
        // shared state is advanced while no wrapper array is set
        if (BaseASNWrapper.getWrapperArray() == null) {
            // Each call without a wrapper array raises the shared state by one, for example 55
            // becomes 56.
            state++;
            ERSAPrivateKey.setState(state);
        }
        return key;
    }
}
