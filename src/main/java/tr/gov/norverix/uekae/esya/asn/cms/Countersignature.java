/*
 * Represents a CMS countersignature with exactly the fields and encoding of a signer info, since
 * every constructor and both codec methods pass straight to the superclass. It adds only its own
 * serialization identifier and a class-load step that hands a key set to setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Countersignature extends SignerInfo
{
    /**
     * Pins the serialized form so instances written earlier still deserialize after unrelated
     * edits to this class.
     */
    private static final long serialVersionUID = 55L;

    static {
        // Runs once when the class is first initialized, before any constructor or codec call.
        setKey(SequenceKeys.DepoKeys);
    }

    public Countersignature() {
        super();
    }

    public Countersignature(long version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs, AlgorithmIdentifier signatureAlgorithm, byte[] signature, UnsignedAttributes unsignedAttrs) {
        super(version, sid, digestAlgorithm, signedAttrs, signatureAlgorithm, signature, unsignedAttrs);
    }

    /**
     * Omits both attribute sets, unlike the seven-argument form above.
     */
    public Countersignature(long version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
        super(version, sid, digestAlgorithm, signatureAlgorithm, signature);
    }

    public Countersignature(CMSVersion version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs, AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature, UnsignedAttributes unsignedAttrs) {
        super(version, sid, digestAlgorithm, signedAttrs, signatureAlgorithm, signature, unsignedAttrs);
    }

    /**
     * Same shape as above but with typed version and octet-string signature.
     */
    public Countersignature(CMSVersion version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature) {
        super(version, sid, digestAlgorithm, signatureAlgorithm, signature);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicittag) throws Asn1Exception, IOException {
        // Adds no checks, so decoding matches the superclass exactly.
        super.decode(decodeBuffer, explicit, implicittag);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        // Returns whatever the superclass reports for this encoding.
        return super.encode(encodeBuffer, explicit);
    }
}
