/*
 * Builds the signature-policy-identifier value from a TurkishESigProfile. It digests the profile's
 * policy document with SHA-256, names the policy by the profile's OID, and adds an SPuri qualifier
 * only when the profile has a URI. It then stores the DER of that SignaturePolicyId.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.esf.OtherHashAlgAndValue;
import org.bouncycastle.asn1.esf.SigPolicyQualifierInfo;
import org.bouncycastle.asn1.esf.SigPolicyQualifiers;
import org.bouncycastle.asn1.esf.SignaturePolicyId;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * signature-policy-identifier (RFC 5126 5.8.1): the profile's policy OID, the SHA-256 digest of
 * its policy document and its URI as an SPuri qualifier.
 */
public class SignaturePolicyIdentifierAttr extends BaseAttribute {

    /** id-spq-ets-uri */
    private static final String SPQ_ETS_URI = "1.2.840.113549.1.9.16.5.1";

    public SignaturePolicyIdentifierAttr(TurkishESigProfile profile) throws NullParameterException, ESYAException {
        super(AttributeOIDs.OID_SIG_POLICY_ID);
        if (profile == null)
            throw new NullParameterException();
        // SHA-256 is fixed here; the profile is not asked which algorithm to use.
        int[] digestOid = DigestAlg.SHA256.getOID();
        // The same OID array is later turned into the AlgorithmIdentifier, so the digest and its
        // declared algorithm match.
        byte[] digest = profile.getDigestOfProfile(digestOid);
        // A null URI leaves sigPolicyQualifiers out of the structure entirely.
        String uri = profile.getURI();
        try {
            SignaturePolicyId id = new SignaturePolicyId(
                    new ASN1ObjectIdentifier(toString(profile.getOID())),
                    new OtherHashAlgAndValue(new AlgorithmIdentifier(new ASN1ObjectIdentifier(toString(digestOid))),
                            new DEROctetString(digest)),
                    uri == null ? null : new SigPolicyQualifiers(new SigPolicyQualifierInfo[]{
                            new SigPolicyQualifierInfo(new ASN1ObjectIdentifier(SPQ_ETS_URI), new DERIA5String(uri))}));
            value = id.getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Turns an int array into dotted form for BouncyCastle. Example: {1, 2, 840} gives "" then 1,
     * then ".2", then ".840", which is "1.2.840".
     */
    private static String toString(int[] oid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < oid.length; i++)
            sb.append(i == 0 ? "" : ".").append(oid[i]);
        return sb.toString();
    }
}
