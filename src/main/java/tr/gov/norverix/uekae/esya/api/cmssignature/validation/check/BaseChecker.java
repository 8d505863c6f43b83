/*
 * Gives checkers a common base: check records the signer and then runs the subclass's _check, and
 * the helpers read that stored signer, compare digests and pull attribute values. Parameters live
 * in a map that setParameters replaces whole.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public abstract class BaseChecker implements Checker {

    /**
     * Static and named for BaseChecker, so every subclass logs under this one name.
     */
    protected static Logger logger = LoggerFactory.getLogger(BaseChecker.class);

    private Map<String, Object> parameters = new HashMap<String, Object>();
    private Signer signer;

    public boolean check(Signer signer, CheckerResult result) {
        // Stored before _check runs so that getSignedData, called inside _check, sees the signer
        // being checked.
        this.signer = signer;
        return _check(signer, result);
    }

    protected abstract boolean _check(Signer signer, CheckerResult result);

    public void setParameters(Map<String, Object> parameters) {
        // A null map becomes an empty one, so getParameters never returns null.
        this.parameters = parameters == null ? new HashMap<String, Object>() : parameters;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    /** The SignedData of the signer being checked. */
    public ESignedData getSignedData() {
        // Null until check has run at least once.
        return signer == null ? null : signer.getBaseSignedData().getSignedData();
    }

    /** True when the digest of the stream equals the expected value. */
    protected boolean _checkDigest(byte[] expected, InputStream in, DigestAlg alg) throws CryptoException, IOException {
        // MessageDigest.isEqual is true only for arrays of equal length and equal content.
        return MessageDigest.isEqual(expected, DigestUtil.digestStream(alg, in));
    }

    /** The DER of the attribute's first value. */
    protected byte[] _getAttributeValue(Attribute attribute) {
        return new EAttribute(attribute).getValue(0);
    }
}
