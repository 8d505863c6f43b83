/*
 * Checks that the message imprint inside a timestamp token matches the data that the token should
 * cover in a CMS signature. _check first confirms that the token's encapsulated content type is
 * TSTInfo and decodes it. It then compares the hashed message with a digest supplied through the
 * checker parameters, and only rebuilds the covered bytes itself when they differ.
 * getDigestInputStream chooses the builder from the timestamp type given to the constructor: raw
 * content, the signature value, ES-C or reference attributes, an archive stream, or an archive v3
 * hash stream. The archive builders use the token's genTime so that archive timestamps not older
 * than it are left out, and the ESA case gets a second attempt that re-parses stored encoded bytes
 * field by field.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1TagMatchFailedException;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EATSHashIndex;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.tools.CombinedInputStream;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.DigestAlgorithmIdentifiers;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoices;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * Each instance is bound to one timestamp token and one timestamp type; the Signer passed to
 * _check supplies the signer info whose covered data is rebuilt.
 */
public class TimeStampMessageDigestChecker extends BaseChecker {

    protected static Logger logger = LoggerFactory.getLogger(TimeStampMessageDigestChecker.class);

    /**
     * Signed data of the timestamp token under check. Its TSTInfo gives the hashed message and the
     * genTime cutoff for archive timestamps, and its first signer info gives the ATS hash index
     * for v3 archives.
     */
    private ESignedData signedData;

    /**
     * Selects which builder getDigestInputStream uses. A value that matches none of its six
     * branches yields no stream and therefore a digest calculation error.
     */
    private Types.TS_Type tsType;


    /**
     * Both values are stored as given; nothing is decoded until _check runs.
     */
    public TimeStampMessageDigestChecker(Types.TS_Type tsType, ESignedData signedData) {
        this.tsType = tsType;
        this.signedData = signedData;
    }

    /**
     * Supplies the data that a content timestamp covers: the embedded content of the signed data
     * from the parameters when present, otherwise the detached ISignable's stream, otherwise null.
     */
    private InputStream getContentStream() {

        // This local variable shadows the field, so the content comes from the signed data in the
        // parameters and not from the timestamp token held by the checker.
        ESignedData signedData = (ESignedData) getParameters().get(decodeString(12084, -17999));


        byte[] content = signedData.getEncapsulatedContentInfo().getContent();

        if (content != null) {
            try {
                // ByteArrayInputStream wraps the content array without copying it.
                return new ByteArrayInputStream(content);
            } catch (Exception e) {
                throw e;
            }
        } else {
            // Detached case: if the ISignable cannot open a stream, the failure is only logged and
            // null is returned, which _check reports as a digest calculation error.
            ISignable data = (ISignable) getParameters().get(decodeString(12095, 28149));
            if (data != null) {
                try {
                    return data.getAsInputStream();
                } catch (Exception e) {
                    logger.warn(decodeString(12093, -16872), e);
                }
            }
            return null;
        }
    }

    /**
     * Builds the stream for an archive timestamp v3 digest: the content type, the digest of the content,
     * the signer info fields and the ATS hash index.
     */
    private InputStream buildHashInputStream(SignedData signedData,
                                             SignerInfo signerInfo, DigestAlg messageDigest) throws CMSSignatureException {
        // The encoded eContentType object identifier, with its own tag, is the first part of the
        // hashed material.
        byte[] contentTypeAsBytes = encodeContentType(signedData);

        ISignable signable = null;
        // For detached content the ISignable parameter is required; without it the method returns
        // null before the signer info is encoded.
        if ((signedData.encapContentInfo.eContent == null)) {
            try {
                // The parameter lookup is guarded; a failing lookup is logged and treated as
                // having no ISignable.
                signable = (ISignable) getParameters().get(decodeString(12095, 28149));
            } catch (Exception e) {
                logger.warn(decodeString(12093, -16872), e);
            }

            if (signable == null) {
                return null;
            }
        }

        // Holds the signer info fields except the unsigned attributes; it is null when a required
        // field is missing.
        byte[] signerInfoAsBytes = encodeSignerInfoForDigest(signerInfo);

        // This call comes before the null checks below, so a missing or unencodable ATS hash index
        // throws ESYARuntimeException out of this method instead of returning null.
        byte[] digestValuesAsBytes = getAtsHashIndex();

        // Both encodings are required; without either one the build stops with null.
        if ((contentTypeAsBytes == null) || (signerInfoAsBytes == null)) {
            return null;
        }
        // Parts are added in the order content type, content digest, signer info fields, ATS hash
        // index, and the verified digest depends on that order.
        CombinedInputStream digestCRSsMaterial = new CombinedInputStream();

        try {
            digestCRSsMaterial.addInputStream(new ByteArrayInputStream(contentTypeAsBytes));

            if ((signable != null) && (signable != null)) {
                try {
                    // For detached content the ISignable computes the content digest itself with
                    // the token's algorithm, so only the digest bytes, not the content, enter the
                    // stream.
                    byte[] dataToSign = signable.getMessageDigest(messageDigest);
                    digestCRSsMaterial.addInputStream(new ByteArrayInputStream(dataToSign));
                } catch (Exception e) {
                    throw new ESYARuntimeException(decodeString(12073, -18421), e);
                }
            } else {
                try {
                    // Embedded content is digested here with the same algorithm; for example, a
                    // SHA-256 token puts 32 digest bytes in this position.
                    digestCRSsMaterial.addInputStream(new ByteArrayInputStream(DigestUtil.digest(messageDigest,
                            signedData.encapContentInfo.eContent.value)));
                } catch (Exception e) {
                    throw new ESYARuntimeException(decodeString(12069, 6004), e);
                }
            }

            digestCRSsMaterial.addInputStream(new ByteArrayInputStream(signerInfoAsBytes));

            digestCRSsMaterial.addInputStream(new ByteArrayInputStream(digestValuesAsBytes));

        } catch (Exception e) {
            // Any exception while adding parts, including the ESYARuntimeException thrown above,
            // ends up here. It is logged, and the stream holding the parts added so far is still
            // returned.
            logger.error(decodeString(12065, -19870), e);
        } finally {
            try {
                digestCRSsMaterial.close();
            } catch (IOException e) {
                logger.warn(decodeString(12068, 9898), e);
            }
        }

        return digestCRSsMaterial;
    }


    /**
     * Builds the stream for an archive timestamp digest: the encapsulated content info, the detached content
     * if there is one, the certificates, the revocation info and the signer info without later archive timestamps.
     */
    private InputStream buildArchiveStream(SignedData signedData, byte[] unsignedAttrs
            , SignerInfo signerInfo) throws CMSSignatureException {

        // Unlike the v3 builder, this encodes the whole encapsulated content info, with its own
        // SEQUENCE tag and length.
        byte[] contentTypeAsBytes = encodeEncapContent(signedData);

        ISignable signable = null;
        // Same detached-content rule as the v3 builder: no eContent and no ISignable parameter
        // gives null.
        if ((signedData.encapContentInfo.eContent == null)) {
            try {
                signable = (ISignable) getParameters().get(decodeString(12095, 28149));
            } catch (Exception e) {
                logger.warn(decodeString(12093, -16872), e);
            }

            if (signable == null) {
                return null;
            }
        }

        // Each of these returns null when encoding fails. That includes a SignedData with no such
        // set, because calling encode on a null field throws NullPointerException inside the
        // encoder's try.
        byte[] certificatesAsBytes = encodeCertificates(signedData.certificates);

        byte[] revocationsAsBytes = encodeRevocationInfo(signedData.crls);

        // Null here makes the whole stream null, for example when the token's TSTInfo or an
        // archive attribute cannot be decoded.
        byte[] unsignedAttributesAsBytes = encodeWithoutArchiveTimeStamps(signerInfo);

        if ((contentTypeAsBytes == null) || (unsignedAttributesAsBytes == null)) {
            return null;
        }
        CombinedInputStream digestCRSsMaterial = new CombinedInputStream();

        try {
            // With detached content, the encoded encapsulated content info is followed by the full
            // content stream from the ISignable; with embedded content it stands alone.
            if (signable != null) {
                digestCRSsMaterial.addInputStream(new ByteArrayInputStream(contentTypeAsBytes));
                try {
                    digestCRSsMaterial.addInputStream(signable.getAsInputStream());
                } catch (IOException e) {
                    throw new CMSSignatureException(e);
                }
            } else {
                digestCRSsMaterial.addInputStream(new ByteArrayInputStream(contentTypeAsBytes));
            }

            // Whichever of the tagged certificate and revocation sets could be encoded is added,
            // certificates first; when neither could be encoded, both are skipped.
            if ((certificatesAsBytes != null) && (revocationsAsBytes != null)) {
                digestCRSsMaterial.addInputStream(new ByteArrayInputStream(certificatesAsBytes));
                digestCRSsMaterial.addInputStream(new ByteArrayInputStream(revocationsAsBytes));
            } else if ((certificatesAsBytes == null) && (revocationsAsBytes != null)) {
                digestCRSsMaterial.addInputStream(new ByteArrayInputStream(revocationsAsBytes));
            } else if ((certificatesAsBytes != null) && (revocationsAsBytes == null)) {
                digestCRSsMaterial.addInputStream(new ByteArrayInputStream(certificatesAsBytes));
            }

            // The signer info, stripped of archive timestamps that are not older than this token,
            // is always the last part.
            digestCRSsMaterial.addInputStream(new ByteArrayInputStream(unsignedAttributesAsBytes));
        } catch (Exception e) {
            // Failures while adding parts are logged, and the partly built stream is returned.
            logger.error(decodeString(12088, 24571), e);
        } finally {
            try {
                digestCRSsMaterial.close();
            } catch (IOException e) {
                logger.warn(decodeString(12068, 9898), e);
            }
        }

        return digestCRSsMaterial;
    }

    /**
     * Second attempt for archive timestamps: it re-parses encoded bytes stored under a parameter
     * key instead of re-encoding decoded objects, so each field keeps its original byte layout.
     */
    private InputStream getSignerInfoStream(SignerInfo signerInfo) throws CMSSignatureException {

        // extractContentValue parses these bytes as a ContentInfo that wraps the signed data.
        byte[] unsignedAttributes = (byte[]) getParameters().get(decodeString(12080, -26959));

        return buildTimeStampStream(unsignedAttributes, signerInfo);
    }

    /**
     * Builds the stream whose digest is covered by the timestamp, depending on the timestamp type.
     */
    private InputStream getDigestInputStream(SignerInfo signerInfo, DigestAlg messageDigest) throws CMSSignatureException {

        // The branches below are separate ifs, but each compares tsType with a different constant,
        // so at most one of them assigns the stream.
        InputStream digestinputdata = null;

        //#1 content timestamp
        if (tsType == Types.TS_Type.CONTENT) {
            digestinputdata = getContentStream();
        }
        //#2 signature timestamp
        if (tsType == Types.TS_Type.EST) {
            // A signature timestamp covers only the bytes of the signature OCTET STRING value,
            // without its tag or length.
            digestinputdata = new ByteArrayInputStream(signerInfo.signature.value);
        }
        //#3 ES-C timestamp
        if (tsType == Types.TS_Type.ESC) {
            // buildTimeStampInput returns null when an attribute is missing. Wrapping null in
            // ByteArrayInputStream throws NullPointerException, which _check catches and reports
            // as a digest calculation error.
            digestinputdata = new ByteArrayInputStream(buildTimeStampInput(signerInfo));
        }
        //#4 timestamp over the references only
        if (tsType == Types.TS_Type.ES_REFS) {
            // encodeCertRevocationRefs can also return null, which leads to the same
            // NullPointerException path into _check's error handling.
            digestinputdata = new ByteArrayInputStream(encodeCertRevocationRefs(signerInfo));
        }


        //#5 archive timestamp
        if (tsType == Types.TS_Type.ESA) {
            // For the archive stream, the signed data and the unsigned attribute bytes come from
            // the checker parameters under separate keys, not from the field.
            ESignedData signedData = (ESignedData) getParameters().get(decodeString(12074, -2949));
            byte[] unsignedAttributes = (byte[]) getParameters().get(decodeString(12082, -28326));
            digestinputdata = buildArchiveStream(signedData.getObject(), unsignedAttributes, signerInfo);
        }

        //#6 archive timestamp v3
        if (tsType == Types.TS_Type.ESAv3) {
            ESignedData data = (ESignedData) getParameters().get(decodeString(12084, -17999));
            // The v3 builder also needs the token's hash algorithm, because it digests the content
            // itself instead of streaming it.
            digestinputdata = buildHashInputStream(data.getObject(), signerInfo, messageDigest);
        }

        return digestinputdata;
    }


    /**
     * builds the list/stream to be calculated
     */
    private InputStream buildTimeStampStream(byte[] unsignedAttrs, SignerInfo signerInfo) throws CMSSignatureException {
        // This stream is filled with raw byte ranges copied from the stored encoding, so each part
        // keeps exactly the stored bytes, including any encoding that is not DER.
        CombinedInputStream input = new CombinedInputStream();
        // Only decides which message is logged if closing the stream fails.
        boolean contentMissing = false;
        try {
            try {

                // The stored bytes are a ContentInfo. This call yields the complete encoding of
                // its inner SignedData, starting with the SEQUENCE tag matched next.
                byte[] unsignedAttributeAsBytes = extractContentValue(unsignedAttrs);

                Asn1BerDecodeBuffer signedSignedDataBuffer =
                        new Asn1BerDecodeBuffer(unsignedAttributeAsBytes);

                //Look whether the next element is decoded properly or not. Each problem is reported with an exception.
                int size = matchTag(signedSignedDataBuffer, Asn1Tag.SEQUENCE);

                // The context limits the SignedData fields to the outer length that matchTag
                // returned.
                Asn1BerDecodeContext signedDataContext = new Asn1BerDecodeContext(signedSignedDataBuffer, size);

                IntHolder decodedLength = new IntHolder();

                // version and digestAlgorithms are decoded only to move the buffer past them;
                // neither one is added to the stream.
                if (signedDataContext.matchElemTag((short) 0x00, (short) 0x00,
                        /*INT TAG*/ 2, decodedLength, false)) {
                } else {
                    throw new Asn1MissingRequiredException(signedSignedDataBuffer);
                }
                CMSVersion version = new CMSVersion();
                try {
                    version.decode(signedSignedDataBuffer, true, decodedLength.value);
                } catch (Exception e) {
                    throw e;
                }

                if (signedDataContext.matchElemTag((short) 0x00, (short) 0x20,
                        /*SET TAG*/ 17, decodedLength, false)) {
                } else {
                    throw new Asn1MissingRequiredException(signedSignedDataBuffer);
                }

                DigestAlgorithmIdentifiers digestAlgorithms = new DigestAlgorithmIdentifiers();

                try {
                    digestAlgorithms.decode(signedSignedDataBuffer, true, decodedLength.value);
                } catch (Exception e) {
                    throw e;
                }

                // getByteCount gives the number of bytes consumed so far. Because the buffer reads
                // unsignedAttributeAsBytes from its start, these offsets index that array
                // directly.
                int startPos = signedSignedDataBuffer.getByteCount();

                if (signedDataContext.matchElemTag((short) 0x00, (short) 0x20,
                        /*SEQUENCE TAG*/ 16, decodedLength, false)) {
                } else {
                    throw new Asn1MissingRequiredException(signedSignedDataBuffer);
                }

                EncapsulatedContentInfo encapContentInfo = new EncapsulatedContentInfo();
                try {
                    encapContentInfo.decode(signedSignedDataBuffer, true, decodedLength.value);
                } catch (Exception e) {
                    throw e;
                }

                // endPos is the offset just past the encapsulated content info.
                int endPos = signedSignedDataBuffer.getByteCount();

                //encapsulated content is present
                if (encapContentInfo.eContent != null) {
                    // Embedded content: the raw encapsulated content info, from its tag to the end
                    // of its contents, is covered.
                    input.addInputStream(new ByteArrayInputStream(unsignedAttributeAsBytes, startPos, endPos - startPos));
                } else {
                    // Detached content: only the ISignable's stream is covered, not the
                    // encapsulated content info bytes, and a missing ISignable makes the method
                    // return null.
                    ISignable signable = null;
                    try {
                        signable = (ISignable) getParameters().get(decodeString(12085, 19609));
                    } catch (Exception e) {
                        logger.warn(decodeString(12093, -16872), e);
                    }
                    if (signable == null) {
                        contentMissing = true;
                        return null;
                    }
                    input.addInputStream(signable.getAsInputStream());
                }

                // Certificates and revocation info are both optional. When one is absent, startPos
                // equals endPos and a zero-length part is added, for example the range 1200 to
                // 1200.
                startPos = signedSignedDataBuffer.getByteCount();

                if (signedDataContext.matchElemTag((short) 0x80, (short) 0x20,
                        /*[0] TAG*/ 0, decodedLength, true)) {
                    CertificateSet certificates = new CertificateSet();
                    try {
                        certificates.decode(signedSignedDataBuffer, false, decodedLength.value);
                        // A length of -9999 marks an indefinite-length encoding, so the
                        // end-of-contents octets are consumed and fall inside the copied range.
                        if (decodedLength.value == -9999) {
                            matchTag(signedSignedDataBuffer, Asn1Tag.EOC);
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }

                endPos = signedSignedDataBuffer.getByteCount();

                // This range is copied whether or not the [0] set was present, so the part may be
                // empty.
                input.addInputStream(new ByteArrayInputStream(unsignedAttributeAsBytes, startPos, endPos - startPos));

                startPos = signedSignedDataBuffer.getByteCount();

                if (signedDataContext.matchElemTag((short) 0x80, (short) 0x20,
                        /*[1] TAG*/ 1, decodedLength, true)) {
                    RevocationInfoChoices crls = new RevocationInfoChoices();
                    try {
                        crls.decode(signedSignedDataBuffer, false, decodedLength.value);
                        if (decodedLength.value == -9999) {
                            matchTag(signedSignedDataBuffer, Asn1Tag.EOC);
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }

                endPos = signedSignedDataBuffer.getByteCount();

                // The revocation range follows the certificate range and may also be empty.
                input.addInputStream(new ByteArrayInputStream(unsignedAttributeAsBytes, startPos, endPos - startPos));


                // The SET of signer infos comes next. Every entry is decoded to move the buffer
                // forward, but only entries whose signer identifier equals the checked signer's
                // are passed on.
                int size1 = matchTag(signedSignedDataBuffer, Asn1Tag.SET);

                Asn1BerDecodeContext signedDataContext2 = new Asn1BerDecodeContext(signedSignedDataBuffer, size1);

                SignerInfo in = null;
                byte[] signerInfoAsBytes = null;

                // this signer's SignerInfo is appended without the archive timestamps newer than this one
                while (!signedDataContext2.expired()) {
                    in = new SignerInfo();

                    // The offsets taken around each decode give the exact byte range of that
                    // signer info within the stored encoding.
                    startPos = signedSignedDataBuffer.getByteCount();

                    // Decoding with true reads the signer info's own SEQUENCE tag, so the range
                    // includes that tag.
                    in.decode(signedSignedDataBuffer, true, 0);

                    endPos = signedSignedDataBuffer.getByteCount();

                    // The comparison uses ESignerInfo's equality of signer identifiers, built anew
                    // from the checked signer on each pass.
                    ESignerInfo info = new ESignerInfo(signerInfo);
                    if (new ESignerInfo(in).getSignerIdentifier().equals(info.getSignerIdentifier())) {
                        // The copied bytes are the signer info's full encoding, which
                        // appendSignedContent splits into fields again; if several entries match,
                        // the fields of each are added in SET order.
                        signerInfoAsBytes = new byte[endPos - startPos];
                        System.arraycopy(unsignedAttributeAsBytes, startPos, signerInfoAsBytes, 0, endPos - startPos);

                        appendSignedContent(signerInfoAsBytes, input);
                    }
                }

            } catch (Exception e) {
                // Any parsing or reading failure is wrapped as CMSSignatureException, which _check
                // reports as a digest calculation error.
                throw new CMSSignatureException(decodeString(12064, 2044), e);
            }


        } finally {
            try {
                input.close();
            } catch (IOException e) {
                // Failures on close are only logged; the message differs when the detached content
                // was missing.
                logger.warn(contentMissing ? decodeString(12092, 29235) : decodeString(12068, 9898), e);
            }
        }

        return input;
    }

    /**
     * Unwraps an archive timestamp attribute: its value is a ContentInfo whose content is the
     * token's SignedData, and the TSTInfo is decoded from that. Any failure becomes ESYAException.
     */
    private TSTInfo extractTstInfo(Attribute attribute) throws ESYAException {
        try {
            ContentInfo contentInfo = new ContentInfo();
            byte[] _attrVal = _getAttributeValue(attribute);
            Asn1DerDecodeBuffer buffer = new Asn1DerDecodeBuffer(_attrVal);
            contentInfo.decode(buffer);

            SignedData signedData = new SignedData();
            buffer.reset();
            signedData.decode(new Asn1DerDecodeBuffer(contentInfo.content.value));

            return decodeTstInfo(signedData);
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Adds one signer info to the stream field by field as raw byte ranges. It leaves out the
     * outer SEQUENCE header and the [1] header of the unsigned attributes, and drops each archive
     * timestamp attribute whose genTime is not strictly before this token's.
     */
    private void appendSignedContent(byte[] signerInfoAsBytes, CombinedInputStream content1) throws ESYAException {
        try {

            // The genTime of the token under check is the cutoff for the archive timestamp
            // attributes below.
            TSTInfo tstInfo = decodeTstInfo(signedData.getObject());

            // The signer info bytes are read with a DER buffer, and offsets index
            // signerInfoAsBytes from 0.
            Asn1DerDecodeBuffer signedSignedDataBuffer =
                    new Asn1DerDecodeBuffer(signerInfoAsBytes);

            //Look whether the next element is decoded properly or not. Each problem is reported with an exception.
            int size = matchTag(signedSignedDataBuffer, Asn1Tag.SEQUENCE);

            Asn1BerDecodeContext signedDataContext = new Asn1BerDecodeContext(signedSignedDataBuffer, size);

            IntHolder decodedLength = new IntHolder();

            // startPos is taken after the outer header, so the SEQUENCE tag and length never reach
            // the stream.
            int startPos = signedSignedDataBuffer.getByteCount();

            if (signedDataContext.matchElemTag((short) 0x00, (short) 0x00,
                    /*INT TAG*/ 2, decodedLength, false)) {
            } else {
                throw new Asn1MissingRequiredException(signedSignedDataBuffer);
            }


            CMSVersion version = new CMSVersion();
            try {
                version.decode(signedSignedDataBuffer, true, decodedLength.value);
            } catch (Exception e) {
                throw e;
            }

            // The version range covers its INTEGER tag, length and value.
            int endPos = signedSignedDataBuffer.getByteCount();

            content1.addInputStream(new ByteArrayInputStream(signerInfoAsBytes, startPos, endPos - startPos));

            startPos = signedSignedDataBuffer.getByteCount();

            //Tag can be [0] or SEQUENCE
            if (!signedDataContext.expired()) {
                // The signer identifier is a CHOICE, either an issuerAndSerialNumber SEQUENCE or a
                // primitive [0] subjectKeyIdentifier, so its tag is peeked instead of matched.
                Asn1Tag tag = signedSignedDataBuffer.peekTag();
                if (tag.equals((short) 0x00, (short) 0x20, /*SEQUENCE TAG*/ 16) || tag.equals((short) 0x80, (short) 0x00, /*[0] TAG*/ 0)) {

                    SignerIdentifier sid = new SignerIdentifier();
                    try {
                        // Decoding moves past the chosen alternative, and the copied range
                        // includes its tag.
                        sid.decode(signedSignedDataBuffer, true, decodedLength.value);
                    } catch (Exception e) {
                        throw e;
                    }
                } else {
                    throw new Asn1MissingRequiredException(signedSignedDataBuffer);
                }

            } else {
                throw new Asn1MissingRequiredException(signedSignedDataBuffer);
            }

            endPos = signedSignedDataBuffer.getByteCount();

            content1.addInputStream(new ByteArrayInputStream(signerInfoAsBytes, startPos, endPos - startPos));

            startPos = signedSignedDataBuffer.getByteCount();

            if (signedDataContext.matchElemTag((short) 0x00, (short) 0x20,
                    /*SEQUENCE TAG*/ 16, decodedLength, false)) {

                AlgorithmIdentifier digestAlgorithm = new AlgorithmIdentifier();
                try {
                    digestAlgorithm.decode(signedSignedDataBuffer, true, decodedLength.value);
                } catch (Exception e) {
                    throw e;
                }

                endPos = signedSignedDataBuffer.getByteCount();

                content1.addInputStream(new ByteArrayInputStream(signerInfoAsBytes, startPos, endPos - startPos));

            } else {
                throw new Asn1MissingRequiredException(signedSignedDataBuffer);
            }

            startPos = signedSignedDataBuffer.getByteCount();

            // Signed attributes are optional. When present, the [0] tag and everything up to its
            // end are copied, including the end-of-contents octets of an indefinite length.
            if (signedDataContext.matchElemTag((short) 0x80, (short) 0x20,
                    /*[0] TAG*/ 0, decodedLength, true)) {
                SignedAttributes signedAttributes = new SignedAttributes();
                try {
                    // Decoding uses false because the [0] tag already read replaces the SET tag.
                    signedAttributes.decode(signedSignedDataBuffer, false, decodedLength.value);
                    if (decodedLength.value == -9999) {
                        matchTag(signedSignedDataBuffer, Asn1Tag.EOC);
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

            endPos = signedSignedDataBuffer.getByteCount();

            content1.addInputStream(new ByteArrayInputStream(signerInfoAsBytes, startPos, endPos - startPos));

            startPos = signedSignedDataBuffer.getByteCount();

            if (signedDataContext.matchElemTag((short) 0x00, (short) 0x20,
                    /*SEQUENCE TAG*/ 16, decodedLength, false)) {
                // The signature algorithm must come next, and its SEQUENCE is copied whole.
                AlgorithmIdentifier idEncryption = new AlgorithmIdentifier();
                try {
                    idEncryption.decode(signedSignedDataBuffer, true, decodedLength.value);
                }
                catch (Exception e) {
                    throw e;
                }

                endPos = signedSignedDataBuffer.getByteCount();

                content1.addInputStream(new ByteArrayInputStream(signerInfoAsBytes, startPos, endPos - startPos));
            } else {
                throw new Asn1MissingRequiredException(signedSignedDataBuffer);
            }

            startPos = signedSignedDataBuffer.getByteCount();

            // The signature OCTET STRING is copied with its tag and length.
            if (signedDataContext.matchElemTag((short) 0x00, (short) 0x00,
                    /*OCTET STRING TAG*/ 4, decodedLength, false)) {
                Asn1OctetString encryptedDigest = new Asn1OctetString();
                try {
                    encryptedDigest.decode(signedSignedDataBuffer, true, decodedLength.value);
                } catch (Exception e) {
                    throw e;
                }
            } else {
                throw new Asn1MissingRequiredException(signedSignedDataBuffer);
            }

            endPos = signedSignedDataBuffer.getByteCount();

            content1.addInputStream(new ByteArrayInputStream(signerInfoAsBytes, startPos, endPos - startPos));

            startPos = signedSignedDataBuffer.getByteCount();

            int size2 = 0;
            Asn1BerDecodeContext signedDataContext2 = null;

            // The [1] unsigned attributes are optional; each attribute is decoded on its own so
            // that it can be included or skipped individually.
            if (signedDataContext.matchElemTag((short) 0x80, (short) 0x20,
                    /*[1]*/ 1, decodedLength, true)) {
                size2 = decodedLength.value;

                signedDataContext2 = new Asn1BerDecodeContext(signedSignedDataBuffer, size2);
                while (!signedDataContext2.expired()) {

                    // Each attribute is a SEQUENCE decoded with its own tag, so its range is the
                    // whole attribute.
                    Attribute attr = new Attribute();

                    startPos = signedSignedDataBuffer.getByteCount();

                    attr.decode(signedSignedDataBuffer, true, 0);

                    endPos = signedSignedDataBuffer.getByteCount();

                    // archive timestamps are only kept when they are older than this timestamp
                    if (attr.type.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2) || attr.type.equals(AttributeOIDs.id_aa_ets_archiveTimestamp)
                            || attr.type.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3)) {
                        // An archive attribute whose token cannot be decoded throws and fails the
                        // whole stream instead of being skipped.
                        TSTInfo currTstInfo = extractTstInfo(attr);

                        // The comparison is strict: with the token at 11:00, an archive timestamp
                        // at 10:00 is kept, while ones at 11:00 or 12:00 are dropped.
                        if (currTstInfo.genTime.getTime().before(tstInfo.genTime.getTime())) {

                            content1.addInputStream(new ByteArrayInputStream(signerInfoAsBytes, startPos, endPos - startPos));
                        }
                    } else {
                        // Every attribute that is not an archive timestamp is kept unchanged.
                        content1.addInputStream(new ByteArrayInputStream(signerInfoAsBytes, startPos, endPos - startPos));
                    }

                }

                if (size2 == -9999) {
                    matchTag(signedSignedDataBuffer, Asn1Tag.EOC);
                }

                if (decodedLength.value == -9999) {
                    matchTag(signedSignedDataBuffer, Asn1Tag.EOC);
                }
            }

            // no known SignerInfo field may follow the unsigned attributes
            if (!signedDataContext.expired()) {
                Asn1Tag nextTag = signedSignedDataBuffer.peekTag();
                if (nextTag.equals((short) 0x00, (short) 0x00, 2) || nextTag.equals((short) 0x00, (short) 0x20, 16)
                        || nextTag.equals((short) 0x80, (short) 0x20, 0) || nextTag.equals((short) 0x00, (short) 0x00, 4)
                        || nextTag.equals((short) 0x80, (short) 0x20, 1)) {
                    throw new Asn1SeqOrderException();
                }
            }

            // For an indefinite-length signer info, the closing end-of-contents octets are
            // consumed last.
            if (size == -9999) {
                matchTag(signedSignedDataBuffer, Asn1Tag.EOC);
            }
        } catch (Exception e) {
            // Every failure, including a tag mismatch, a field out of order or an archive
            // timestamp that cannot be decoded, is rethrown as ESYAException and wrapped again by
            // buildTimeStampStream.
            throw new ESYAException(e);
        }

    }

    /**
     * Encodes the contents of the certificate set and wraps them in a constructed [0] tag, byte
     * 0xA0, matching its place in SignedData; returns null on any failure.
     */
    private byte[] encodeCertificates(CertificateSet certificates) {
        byte[] certificatesAsBytes = null;
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            // encode with false writes the contents without the SET tag and returns their length,
            // which encodeTagAndLength then prefixes. The DER buffer fills backwards, so the tag
            // ends up in front.
            buffer.encodeTagAndLength((short) 0x80, (short) 0x20, /*[0]*/ 0, certificates.encode(buffer, false));
            certificatesAsBytes = buffer.getMsgCopy();
        } catch (Exception e) {
            logger.warn(decodeString(12093, -16872), e);
            return null;
        }
        return certificatesAsBytes;
    }


    /**
     * Same pattern for revocation info, with a constructed [1] tag, byte 0xA1; returns null on
     * failure.
     */
    private byte[] encodeRevocationInfo(RevocationInfoChoices crls) {
        byte[] revocationsAsBytes = null;
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            buffer.encodeTagAndLength((short) 0x80, (short) 0x20, /*[1]*/ 1, crls.encode(buffer, false));
            revocationsAsBytes = buffer.getMsgCopy();
        } catch (Exception e) {
            logger.warn(decodeString(12093, -16872), e);
            return null;
        }
        return revocationsAsBytes;


    }

    /**
     * Encodes the encapsulated content info with its SEQUENCE tag; a failure is thrown as
     * ESYARuntimeException instead of being returned as null.
     */
    private byte[] encodeEncapContent(SignedData signedData) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        try {
            signedData.encapContentInfo.encode(buffer);
        } catch (Exception e) {
            throw new ESYARuntimeException(decodeString(12081, 5342), e);
        }
        return buffer.getMsgCopy();
    }

    /**
     * Parses a ContentInfo SEQUENCE made of a content type identifier and an explicit [0] content,
     * and returns the complete encoding of that content; returns null on any failure.
     */
    private byte[] extractContentValue(byte[] unsignedAttrs) {
        try {

            Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(unsignedAttrs);

            //Look whether the next element is decoded properly or not. Each problem is reported with an exception.
            int size = matchTag(buffer, Asn1Tag.SEQUENCE);

            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, size);

            IntHolder decodedLength = new IntHolder();

            if (context.matchElemTag((short) 0x00, (short) 0x00,
                    /*OBJECT ID TAG*/ 6, decodedLength, false)) {
            } else {
                throw new Asn1MissingRequiredException(buffer);
            }

            // The content type is decoded to move the buffer forward but is not checked.
            Asn1ObjectIdentifier signedAttrType = new Asn1ObjectIdentifier();
            try {
                signedAttrType.decode(buffer, true, decodedLength.value);
            } catch (Exception e) {
                throw e;
            }

            if (context.matchElemTag((short) 0x80, (short) 0x20, /*[0]*/ 0, decodedLength, true)) {
            } else {
                throw new Asn1MissingRequiredException(buffer);
            }

            Asn1OpenType content = new Asn1OpenType();

            try {
                // Open type decoding with length 0 reads the next complete element, so
                // content.value holds its tag, length and contents.
                content.decode(buffer, true, 0);
                // For an indefinite-length [0] wrapper, the end-of-contents octets after the
                // content are consumed.
                if (decodedLength.value == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                }
            } catch (Exception e) {
                throw e;
            }

            return content.value;
        } catch (Exception e) {
            logger.warn(decodeString(12093, -16872), e);
            return null;
        }
    }

    /**
     * Returns a new array with bytes1 followed by bytes2; for example, 3 and 2 bytes give 5, with
     * bytes2 starting at index 3. Neither input may be null.
     */
    private byte[] concatBytes(byte[] bytes1, byte[] bytes2) {
        byte[] concatedBytes = new byte[bytes1.length + bytes2.length];

        System.arraycopy(bytes1, 0, concatedBytes, 0, bytes1.length);
        System.arraycopy(bytes2, 0, concatedBytes, bytes1.length, bytes2.length);

        return concatedBytes;
    }

    /**
     * Encodes the first ATS hash index attribute value from the first signer info of the timestamp
     * token in the field, not of the signer being validated. Any exception during lookup or
     * encoding becomes ESYARuntimeException.
     */
    private byte[] getAtsHashIndex() {

        Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        try {
            EAttribute attr = signedData.getSignerInfo(0).getUnsignedAttribute(AttributeOIDs.id_aa_ATSHashIndex).get(0);
            EATSHashIndex ets = new EATSHashIndex(attr.getValue(0));
            // The value is re-encoded with its own tag, not copied from stored bytes.
            ets.getObject().encode(encodeBuffer);
        } catch (Exception e) {
            throw new ESYARuntimeException(decodeString(12076, -26858), e);
        }

        return encodeBuffer.getMsgCopy();
    }

    /**
     * Encodes only the eContentType object identifier with its tag; failures are thrown as
     * ESYARuntimeException.
     */
    private byte[] encodeContentType(SignedData signedData) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        try {
            signedData.encapContentInfo.eContentType.encode(buffer);
        } catch (Exception e) {
            throw new ESYARuntimeException(decodeString(12094, 15576), e);
        }

        return buffer.getMsgCopy();
    }


    /**
     * builds the list to be calculated
     */
    private byte[] buildTimeStampInput(SignerInfo signerInfo) {
        // The covered bytes are the raw signature value followed by the signature timestamp,
        // certificate reference and revocation reference attributes.
        byte[] signatureValue = signerInfo.signature.value;
        byte[] unsignedAttributesAsBytes = null;
        byte[] certificatesAsBytes = null;
        byte[] revocationsAsBytes = null;

        Attribute sigAndRefsTimeStamp = null;
        Attribute certVals = null;
        Attribute revVals = null;

        // If an attribute type occurs more than once, the last occurrence wins. A null unsigned
        // attribute set throws NullPointerException here, outside the try.
        for (Attribute attr : signerInfo.unsignedAttrs.elements) {
            if (attr.type.equals(AttributeOIDs.id_aa_signatureTimeStampToken)) {
                sigAndRefsTimeStamp = attr;
            } else if (attr.type.equals(AttributeOIDs.id_aa_ets_certificateRefs)) {
                certVals = attr;
            } else if (attr.type.equals(AttributeOIDs.id_aa_ets_revocationRefs)) {
                revVals = attr;
            }
        }

        try {
            Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();

            // Each attribute is encoded without its outer SEQUENCE tag and length, and the buffer
            // is reset so the next copy holds only the next attribute.
            if (sigAndRefsTimeStamp != null) {
                sigAndRefsTimeStamp.encode(encodeBuffer, false);
                unsignedAttributesAsBytes = encodeBuffer.getMsgCopy();
                encodeBuffer.reset();
            } else {
                // Each missing attribute is logged and ends the method with null.
                logger.error(decodeString(12087, 13177));
                return null;
            }

            if (certVals != null) {
                certVals.encode(encodeBuffer, false);
                certificatesAsBytes = encodeBuffer.getMsgCopy();
                encodeBuffer.reset();
            } else {
                logger.error(decodeString(12071, -13316));
                return null;
            }

            if (revVals != null) {
                // No reset follows this last encoding because the buffer is not used again.
                revVals.encode(encodeBuffer, false);
                revocationsAsBytes = encodeBuffer.getMsgCopy();
            } else {
                logger.error(decodeString(12089, 21631));
                return null;
            }

        } catch (Exception e) {
            logger.warn(decodeString(12093, -16872), e);
            return null;
        }

        // Only signatureValue can still be null here, since each attribute branch returns early
        // when its attribute is absent.
        if ((signatureValue == null) || (unsignedAttributesAsBytes == null) ||
                (certificatesAsBytes == null) || (revocationsAsBytes == null)) {
            return null;
        }
        // Result layout is the signature value and then the three attribute encodings in that
        // order; for example, 256, 4000, 300 and 500 bytes give 5056 bytes.
        return concatBytes(concatBytes(concatBytes(signatureValue, unsignedAttributesAsBytes), certificatesAsBytes), revocationsAsBytes);
    }

    /**
     * Decodes the TSTInfo from the eContent of the given SignedData; an absent eContent or a bad
     * encoding becomes ESYAException.
     */
    private TSTInfo decodeTstInfo(SignedData signed) throws ESYAException {
        try {
            TSTInfo tstInfo = new TSTInfo();
            Asn1DerDecodeBuffer buffer = new Asn1DerDecodeBuffer(signed.encapContentInfo.eContent.value);
            tstInfo.decode(buffer);
            return tstInfo;
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }


    /**
     * The covered bytes for a references timestamp are the certificate reference attribute
     * followed by the revocation reference attribute, each without its outer tag. Returns null
     * when either is missing or cannot be encoded.
     */
    private byte[] encodeCertRevocationRefs(SignerInfo signerInfo) {
        byte[] certificatesAsBytes = null;
        byte[] revocationsAsBytes = null;

        Attribute certVals = null;
        Attribute revVals = null;

        for (Attribute attr : signerInfo.unsignedAttrs.elements) {
            if (attr.type.equals(AttributeOIDs.id_aa_ets_certificateRefs)) {
                certVals = attr;
            } else if (attr.type.equals(AttributeOIDs.id_aa_ets_revocationRefs)) {
                revVals = attr;
            }
        }

        try {
            Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();

            if (certVals != null) {
                certVals.encode(encodeBuffer, false);
                certificatesAsBytes = encodeBuffer.getMsgCopy();
                encodeBuffer.reset();
            } else {
                logger.error(decodeString(12090, -13647));
                return null;
            }

            if (revVals != null) {
                revVals.encode(encodeBuffer, false);
                revocationsAsBytes = encodeBuffer.getMsgCopy();
            } else {
                logger.error(decodeString(12091, 17822));
                return null;
            }

        } catch (Asn1Exception e) {
            // Only Asn1Exception is caught here, unlike buildTimeStampInput, which catches every
            // exception.
            logger.warn(decodeString(12070, -11223), e);
            return null;
        }

        if ((certificatesAsBytes == null) || (revocationsAsBytes == null)) {
            return null;
        }
        return concatBytes(certificatesAsBytes, revocationsAsBytes);
    }

    /**
     * Encodes the signer info after filtering archive timestamp attributes by the token's genTime,
     * using the same strict rule as appendSignedContent; returns null on any failure.
     */
    private byte[] encodeWithoutArchiveTimeStamps(SignerInfo signerInfo) {
        TSTInfo tstInfo = null;
        try {
            tstInfo = decodeTstInfo(signedData.getObject());

            // Holds the original array so it can be restored after encoding.
            Attribute[] attributes = signerInfo.unsignedAttrs.elements;

            List<Attribute> newAttributes = new ArrayList<Attribute>();

            for (Attribute attr : attributes) {
                if (attr.type.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2) || attr.type.equals(AttributeOIDs.id_aa_ets_archiveTimestamp)
                        || attr.type.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3)) {

                    // Uses the same decoding as appendSignedContent; a failure here goes to the
                    // catch and yields null.
                    TSTInfo currTstInfo = extractTstInfo(attr);

                    if (currTstInfo.genTime.getTime().before(tstInfo.genTime.getTime())) {
                        newAttributes.add(attr);
                    }
                } else {
                    newAttributes.add(attr);
                }
            }

            // The filtered array replaces the original in the signer info only for the encode
            // call, and the original array is put back right after.
            Attribute[] newAttrs = newAttributes.toArray(new Attribute[0]);

            signerInfo.unsignedAttrs.elements = newAttrs;
            Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
            // false leaves out the signer info's outer SEQUENCE tag and length.
            signerInfo.encode(encodeBuffer, false);

            signerInfo.unsignedAttrs.elements = attributes;

            return encodeBuffer.getMsgCopy();
        } catch (Exception e) {
            logger.error(decodeString(12078, -10360), e);
            return null;
        }

    }

    /**
     * Encodes version, sid, digestAlgorithm, the optional signed attributes, signatureAlgorithm
     * and signature, leaving out the unsigned attributes and the outer SEQUENCE header. Returns
     * null when a required field is missing or encoding fails.
     */
    private byte[] encodeSignerInfoForDigest(SignerInfo signerInfo) {
        try {
            Asn1DerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();

            // the DER buffer is filled back to front, so the fields are encoded in reverse order

            if (signerInfo.signature != null) {
                // These fields are encoded with true so that each keeps its own tag.
                signerInfo.signature.encode(encodeBuffer, true);
            } else {
                // A missing required field throws, the catch below logs it, and the method returns
                // null.
                throw new Asn1MissingRequiredException(decodeString(12079, 13586));
            }

            if (signerInfo.signatureAlgorithm != null) {
                signerInfo.signatureAlgorithm.encode(encodeBuffer, true);
            } else {
                throw new Asn1MissingRequiredException(decodeString(12083, -24446));
            }

            //signedAttributes is optional field
            if (signerInfo.signedAttrs != null) {
                // Signed attributes get the constructed [0] tag, byte 0xA0, around their contents.
                encodeBuffer.encodeTagAndLength((short) 0x80, (short) 0x20, /*[0]*/ 0, signerInfo.signedAttrs.encode(encodeBuffer, false));
            }

            if (signerInfo.digestAlgorithm != null) {
                signerInfo.digestAlgorithm.encode(encodeBuffer, true);
            } else {
                throw new Asn1MissingRequiredException(decodeString(12067, 22213));
            }
            if (signerInfo.sid != null) {
                signerInfo.sid.encode(encodeBuffer, true);
            } else {
                throw new Asn1MissingRequiredException(decodeString(12086, 7477));
            }
            if (signerInfo.version != null) {
                signerInfo.version.encode(encodeBuffer, true);
            } else {
                throw new Asn1MissingRequiredException(decodeString(12075, 13778));
            }

            return encodeBuffer.getMsgCopy();
        } catch (Exception e) {
            logger.error(decodeString(12066, 28635), e);
        }

        return null;
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult checkerResult) {
        checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_MESSAGE_DIGEST_CHECKER),TimeStampMessageDigestChecker.class );

        //check signedData
        try {

            // A token whose encapsulated content type is not TSTInfo fails at once, before any
            // decoding.
            if (!signedData.getEncapsulatedContentInfo().getContentType().equals(AttributeOIDs.id_ct_TSTInfo)) {
                // This message text comes from decodeString, not from the i18n bundle used for the
                // other messages.
                checkerResult.addMessage(new ValidationMessage(decodeString(12072, 29783)));
                return false;
            }
        } catch (Exception e) {
            throw e;
        }

        ETSTInfo tstInfo = null;

        //decode TST Info from EncapsulatedContent of signed data
        try {
            // getContent returns the raw TSTInfo encoding that ETSTInfo decodes; a decode failure
            // is reported and fails the check.
            tstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
        } catch (Exception e) {
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_DECODE_ERROR), e));
            return false;
        }

        //compare hashedMessage with the expected digest

        try {
            // The hashed message is the digest that the timestamp authority signed.
            byte[] tsinfoDigest = tstInfo.getHashedMessage();

            // A digest given through the parameters is tried first, and when it equals the hashed
            // message no stream is built. A missing digest does not match a hashed message that is
            // present, so the stream is then built.
            byte[] calculatedDigest = (byte[]) getParameters().get(decodeString(12077, -19621));

            //if hashedMessage is not equal to the calculated Digest
            if (!Arrays.equals(tsinfoDigest, calculatedDigest)) {
                //recompute the digest from the signature
                DigestAlg messageDigest =
                        DigestAlg.fromOID(tstInfo.getHashAlgorithm().getObject().algorithm.value);

                // The token's hash algorithm decides how the covered data is digested, so a
                // SHA-256 token is checked against a SHA-256 digest.
                InputStream inputStream = getDigestInputStream(signer.getSignerInfo().getObject(), messageDigest);
                if (inputStream == null) {
                    checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_DIGEST_CALCULATION_ERROR)));
                    return false;
                }

                if (!_checkDigest(tsinfoDigest, inputStream, messageDigest)) {
                    //for archive timestamps, retry with the stream built from the stored attribute
                    if (tsType == Types.TS_Type.ESA) {
                        // The ESA retry parses the stored encoding instead of re-encoding objects,
                        // so stored bytes that differ from their DER re-encoding can still match.
                        inputStream = getSignerInfoStream(signer.getSignerInfo().getObject());
                        if (!_checkDigest(tsinfoDigest, inputStream, messageDigest)) {
                            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_UNSUCCESSFUL)));
                            return false;
                        }
                    } else {
                        checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_UNSUCCESSFUL)));
                        return false;
                    }
                }
            }
        }
        catch (Exception e) {
            // Every exception from the comparison steps, including NullPointerException from a
            // null builder result, is reported as a digest calculation error.
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_DIGEST_CALCULATION_ERROR), e));
            return false;
        }


        //success if reached here
        checkerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        // Reached only when the parameter digest or a rebuilt stream matched; the status is set to
        // SUCCESS before the message is added.
        checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_SUCCESSFUL)));
        return true;
    }
    /**
     * Convenience form that takes the class, form and id code from an Asn1Tag.
     */
    protected int matchTag(Asn1BerDecodeBuffer bb, Asn1Tag matchTo)
            throws Asn1Exception, IOException {
        return matchTag(bb, matchTo.mClass, matchTo.mForm, matchTo.mIDCode);
    }

    /**
     * Reads the next tag and length and returns the length, which the EOC checks in this class
     * treat as -9999 for indefinite-length elements. A different tag throws
     * Asn1TagMatchFailedException carrying both the expected and the found tag.
     */
    protected int matchTag(Asn1BerDecodeBuffer bb, short mClass, short mForm,
                           int mIDCode) throws Asn1Exception, IOException
    {
        IntHolder len = new IntHolder();
        Asn1Tag decoded = new Asn1Tag();
        // bb.matchTag fills decoded with the tag actually read and len with its length.
        if (!bb.matchTag(mClass, mForm, mIDCode, decoded, len))
            throw new Asn1TagMatchFailedException(bb, new Asn1Tag(mClass, mForm,
                    mIDCode), decoded);
        return len.value;
    }
    /**
     * Both tables have 32 slots, one per string index, and decodedStrings caches results so each
     * slot is computed at most once.
     */
    private final static String[] encryptedStrings = new String[32];
    private final static String[] decodedStrings = new String[32];
    /**
     * Returns the string for an index, computing it on first use from encryptedStrings with the
     * seed and then caching it.
     */
    private static String decodeString(final int index, final int seed) {
        // Every index used in this class lies between 12064 and 12095, and XOR with 0x2f2b maps
        // that range onto slots 0 to 31; for example, 12084 is 0x2f34, which gives slot 0x1f, that
        // is 31.
        final int key = ((index ^ 0x2f2b) & 0xffff);
        if (decodedStrings[key] == null) {
            String str = encryptedStrings[key];
            char[] charArr = str.toCharArray();
            int s=0;
            // The low byte of the first char selects s from cases 0 to 254; a low byte of 255
            // falls to the default.
            switch(((int)charArr[0])&0xff) {
                case 0:
                    s=101;
                    break;
                case 1:
                    s=117;
                    break;
                case 2:
                    s=26;
                    break;
                case 3:
                    s=86;
                    break;
                case 4:
                    s=148;
                    break;
                case 5:
                    s=45;
                    break;
                case 6:
                    s=85;
                    break;
                case 7:
                    s=210;
                    break;
                case 8:
                    s=150;
                    break;
                case 9:
                    s=166;
                    break;
                case 10:
                    s=119;
                    break;
                case 11:
                    s=145;
                    break;
                case 12:
                    s=34;
                    break;
                case 13:
                    s=52;
                    break;
                case 14:
                    s=245;
                    break;
                case 15:
                    s=24;
                    break;
                case 16:
                    s=31;
                    break;
                case 17:
                    s=40;
                    break;
                case 18:
                    s=9;
                    break;
                case 19:
                    s=154;
                    break;
                case 20:
                    s=217;
                    break;
                case 21:
                    s=233;
                    break;
                case 22:
                    s=204;
                    break;
                case 23:
                    s=82;
                    break;
                case 24:
                    s=165;
                    break;
                case 25:
                    s=14;
                    break;
                case 26:
                    s=8;
                    break;
                case 27:
                    s=207;
                    break;
                case 28:
                    s=5;
                    break;
                case 29:
                    s=48;
                    break;
                case 30:
                    s=142;
                    break;
                case 31:
                    s=77;
                    break;
                case 32:
                    s=21;
                    break;
                case 33:
                    s=192;
                    break;
                case 34:
                    s=201;
                    break;
                case 35:
                    s=68;
                    break;
                case 36:
                    s=215;
                    break;
                case 37:
                    s=0;
                    break;
                case 38:
                    s=164;
                    break;
                case 39:
                    s=22;
                    break;
                case 40:
                    s=75;
                    break;
                case 41:
                    s=225;
                    break;
                case 42:
                    s=247;
                    break;
                case 43:
                    s=171;
                    break;
                case 44:
                    s=33;
                    break;
                case 45:
                    s=112;
                    break;
                case 46:
                    s=100;
                    break;
                case 47:
                    s=122;
                    break;
                case 48:
                    s=55;
                    break;
                case 49:
                    s=134;
                    break;
                case 50:
                    s=51;
                    break;
                case 51:
                    s=255;
                    break;
                case 52:
                    s=161;
                    break;
                case 53:
                    s=191;
                    break;
                case 54:
                    s=146;
                    break;
                case 55:
                    s=203;
                    break;
                case 56:
                    s=187;
                    break;
                case 57:
                    s=141;
                    break;
                case 58:
                    s=176;
                    break;
                case 59:
                    s=3;
                    break;
                case 60:
                    s=220;
                    break;
                case 61:
                    s=178;
                    break;
                case 62:
                    s=135;
                    break;
                case 63:
                    s=102;
                    break;
                case 64:
                    s=149;
                    break;
                case 65:
                    s=213;
                    break;
                case 66:
                    s=227;
                    break;
                case 67:
                    s=197;
                    break;
                case 68:
                    s=190;
                    break;
                case 69:
                    s=57;
                    break;
                case 70:
                    s=221;
                    break;
                case 71:
                    s=67;
                    break;
                case 72:
                    s=109;
                    break;
                case 73:
                    s=205;
                    break;
                case 74:
                    s=188;
                    break;
                case 75:
                    s=137;
                    break;
                case 76:
                    s=61;
                    break;
                case 77:
                    s=254;
                    break;
                case 78:
                    s=155;
                    break;
                case 79:
                    s=73;
                    break;
                case 80:
                    s=144;
                    break;
                case 81:
                    s=143;
                    break;
                case 82:
                    s=238;
                    break;
                case 83:
                    s=162;
                    break;
                case 84:
                    s=39;
                    break;
                case 85:
                    s=173;
                    break;
                case 86:
                    s=17;
                    break;
                case 87:
                    s=25;
                    break;
                case 88:
                    s=208;
                    break;
                case 89:
                    s=46;
                    break;
                case 90:
                    s=107;
                    break;
                case 91:
                    s=246;
                    break;
                case 92:
                    s=232;
                    break;
                case 93:
                    s=152;
                    break;
                case 94:
                    s=89;
                    break;
                case 95:
                    s=10;
                    break;
                case 96:
                    s=74;
                    break;
                case 97:
                    s=241;
                    break;
                case 98:
                    s=115;
                    break;
                case 99:
                    s=88;
                    break;
                case 100:
                    s=195;
                    break;
                case 101:
                    s=56;
                    break;
                case 102:
                    s=172;
                    break;
                case 103:
                    s=219;
                    break;
                case 104:
                    s=38;
                    break;
                case 105:
                    s=116;
                    break;
                case 106:
                    s=212;
                    break;
                case 107:
                    s=170;
                    break;
                case 108:
                    s=163;
                    break;
                case 109:
                    s=156;
                    break;
                case 110:
                    s=29;
                    break;
                case 111:
                    s=20;
                    break;
                case 112:
                    s=50;
                    break;
                case 113:
                    s=121;
                    break;
                case 114:
                    s=79;
                    break;
                case 115:
                    s=168;
                    break;
                case 116:
                    s=186;
                    break;
                case 117:
                    s=198;
                    break;
                case 118:
                    s=158;
                    break;
                case 119:
                    s=133;
                    break;
                case 120:
                    s=66;
                    break;
                case 121:
                    s=69;
                    break;
                case 122:
                    s=43;
                    break;
                case 123:
                    s=200;
                    break;
                case 124:
                    s=206;
                    break;
                case 125:
                    s=132;
                    break;
                case 126:
                    s=80;
                    break;
                case 127:
                    s=167;
                    break;
                case 128:
                    s=110;
                    break;
                case 129:
                    s=157;
                    break;
                case 130:
                    s=84;
                    break;
                case 131:
                    s=194;
                    break;
                case 132:
                    s=123;
                    break;
                case 133:
                    s=28;
                    break;
                case 134:
                    s=15;
                    break;
                case 135:
                    s=113;
                    break;
                case 136:
                    s=189;
                    break;
                case 137:
                    s=216;
                    break;
                case 138:
                    s=126;
                    break;
                case 139:
                    s=41;
                    break;
                case 140:
                    s=175;
                    break;
                case 141:
                    s=214;
                    break;
                case 142:
                    s=58;
                    break;
                case 143:
                    s=160;
                    break;
                case 144:
                    s=23;
                    break;
                case 145:
                    s=114;
                    break;
                case 146:
                    s=180;
                    break;
                case 147:
                    s=59;
                    break;
                case 148:
                    s=4;
                    break;
                case 149:
                    s=62;
                    break;
                case 150:
                    s=131;
                    break;
                case 151:
                    s=231;
                    break;
                case 152:
                    s=83;
                    break;
                case 153:
                    s=136;
                    break;
                case 154:
                    s=177;
                    break;
                case 155:
                    s=64;
                    break;
                case 156:
                    s=249;
                    break;
                case 157:
                    s=229;
                    break;
                case 158:
                    s=181;
                    break;
                case 159:
                    s=92;
                    break;
                case 160:
                    s=95;
                    break;
                case 161:
                    s=218;
                    break;
                case 162:
                    s=248;
                    break;
                case 163:
                    s=211;
                    break;
                case 164:
                    s=53;
                    break;
                case 165:
                    s=60;
                    break;
                case 166:
                    s=174;
                    break;
                case 167:
                    s=224;
                    break;
                case 168:
                    s=108;
                    break;
                case 169:
                    s=96;
                    break;
                case 170:
                    s=49;
                    break;
                case 171:
                    s=98;
                    break;
                case 172:
                    s=235;
                    break;
                case 173:
                    s=244;
                    break;
                case 174:
                    s=253;
                    break;
                case 175:
                    s=90;
                    break;
                case 176:
                    s=193;
                    break;
                case 177:
                    s=234;
                    break;
                case 178:
                    s=128;
                    break;
                case 179:
                    s=159;
                    break;
                case 180:
                    s=70;
                    break;
                case 181:
                    s=196;
                    break;
                case 182:
                    s=228;
                    break;
                case 183:
                    s=19;
                    break;
                case 184:
                    s=120;
                    break;
                case 185:
                    s=236;
                    break;
                case 186:
                    s=7;
                    break;
                case 187:
                    s=2;
                    break;
                case 188:
                    s=147;
                    break;
                case 189:
                    s=103;
                    break;
                case 190:
                    s=30;
                    break;
                case 191:
                    s=237;
                    break;
                case 192:
                    s=151;
                    break;
                case 193:
                    s=153;
                    break;
                case 194:
                    s=111;
                    break;
                case 195:
                    s=76;
                    break;
                case 196:
                    s=138;
                    break;
                case 197:
                    s=35;
                    break;
                case 198:
                    s=209;
                    break;
                case 199:
                    s=94;
                    break;
                case 200:
                    s=169;
                    break;
                case 201:
                    s=130;
                    break;
                case 202:
                    s=54;
                    break;
                case 203:
                    s=32;
                    break;
                case 204:
                    s=250;
                    break;
                case 205:
                    s=16;
                    break;
                case 206:
                    s=93;
                    break;
                case 207:
                    s=104;
                    break;
                case 208:
                    s=252;
                    break;
                case 209:
                    s=124;
                    break;
                case 210:
                    s=11;
                    break;
                case 211:
                    s=78;
                    break;
                case 212:
                    s=106;
                    break;
                case 213:
                    s=140;
                    break;
                case 214:
                    s=240;
                    break;
                case 215:
                    s=222;
                    break;
                case 216:
                    s=230;
                    break;
                case 217:
                    s=183;
                    break;
                case 218:
                    s=65;
                    break;
                case 219:
                    s=44;
                    break;
                case 220:
                    s=42;
                    break;
                case 221:
                    s=202;
                    break;
                case 222:
                    s=36;
                    break;
                case 223:
                    s=129;
                    break;
                case 224:
                    s=118;
                    break;
                case 225:
                    s=71;
                    break;
                case 226:
                    s=139;
                    break;
                case 227:
                    s=125;
                    break;
                case 228:
                    s=13;
                    break;
                case 229:
                    s=12;
                    break;
                case 230:
                    s=27;
                    break;
                case 231:
                    s=226;
                    break;
                case 232:
                    s=185;
                    break;
                case 233:
                    s=47;
                    break;
                case 234:
                    s=184;
                    break;
                case 235:
                    s=37;
                    break;
                case 236:
                    s=18;
                    break;
                case 237:
                    s=81;
                    break;
                case 238:
                    s=105;
                    break;
                case 239:
                    s=1;
                    break;
                case 240:
                    s=179;
                    break;
                case 241:
                    s=182;
                    break;
                case 242:
                    s=243;
                    break;
                case 243:
                    s=127;
                    break;
                case 244:
                    s=87;
                    break;
                case 245:
                    s=251;
                    break;
                case 246:
                    s=6;
                    break;
                case 247:
                    s=91;
                    break;
                case 248:
                    s=199;
                    break;
                case 249:
                    s=72;
                    break;
                case 250:
                    s=99;
                    break;
                case 251:
                    s=63;
                    break;
                case 252:
                    s=223;
                    break;
                case 253:
                    s=242;
                    break;
                case 254:
                    s=97;
                    break;
                default:
                    s=239;
                    break;
            }
            // The seed's low byte and the byte above it, each reduced by s modulo 256, start the
            // two running keys. For example, low 16 bits of 0x1234 with s equal to 0x10 give k1
            // 0x24 and k2 0x02; a negative seed contributes only its low 16 bits.
            int k1 = (seed & 0xff) - s;
            if (k1 < 0) k1+=256;
            int k2 = ((seed&0xffff) >>> 8) - s;
            if (k2 < 0) k2+=256;
            // Even positions use k1 and odd positions use k2. After each char, its key becomes the
            // char just produced XOR the key rotated by three bits within 8 bits, so each key
            // carries state forward from earlier chars of the same parity.
            for (int i=0; i<charArr.length; ++i) {
                if ((i % 2)==0)
                    k1 = ((charArr[i]=(char)(charArr[i]^k1)) ^ (k1>>>3 | k1<<5))&0xff;
                else
                    k2 = ((k2<<5 | k2>>>3) ^ (charArr[i]=(char)(charArr[i]^k2)))&0xff;
            }
            // The result is interned and stored, so later calls with the same index return the
            // same instance without recomputing it.
            decodedStrings[key] = (new String(charArr)).intern();
        }
        return decodedStrings[key];
    }
    static {
        // the string table is packed as length-prefixed chunks, each masked with a rotating 7-step key
        String packed = "";
        // In the first part, chunks are read until the position passes 832. The first chunk is 7
        // chars long, and each later length is the char stored just after the previous chunk.
        int packedLength = 832;
        int chunkLength = 7;
        int position = -1;
        int slot = 0;
        boolean lastPart = false;
        while (true) {
            // start skips the length char; on the first pass position is -1, so reading begins at
            // 0.
            int start = position + 1;
            char[] chunk = packed.substring(start, start + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles through 3, 90, 111, 71, 111, 1 and 28 by char position within
                // the chunk.
                switch (k % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 3:
                        mask = 71;
                        break;
                    case 5:
                        mask = 1;
                        break;
                    case 6:
                        mask = 28;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                chunk[k] = (char) (chunk[k] ^ mask);
                k++;
            } while (k < chunk.length);
            // Chunks fill encryptedStrings in order, one slot each.
            encryptedStrings[slot++] = new String(chunk).intern();
            // position lands on the char just after the chunk, which holds the next chunk's
            // length.
            position = start + chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
            } else if (!lastPart) {
                lastPart = true;
                packed = "";
                packedLength = 32;
                chunkLength = 18;
                position = -1;
            } else {
                break;
            }
        }
    }
}
