/*
 * Wraps one SignerInfo as its exact DER bytes plus a BouncyCastle view parsed from them, and reads
 * its type, policy, certificate and counter signers. The static build creates new SignerInfos both
 * for BaseSignedData.addSigner and for addCounterSigner, and registers the certificate and digest
 * algorithm with the owning BaseSignedData. addCounterSigner loads the existing counter signers,
 * appends the new one, and calls reencode, which rewrites the unsigned attributes of this signer
 * and then of each parent in turn. The top-level signer's new bytes are picked up the next time
 * the owner encodes.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * One SignerInfo of a SignedData: a top-level signer or a counter signer (then its parent is the
 * signer it countersigns).
 */
public class Signer {

    /**
     * Identifiers compared with the attributes of parsed SignerInfos and written into new ones.
     */
    private static final ASN1ObjectIdentifier CONTENT_TYPE = new ASN1ObjectIdentifier("1.2.840.113549.1.9.3");
    private static final ASN1ObjectIdentifier MESSAGE_DIGEST = new ASN1ObjectIdentifier("1.2.840.113549.1.9.4");
    private static final ASN1ObjectIdentifier COUNTERSIGNATURE = new ASN1ObjectIdentifier("1.2.840.113549.1.9.6");
    private static final ASN1ObjectIdentifier SIGNING_CERTIFICATE_V2 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.47");
    private static final ASN1ObjectIdentifier SIGNATURE_TIMESTAMP = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.14");
    private static final ASN1ObjectIdentifier SIG_POLICY_ID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.15");
    private static final ASN1ObjectIdentifier DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.1");

    /**
     * Yields the message-digest value for the chosen algorithm: the content digest for a top-level
     * signer, or the digest of the parent's signature value for a counter signer.
     */
    interface Digester {
        byte[] digest(DigestAlg alg) throws Exception;
    }

    /**
     * The owner, whose certificate list getSignerCertificate searches and which receives the
     * material of new counter signers.
     */
    private final BaseSignedData baseSignedData;
    private final Signer parent;
    /**
     * Exact bytes written back by the owner or the parent; changed only by reencode.
     */
    private byte[] encoded;
    private SignerInfo signerInfo;
    /**
     * Null until getCounterSigners first runs, then kept in the order of the attributes and values
     * that hold them.
     */
    private List<Signer> counterSigners;

    /**
     * Parses at once, so malformed bytes fail at construction.
     */
    Signer(BaseSignedData baseSignedData, Signer parent, byte[] encoded) {
        this.baseSignedData = baseSignedData;
        this.parent = parent;
        setEncoded(encoded);
    }

    /**
     * Parsing comes first, so a failure leaves both fields with their earlier values.
     */
    private void setEncoded(byte[] encoded) {
        this.signerInfo = SignerInfo.getInstance(encoded);
        this.encoded = encoded;
    }

    byte[] getEncoded() {
        return encoded;
    }

    public BaseSignedData getBaseSignedData() {
        return baseSignedData;
    }

    /** The signer this one countersigns, or null for a top-level signer. */
    public Signer getParent() {
        return parent;
    }

    /**
     * Built from the current bytes on every call; failures become unchecked.
     */
    public ESignerInfo getSignerInfo() {
        try {
            return new ESignerInfo(encoded);
        } catch (Exception e) {
            throw new ESYARuntimeException(e);
        }
    }

    /** The signer's certificate from the SignedData, or null when it is not there. */
    public ECertificate getSignerCertificate() {
        // Null when the owner has no matching certificate.
        return baseSignedData.findCertificate(signerInfo.getSID());
    }

    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier oid) {
        return getSignerInfo().getSignedAttribute(oid);
    }

    /** The signature value. */
    public byte[] getSignature() {
        return signerInfo.getEncryptedDigest().getOctets();
    }

    /**
     * A signature-time-stamp unsigned attribute gives EST even when a policy is present; otherwise
     * a policy gives EPES, and anything else is BES.
     */
    public ESignatureType getType() {
        if (signerInfo.getUnauthenticatedAttributes() != null
                && new org.bouncycastle.asn1.cms.AttributeTable(signerInfo.getUnauthenticatedAttributes()).get(SIGNATURE_TIMESTAMP) != null)
            return ESignatureType.TYPE_EST;
        if (getPolicyOID() != null)
            return ESignatureType.TYPE_EPES;
        return ESignatureType.TYPE_BES;
    }

    /** True when the signature policy is one of the Turkish e-signature profiles. */
    public boolean isTurkishProfile() {
        // Compares against each profile's OID, joined into dotted form.
        ASN1ObjectIdentifier policy = getPolicyOID();
        if (policy == null)
            return false;
        for (TurkishESigProfile profile : TurkishESigProfile.values())
            if (policy.equals(new ASN1ObjectIdentifier(join(profile.getOID()))))
                return true;
        return false;
    }

    private ASN1ObjectIdentifier getPolicyOID() {
        if (signerInfo.getAuthenticatedAttributes() == null)
            return null;
        Attribute a = new org.bouncycastle.asn1.cms.AttributeTable(signerInfo.getAuthenticatedAttributes()).get(SIG_POLICY_ID);
        // Only a first value that is a SEQUENCE yields an OID; any other form gives null.
        if (a == null || a.getAttrValues().size() == 0 || !(a.getAttrValues().getObjectAt(0) instanceof ASN1Sequence))
            return null;
        // The first element of that SEQUENCE is the policy identifier.
        return ASN1ObjectIdentifier.getInstance(((ASN1Sequence) a.getAttrValues().getObjectAt(0)).getObjectAt(0));
    }

    /** The counter signers of this signer, oldest first. */
    public List<Signer> getCounterSigners() {
        // Only direct counter signers are listed; deeper ones come from their own
        // getCounterSigners.
        if (counterSigners == null) {
            List<Signer> list = new ArrayList<Signer>();
            for (byte[] attr : unsignedAttributes())
                if (isCounterSignature(attr))
                    for (byte[] value : Der.children(Der.children(attr).get(1)))
                        list.add(new Signer(baseSignedData, this, value));
            counterSigners = list;
        }
        return Collections.unmodifiableList(counterSigners);
    }

    /**
     * Adds a counter signature (RFC 5652 11.4) to this signer; the signers above it are encoded
     * anew, all other signers keep their bytes.
     */
    public void addCounterSigner(ESignatureType type, ECertificate cert, BaseSigner signer,
                                 List<IAttribute> optionalAttributes, Map<String, Object> params)
            throws CMSSignatureException {
        // Loads the existing counter signers first, so they are kept alongside the new one.
        getCounterSigners();
        // RFC 5652 11.4 has the counter signature digest the octets of this signer's signature
        // value.
        final byte[] signature = getSignature();
        // counter set to true leaves out the content-type attribute.
        byte[] si = build(baseSignedData, type, cert, signer, optionalAttributes, params, true,
                digestAlg -> DigestUtil.digest(digestAlg, signature));
        counterSigners.add(new Signer(baseSignedData, this, si));
        reencode();
    }

    private List<byte[]> unsignedAttributes() {
        // The unsigned attributes, when present, are the last field of the SignerInfo and are
        // tagged [1] constructed.
        List<byte[]> fields = Der.children(encoded);
        byte[] last = fields.get(fields.size() - 1);
        return Der.tag(last) == Der.CTX1 ? Der.children(last) : new ArrayList<byte[]>();
    }

    private static boolean isCounterSignature(byte[] attr) {
        // The attribute's first child is matched against the DER bytes of the countersignature
        // OID.
        return Arrays.equals(Der.children(attr).get(0), encodeOID(COUNTERSIGNATURE));
    }

    /** Writes the counter signers into the unsigned attributes, then does the same upwards. */
    private void reencode() {
        // Each existing countersignature attribute is rebuilt from the next n counter signers,
        // where n is its current value count; this relies on counterSigners following attribute
        // order, so changed nested encodings are written. Other attributes keep their bytes and
        // position. Example: attributes A (2 counter signatures), B, C (1), with 4 counter
        // signers: A takes 0 to 2, B stays, C takes 2 to 3, and the leftover signer 3 is merged
        // into C as subList(2, 4).
        List<byte[]> attrs = new ArrayList<byte[]>();
        int next = 0, lastCounter = -1;
        for (byte[] attr : unsignedAttributes()) {
            if (isCounterSignature(attr)) {
                int n = Der.children(Der.children(attr).get(1)).size();
                attrs.add(counterAttribute(counterSigners.subList(next, next + n)));
                next += n;
                lastCounter = attrs.size() - 1;
            } else {
                attrs.add(attr);
            }
        }
        if (next < counterSigners.size()) {
            if (lastCounter < 0) {
                // With no countersignature attribute yet, a new one is appended after the others.
                attrs.add(counterAttribute(counterSigners.subList(next, counterSigners.size())));
            } else {
                int n = Der.children(Der.children(attrs.get(lastCounter)).get(1)).size();
                attrs.set(lastCounter, counterAttribute(counterSigners.subList(next - n, counterSigners.size())));
            }
        }
        // Only the unsigned attributes change; signed attributes and the signature value keep
        // their bytes, because unsigned attributes are not covered by the signature.
        List<byte[]> fields = new ArrayList<byte[]>(Der.children(encoded));
        if (Der.tag(fields.get(fields.size() - 1)) == Der.CTX1)
            fields.remove(fields.size() - 1);
        fields.add(Der.tlv(Der.CTX1, attrs));
        // Re-parsing keeps signerInfo in step with the new bytes.
        setEncoded(Der.tlv(Der.SEQUENCE, fields));
        // Passes the change upward until the top-level signer, whose bytes the owner encodes.
        if (parent != null)
            parent.reencode();
    }

    /**
     * The values are written in list order inside a definite-length SET.
     */
    private static byte[] counterAttribute(List<Signer> values) {
        List<byte[]> encodings = new ArrayList<byte[]>();
        for (Signer s : values)
            encodings.add(s.encoded);
        return Der.tlv(Der.SEQUENCE, encodeOID(COUNTERSIGNATURE), Der.tlv(Der.SET, encodings));
    }

    /**
     * Builds a SignerInfo (version 1, issuer and serial): content-type (not for a counter
     * signature), message-digest, signing-certificate-v2 and the given attributes are signed.
     */
    static byte[] build(BaseSignedData owner, ESignatureType type, ECertificate cert, BaseSigner signer,
                        List<IAttribute> optionalAttributes, Map<String, Object> params, boolean counter,
                        Digester digester) throws CMSSignatureException {
        // Checks run before any signing, so a rejected request signs nothing.
        if (cert == null || signer == null)
            throw new NullParameterException();
        if (type != ESignatureType.TYPE_BES && type != ESignatureType.TYPE_EPES)
            throw new CMSSignatureException("signature type not supported: " + type);
        if (params != null && Boolean.TRUE.equals(params.get(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING)))
            throw new CMSSignatureException("certificate validation before signing is not available");
        // The digest algorithm comes from the signer's signature algorithm and is used both for
        // the message digest and as the SignerInfo's digestAlgorithm.
        SignatureAlg alg = SignatureAlg.fromName(signer.getSignatureAlgorithmStr());
        if (alg == null || alg.getDigestAlg() == null)
            throw new CMSSignatureException("unknown signature algorithm: " + signer.getSignatureAlgorithmStr());
        DigestAlg digestAlg = alg.getDigestAlg();
        try {
            byte[] certDer = cert.getEncoded();
            Certificate c = Certificate.getInstance(certDer);

            ASN1EncodableVector signed = new ASN1EncodableVector();
            ASN1EncodableVector unsigned = new ASN1EncodableVector();
            if (!counter)
                signed.add(new Attribute(CONTENT_TYPE, new DERSet(DATA)));
            // The digester receives the same algorithm, so the digest matches digestAlgorithm.
            signed.add(new Attribute(MESSAGE_DIGEST, new DERSet(new DEROctetString(digester.digest(digestAlg)))));
            IssuerSerial issuerSerial = new IssuerSerial(new GeneralNames(new GeneralName(c.getIssuer())),
                    c.getSerialNumber().getValue());
            // The certificate is identified by its SHA-256 hash together with its issuer and
            // serial.
            ESSCertIDv2 certId = new ESSCertIDv2(DigestUtil.digest(DigestAlg.SHA256, certDer), issuerSerial);
            signed.add(new Attribute(SIGNING_CERTIFICATE_V2, new DERSet(new SigningCertificateV2(certId))));
            if (optionalAttributes != null) {
                for (IAttribute a : optionalAttributes) {
                    // Each optional value is parsed as one ASN.1 object and becomes the
                    // attribute's only value; isSigned decides which set it joins.
                    Attribute attr = new Attribute(new ASN1ObjectIdentifier(join(a.getOID())),
                            new DERSet(ASN1Primitive.fromByteArray(a.getValue())));
                    (a.isSigned() ? signed : unsigned).add(attr);
                }
            }
            DERSet signedAttrs = new DERSet(signed);
            // The signature covers the DER encoding of the signed attributes as a SET, as RFC 5652
            // requires.
            byte[] signature = signer.sign(signedAttrs.getEncoded(ASN1Encoding.DER));
            if (signature == null)
                signature = new byte[0];
            // Raw r||s output from the signer is turned into the DER form that CMS carries.
            if (alg.getAsymmetricAlg() == AsymmetricAlg.ECDSA)
                signature = ecdsaToDer(signature);

            AlgorithmIdentifier digestAlgId = new AlgorithmIdentifier(new ASN1ObjectIdentifier(join(digestAlg.getOID())));
            // RSA identifiers carry NULL parameters; other algorithms carry none.
            AlgorithmIdentifier sigAlgId = alg.getAsymmetricAlg() == AsymmetricAlg.RSA
                    ? new AlgorithmIdentifier(new ASN1ObjectIdentifier(join(alg.getOID())), DERNull.INSTANCE)
                    : new AlgorithmIdentifier(new ASN1ObjectIdentifier(join(alg.getOID())));
            // With issuer and serial number as the SID, BouncyCastle sets the SignerInfo version
            // to 1.
            SignerInfo si = new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(c)), digestAlgId,
                    signedAttrs, sigAlgId, new DEROctetString(signature),
                    unsigned.size() == 0 ? null : new DERSet(unsigned));
            // Counter signers also add their certificate and digest algorithm to the owner's
            // top-level lists.
            owner.addSignerMaterial(certDer, digestAlgId.getEncoded(ASN1Encoding.DER));
            return si.getEncoded(ASN1Encoding.DER);
        } catch (CMSSignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new CMSSignatureException("signer could not be added", e);
        }
    }

    /** A raw r||s ECDSA value as the DER SEQUENCE of two INTEGERs; DER input is left as it is. */
    private static byte[] ecdsaToDer(byte[] sig) throws Exception {
        try {
            // Input that already parses as a SEQUENCE of two INTEGERs is returned unchanged.
            ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(sig));
            if (seq.size() == 2 && seq.getObjectAt(0) instanceof ASN1Integer && seq.getObjectAt(1) instanceof ASN1Integer)
                return sig;
        } catch (Exception e) {
            // not DER: raw r||s
        }
        // Empty or odd-length input cannot be split into equal halves and is returned as it is.
        if (sig.length == 0 || sig.length % 2 != 0)
            return sig;
        // Each half is read as an unsigned big-endian number: a 64-byte value gives r from bytes 0
        // to 31 and s from bytes 32 to 63, and a leading zero is added in DER when the top bit is
        // set.
        int n = sig.length / 2;
        ASN1Encodable[] rs = {
                new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(sig, 0, n))),
                new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(sig, n, sig.length)))};
        return new DERSequence(rs).getEncoded(ASN1Encoding.DER);
    }

    /**
     * For example {1, 2, 840} gives "1.2.840"; an empty array gives "".
     */
    static String join(int[] oid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < oid.length; i++)
            sb.append(i == 0 ? "" : ".").append(oid[i]);
        return sb.toString();
    }

    /**
     * The full OID TLV, so it can be compared byte for byte with an attribute's first child; an
     * IOException here becomes unchecked.
     */
    private static byte[] encodeOID(ASN1ObjectIdentifier oid) {
        try {
            return oid.getEncoded(ASN1Encoding.DER);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
