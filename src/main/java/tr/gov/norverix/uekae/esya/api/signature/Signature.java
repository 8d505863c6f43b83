package tr.gov.norverix.uekae.esya.api.signature;

import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.signature.attribute.CertValidationReferences;
import tr.gov.norverix.uekae.esya.api.signature.attribute.CertValidationValues;
import tr.gov.norverix.uekae.esya.api.signature.attribute.SignaturePolicyIdentifier;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampInfo;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;

/**
 * 
 * This interface provides an application programming interface for signing,
 * upgrading signature formats, adding contents to signature objects, adding archive timestamps,
 * and retrieving and verifying signature objects and any related information.
 * <p>
 * The additional information in a <code>Signature</code> can be modified by the following methods:
 * <ul>
 *  <li>Upgrade a <code>Signature</code> to a different format using {@link #upgrade(SignatureType)}.</li>
 *
 *  <li>Add a new archive signature timestamp to a <code>Signature</code>
 *      using {@link #addArchiveTimestamp()}.</li>
 *
 *  <li>Add a new counter signature to a <code>Signature</code>
 *      using {@link #createCounterSignature(ECertificate)}.</li>
 *
 *  <li>Get or set the signature policy using {@link #getSignaturePolicy()}
 *      and {@link #setSignaturePolicy(SignaturePolicyIdentifier)}.</li>
 *
 *  <li>Get or set the signing time using {@link #getSigningTime()}
 *      and {@link #setSigningTime(Calendar)}.</li>
 * </ul>
 *
 * {@link #verify()} method may be called from a <code>Signature</code> object to verify the signature. <br>
 *
 * For a <code>Signature</code> embedded into a container, the
 * {@link #detachFromParent()} method can be called to detach it from its container.<br><br>
 *
 * Retrieving the related information of the <code>Signature</code> is also possible. The following
 * methods can be used to retrieve the related information or the corresponding object:
 * <ul>
 *  <li>{@link #getContents()}</li>
 *  <li>{@link #getUnderlyingObject()}</li>
 *  <li>{@link #getTimestampInfo(TimestampType)}</li>
 *  <li>{@link #getAllTimestampInfos()} </li>
 *  <li>{@link #getSignerCertificate()} </li>
 *  <li>{@link #getCounterSignatures()}
 *  <li>{@link #getCertValidationReferences()} </li>
 *  <li>{@link #getCertValidationValues()}</li>
 *  <li>{@link #getSignatureType()}</li>
 *  <li>{@link #getSignatureFormat()}</li>
 *  <li>{@link #getContainer()}</li>
 *  <li>{@link #getSignatureAlg()}</li>
 * </ul>
 *
 * @see SignatureValidationResult
 *
 */
public interface Signature {

    /**
     * Returns the underlying object used during creation of this <code>Signature</code> object.<br>
     * The returned object can be used according to the returned format by casting it to the returned class.
     *
     * @return underlying object
     */
    Object getUnderlyingObject();

    /**
     * Returns the list of timestamp information objects of the given timestamp type.
     *
     * @param timestampType the timestamp information type of the desired timestamps.
     * @return the list of desired timestamp information objects
     *
     * @see TimestampInfo
     */
    List<TimestampInfo> getTimestampInfo(TimestampType timestampType);


    /**
     * Returns all the timestamp information objects of this <code>Signature</code> object.
     *
     * @return all the timestamp information objects
     *
     * @see TimestampInfo
     */
    List<TimestampInfo> getAllTimestampInfos();

    /**
     * Upgrades a signature object to the given signature type.
     * <p>
     * If the upgrade fails, a <code>SignatureException</code> is thrown.
     *
     * @param signatureType desired signature type
     * @throws SignatureException
     *
     * @see SignatureType
     */
    void upgrade(SignatureType signatureType) throws SignatureException;

    /** Adds a new archive timestamp to the signature.
     * <p>
     * A {@link SignatureException} is thrown if the archive timestamp cannot be successfully added.
     *
     * @throws SignatureException
     */
    void addArchiveTimestamp() throws SignatureException;

    /**
     * Adds the given signable content to this signature.
     *
     * @param signedContent the signable object to add
     * @param isDetached if true, the content will be associated with the signature in a detached way
     *
     * @throws SignatureException
     */
    void addContent(Signable signedContent, boolean isDetached) throws SignatureException;

    /**
     * Detaches this signature from its parent.
     *
     * @throws SignatureException
     */
    void detachFromParent() throws SignatureException;

    /**
     * Returns the signable information of this signature in a list. Signables can be resources of the referenced electronic resources or the binary
     * data of the signed content.
     *
     * <p>
     * For signatures that refer appropriate resources (e.g. resources in a container)
     * a call to {@link Signable#getContent()} may not be successful.
     *
     * @return list of signables
     */
    List<Signable> getContents() throws SignatureException;

    /**
     * Returns the list of counter signature objects.
     *
     * @return the list of counter signatures.
     *
     * @see Signature
     */
    List<Signature> getCounterSignatures();

    /**
     * Returns the parent container of this signature.
     *
     * @return parent container of the signature.
     *
     * @see SignatureContainer
     */
    SignatureContainer getContainer();

    /**
     * Returns the signature type according to the underlying implementation.
     *
     * @return signature type
     *
     * @see SignatureType
     */
    SignatureType getSignatureType();

    /**
     * Signs this signature using the given signer.
     *
     * @param signer the signer used to create the signature value
     * @throws SignatureException
     */
    void sign(BaseSigner signer) throws SignatureException;

    /**
     * Returns the signature format of this signature.
     *
     * @return signature format
     *
     * @see SignatureFormat
     */
    SignatureFormat getSignatureFormat();

    /**
     * Returns the validation reference values of the signature.
     *
     * @return values of validation references
     */
    CertValidationReferences getCertValidationReferences();

    /**
     * Returns the validation values of the signature.
     *
     * @return values of validation values
     */
    CertValidationValues getCertValidationValues();

    /**
     * Returns the time used during signing
     *
     * @return signing time
     */
    Calendar getSigningTime();


    /**
     * Sets the signing time to be used during signing.
     *
     * @param signingTime the time to be used during signing
     */
    void setSigningTime(Calendar signingTime);

    /**
     * Returns the signature policy of the signature
     *
     * @see SignaturePolicyIdentifier
     *
     * @return signature policy
     */
    SignaturePolicyIdentifier getSignaturePolicy();

    /**
     * Sets the signature policy to be used in the signature
     *
     * @param signaturePolicyIdentifier signature policy information to be included in the signature
     *
     * @see SignaturePolicyIdentifier
     */
    void setSignaturePolicy(SignaturePolicyIdentifier signaturePolicyIdentifier);

    /**
     * Returns the signature algorithm
     *
     * @return signature algorithm
     *
     * @see Algorithm
     */
    Algorithm getSignatureAlg();

    /**
     * Returns the signing certificate of the signature
     *
     * @return signing certificate
     */
    ECertificate getSignerCertificate();

    /**
     * Creates a counter signature using the given certificate.
     *
     * @param signerCert the certificate of the signer of the new signature
     * @return counter signature
     */
    Signature createCounterSignature(ECertificate signerCert) throws SignatureException;

    /**
     * Verifies this signature.
     *
     * @return the validation result of the signature
     * @throws SignatureException
     */
    SignatureValidationResult verify() throws SignatureException;
}
