package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BitString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/**
 * Wrapper for {@link SubjectPublicKeyInfo} part of X.509 certificates and CRLs.
 * 
 *         All supported classes extends {@link BaseASNWrapper} class which
 *         includes the actual ASN object. Every method in any extended class
 *         uses actual ASN instead of deriving it.
 * 
 */
public class ESubjectPublicKeyInfo extends BaseASNWrapper<SubjectPublicKeyInfo> {
    public ESubjectPublicKeyInfo(SubjectPublicKeyInfo anElement) {
        super(anElement);
    }

    /**
     * Creates an instance of <tt>ESubjectPublicKeyInfo</tt> from a der array.
     * 
     * @param derArray
     *        DER encoded representation of <tt>ESubjectPublicKeyInfo</tt>
     * @throws ESYAException
     *         If an error occurs while decoding
     */
    public ESubjectPublicKeyInfo(byte[] derArray) throws ESYAException {
        super(derArray, new SubjectPublicKeyInfo());
    }

    /**
     * Returns <code> algorithm </code> field of SubjectPublicKeyInfo object.
     * 
     * @return public key algorithm type
     */
    public EAlgorithmIdentifier getAlgorithm() {
        return new EAlgorithmIdentifier(mObject.algorithm);
    }

    /**
     * Returns <code> subjectPublicKey </code> field of SubjectPublicKeyInfo
     * object. This field contains subject public key.
     * 
     * @return public key bytes
     */
    public byte[] getSubjectPublicKey() {
        return mObject.subjectPublicKey.value;
    }

    /**
     * Sets <code> algorithm </code> field of SubjectPublicKeyInfo object.
     * 
     * @param algorithm
     *        public key algorithm type
     */
    public void setAlgorithm(EAlgorithmIdentifier algorithm) {
        mObject.algorithm = algorithm.getObject();
    }

    /**
     * Sets <code> subjectPublicKey </code> field of SubjectPublicKeyInfo
     * object.
     * 
     * @param pubKey
     *        public key bytes
     */
    public void setSubjectPublicKey(byte[] pubKey) {
        mObject.subjectPublicKey = new Asn1BitString(pubKey.length * 8, pubKey);
    }
}
