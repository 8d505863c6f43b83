package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Wrapper for AlgorithmIdentifier: algorithm OID and optional parameters.
 */
public class EAlgorithmIdentifier extends BaseASNWrapper<AlgorithmIdentifier> {

    public EAlgorithmIdentifier(AlgorithmIdentifier aAlgorithmIdentifier) {
        super(aAlgorithmIdentifier);
    }

    public EAlgorithmIdentifier(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new AlgorithmIdentifier());
    }

    /**
     * @param aAlgorithm algorithm OID
     * @param aParameters DER encoded parameters, or null when absent
     */
    public EAlgorithmIdentifier(int[] aAlgorithm, byte[] aParameters) {
        // Null parameters leave the field absent, which is not the same as an explicit NULL. Pass
        // {0x05, 0x00} for algorithms that need the explicit NULL.
        super(new AlgorithmIdentifier(aAlgorithm, aParameters == null ? null : new Asn1OpenType(aParameters)));
    }

    public Asn1ObjectIdentifier getAlgorithm() {
        return mObject.algorithm;
    }

    /**
     * @return DER encoding of the parameters, or null when absent
     */
    public byte[] getParameters() {
        // An explicit NULL gives its two-byte encoding here, so it stays distinguishable from
        // absent parameters, which give null.
        return mObject.parameters == null ? null : mObject.parameters.value;
    }
}
