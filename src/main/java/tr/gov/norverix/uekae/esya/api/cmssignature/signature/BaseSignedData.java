/*
 * Holds a SignedData as raw TLV pieces cut out by Der: version, digest algorithms, encapsulated
 * content, certificates and CRLs stay bytes, and each SignerInfo becomes a Signer. addContent sets
 * the encapsulated content. addSigner chooses what to sign and has Signer.build create the
 * SignerInfo, and build calls back addSignerMaterial to extend the shared certificate and digest
 * algorithm lists. Counter signatures go through Signer, which rewrites its own bytes. getEncoded
 * then reassembles every piece in RFC 5652 field order, so content should be added before signers,
 * or addSigner records detached content itself.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

/**
 * A CMS SignedData (RFC 5652) in a ContentInfo. Parsed parts are kept as they were read and
 * written back byte for byte; only new signers and the signers above a new counter signature are
 * encoded anew.
 */
public class BaseSignedData {

    /** 1.2.840.113549.1.7.2 */
    static final byte[] OID_SIGNED_DATA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x02};
    /** 1.2.840.113549.1.7.1 */
    static final byte[] OID_DATA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x01};

    /**
     * Default for a new SignedData; parsing replaces it with the version bytes that were read.
     */
    private byte[] version = {Der.INTEGER, 0x01, 0x01};
    /**
     * Each entry is a whole AlgorithmIdentifier encoding; addSignerMaterial keeps one per
     * algorithm OID.
     */
    private final List<byte[]> digestAlgorithms = new ArrayList<byte[]>();
    /**
     * The whole EncapsulatedContentInfo SEQUENCE; null until content is added or parsed, and then
     * encodeSignedData writes a detached id-data.
     */
    private byte[] encapContentInfo;
    /**
     * The child TLVs of the [0] certificates field, or null when there is none, so no [0] is
     * written; entries that are not SEQUENCEs are skipped by findCertificate.
     */
    private List<byte[]> certificates;
    /**
     * The whole [1] field, tag included, written back unchanged.
     */
    private byte[] crls;
    private final List<Signer> signers = new ArrayList<Signer>();
    /**
     * Set only by addContent; after parsing it stays null and addSigner falls back to the
     * encapsulated octets.
     */
    private ISignable content;

    public BaseSignedData() {
    }

    /**
     * Reads a ContentInfo holding SignedData. Any other input gives NotSignedDataException.
     */
    public BaseSignedData(byte[] signedData) throws NotSignedDataException {
        // Only NotSignedDataException passes through unchanged; Der's IllegalArgumentException,
        // BouncyCastle errors and a StackOverflowError from deeply nested indefinite lengths in
        // Der.end all become NotSignedDataException.
        try {
            parse(signedData);
        } catch (NotSignedDataException e) {
            throw e;
        } catch (Exception | StackOverflowError e) {
            throw new NotSignedDataException("not a CMS SignedData", e);
        }
    }

    private void parse(byte[] data) throws Exception {
        // Rejects trailing bytes after the outer TLV and any length that runs past the array.
        Der.whole(data);
        List<byte[]> ci = Der.children(data);
        // The ContentInfo must be exactly the SignedData OID bytes followed by an explicit [0].
        if (Der.tag(data) != Der.SEQUENCE || ci.size() != 2 || !Arrays.equals(ci.get(0), OID_SIGNED_DATA)
                || Der.tag(ci.get(1)) != Der.CTX0)
            throw new NotSignedDataException("not a CMS SignedData");
        List<byte[]> inner = Der.children(ci.get(1));
        if (inner.size() != 1 || Der.tag(inner.get(0)) != Der.SEQUENCE)
            throw new NotSignedDataException("not a CMS SignedData");
        byte[] sd = inner.get(0);
        // The parsed object is not kept: the call only makes BouncyCastle throw on a SignedData it
        // cannot read.
        SignedData.getInstance(ASN1Primitive.fromByteArray(sd));

        List<byte[]> parts = Der.children(sd);
        int i = 0;
        version = expect(parts, i++, Der.INTEGER);
        digestAlgorithms.addAll(Der.children(expect(parts, i++, Der.SET)));
        encapContentInfo = expect(parts, i++, Der.SEQUENCE);
        // Masking with 0xDF clears the constructed bit, so both 0x80 and 0xA0 count as the
        // optional [0] field, and 0x81 and 0xA1 as [1].
        if (i < parts.size() && (Der.tag(parts.get(i)) & 0xDF) == 0x80)
            certificates = new ArrayList<byte[]>(Der.children(parts.get(i++)));
        if (i < parts.size() && (Der.tag(parts.get(i)) & 0xDF) == 0x81)
            crls = parts.get(i++);
        // Each SignerInfo keeps its own bytes and has no parent, because it is top-level.
        for (byte[] si : Der.children(expect(parts, i++, Der.SET)))
            signers.add(new Signer(this, null, si));
        // Extra fields after the signer set make the input invalid.
        if (i != parts.size())
            throw new NotSignedDataException("not a CMS SignedData");
    }

    /**
     * Returns the field at i when it exists and has the tag; otherwise the input is not a
     * SignedData.
     */
    private static byte[] expect(List<byte[]> parts, int i, int tag) throws NotSignedDataException {
        if (i >= parts.size() || Der.tag(parts.get(i)) != tag)
            throw new NotSignedDataException("not a CMS SignedData");
        return parts.get(i);
    }

    /** Adds the content, encapsulated. */
    public void addContent(ISignable content) throws CMSSignatureException {
        addContent(content, true);
    }

    /**
     * Adds the content of type id-data; inside the SignedData when encapsulate is true, else only
     * its digest is signed (detached).
     */
    public void addContent(ISignable content, boolean encapsulate) throws CMSSignatureException {
        // Replaces any earlier or parsed content; signers already added keep the digest they were
        // built with.
        if (content == null)
            throw new NullParameterException();
        this.content = content;
        // Encapsulated gives SEQUENCE{id-data, [0]{OCTET STRING}}, while detached gives
        // SEQUENCE{id-data} alone.
        if (encapsulate)
            encapContentInfo = Der.tlv(Der.SEQUENCE, OID_DATA,
                    Der.tlv(Der.CTX0, Der.tlv(Der.OCTET_STRING, content.getContentData())));
        else
            encapContentInfo = Der.tlv(Der.SEQUENCE, OID_DATA);
    }

    /**
     * Adds a signer over the content. params may give the content of a detached signature
     * ({@link EParameters#P_EXTERNAL_CONTENT}).
     */
    public void addSigner(ESignatureType type, ECertificate cert, BaseSigner signer,
                          List<IAttribute> optionalAttributes, Map<String, Object> params)
            throws CMSSignatureException {
        // Values under the key that are not ISignable are ignored.
        Object external = params == null ? null : params.get(EParameters.P_EXTERNAL_CONTENT);
        // Chosen in order: external content from params, then added content, then the octets
        // inside a parsed SignedData.
        final ISignable source;
        if (external instanceof ISignable)
            source = (ISignable) external;
        else if (content != null)
            source = content;
        else
            source = encapsulatedContent();
        // Happens for a new object with neither content nor external content, or for a parsed
        // detached signature signed without external content.
        if (source == null)
            throw new CMSSignatureException("no content to sign");
        // With only external content on a new object, it is recorded as detached and also becomes
        // the content for later signers.
        if (encapContentInfo == null)
            addContent(source, false);
        // The digest is computed inside build with the digest algorithm of the signer's signature
        // algorithm; build also adds the certificate and algorithm to this object.
        byte[] si = Signer.build(this, type, cert, signer, optionalAttributes, params, false,
                digestAlg -> source.getMessageDigest(digestAlg));
        signers.add(new Signer(this, null, si));
    }

    /**
     * Returns null when there is no encapsulated content or its [0] eContent is absent;
     * EncapsulatedContentInfo has the ContentInfo shape, so ContentInfo parses it.
     */
    private ISignable encapsulatedContent() throws CMSSignatureException {
        if (encapContentInfo == null)
            return null;
        try {
            ContentInfo eci = ContentInfo.getInstance(ASN1Primitive.fromByteArray(encapContentInfo));
            if (eci.getContent() == null)
                return null;
            return new SignableByteArray(ASN1OctetString.getInstance(eci.getContent()).getOctets());
        } catch (Exception e) {
            throw new CMSSignatureException("content cannot be read", e);
        }
    }

    /** The top-level signers, in order. */
    public List<Signer> getSignerList() {
        // A read-only view that still shows signers added later.
        return Collections.unmodifiableList(signers);
    }

    /** The ContentInfo holding this SignedData. */
    public byte[] getEncoded() {
        // Outer levels are always written with definite lengths, while parsed inner parts keep
        // their original bytes.
        return Der.tlv(Der.SEQUENCE, OID_SIGNED_DATA, Der.tlv(Der.CTX0, encodeSignedData()));
    }

    public ESignedData getSignedData() {
        try {
            // Given the SignedData without its ContentInfo wrapper; failures become unchecked.
            return new ESignedData(encodeSignedData());
        } catch (Exception e) {
            throw new ESYARuntimeException(e);
        }
    }

    private byte[] encodeSignedData() {
        List<byte[]> parts = new ArrayList<byte[]>();
        parts.add(version);
        parts.add(Der.tlv(Der.SET, digestAlgorithms));
        // With no content yet, a detached id-data is written so the structure stays complete.
        parts.add(encapContentInfo != null ? encapContentInfo : Der.tlv(Der.SEQUENCE, OID_DATA));
        if (certificates != null)
            parts.add(Der.tlv(Der.CTX0, certificates));
        if (crls != null)
            parts.add(crls);
        List<byte[]> infos = new ArrayList<byte[]>();
        for (Signer s : signers)
            infos.add(s.getEncoded());
        parts.add(Der.tlv(Der.SET, infos));
        return Der.tlv(Der.SEQUENCE, parts);
    }

    /** Records the certificate and digest algorithm of a new signer. */
    void addSignerMaterial(byte[] certificate, byte[] digestAlgorithm) {
        // The certificate is appended only when no stored entry has the same bytes.
        if (certificates == null)
            certificates = new ArrayList<byte[]>();
        if (!contains(certificates, certificate))
            certificates.add(certificate);
        // Only the algorithm OID is compared, so an identifier with NULL parameters and one
        // without them count as the same, and the first one stays.
        for (byte[] alg : digestAlgorithms)
            if (AlgorithmIdentifier.getInstance(alg).getAlgorithm()
                    .equals(AlgorithmIdentifier.getInstance(digestAlgorithm).getAlgorithm()))
                return;
        digestAlgorithms.add(digestAlgorithm);
    }

    private static boolean contains(List<byte[]> list, byte[] item) {
        for (byte[] b : list)
            if (Arrays.equals(b, item))
                return true;
        return false;
    }

    /** The certificate a signer identifier names, or null. */
    ECertificate findCertificate(SignerIdentifier sid) {
        // Returns the first stored certificate that matches, in list order.
        if (certificates == null)
            return null;
        for (byte[] der : certificates) {
            // Other certificate choices are tagged, not SEQUENCEs, and cannot match.
            if (Der.tag(der) != Der.SEQUENCE)
                continue;
            try {
                Certificate c = Certificate.getInstance(der);
                boolean match;
                // A tagged SID carries a subject key identifier; otherwise it carries issuer and
                // serial number.
                if (sid.isTagged()) {
                    byte[] ski = ASN1OctetString.getInstance(sid.getId()).getOctets();
                    SubjectKeyIdentifier own = SubjectKeyIdentifier.fromExtensions(c.getTBSCertificate().getExtensions());
                    // A certificate without a subject key identifier extension never matches a key
                    // identifier SID.
                    match = own != null && Arrays.equals(own.getKeyIdentifier(), ski);
                } else {
                    IssuerAndSerialNumber ias = IssuerAndSerialNumber.getInstance(sid.getId());
                    match = ias.getName().equals(c.getIssuer()) && ias.getSerialNumber().equals(c.getSerialNumber());
                }
                // Exceptions while reading one entry move the search on to the next certificate.
                if (match)
                    return new ECertificate(der);
            } catch (Exception e) {
                // not a readable certificate: go on with the next one
            }
        }
        return null;
    }
}
