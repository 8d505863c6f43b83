package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertificate;
import tr.gov.norverix.uekae.esya.asn.x509.Validity;

/**
 * Wrapper class for TBSCertificate ASN structure used in X.509 certificates.
 * 
 *         All supported classes extends {@link BaseASNWrapper} class which
 *         includes the actual ASN object. Every method in any extended class
 *         uses actual ASN instead of deriving it.
 * 
 * 
 */
public class ETBSCertificate extends BaseASNWrapper<TBSCertificate> {

    public ETBSCertificate() {
        super(new TBSCertificate());
        mObject.validity = new Validity();
    }

    /**
     * Creates a TBSCertificate structure with the given parameters
     * @param version
     * @param serialNumber
     * @param algId
     * @param issuer
     * @param notBefore
     * @param notAfter
     * @param subject
     * @param subjectPublicKeyInfo
     * @param issuerUniqueID
     * @param subjectUniqueID
     * @param extensions
     */
    public ETBSCertificate(long version, BigInteger serialNumber, EAlgorithmIdentifier algId, EName issuer,
            Calendar notBefore, Calendar notAfter, EName subject, ESubjectPublicKeyInfo subjectPublicKeyInfo,
            byte[] issuerUniqueID, byte[] subjectUniqueID, EExtensions extensions) {
        this();
        setVersion(version);
        setSerialNumber(serialNumber);
        setSignature(algId);
        setIssuer(issuer);
        setNotBefore(notBefore);
        setNotAfter(notAfter);
        setSubject(subject);
        setSubjectPublicKeyInfo(subjectPublicKeyInfo);
        setIssuerUniqueID(issuerUniqueID);
        setSubjectUniqueID(subjectUniqueID);
        setExtensions(extensions);

    }

    public ETBSCertificate(TBSCertificate anElement) {
        super(anElement);
    }

    /**
     * Returns null if extensions not exists. Otherwise certificate extensions are
     * returned.
     * 
     * @return extensions if exists else null.
     */
    public EExtensions getExtensions() {
        if (mObject.extensions == null)
            return null;
        return new EExtensions(mObject.extensions);
    }

    /**
     * @return ASN issuer name.
     */
    public EName getIssuer() {
        return new EName(mObject.issuer);
    }

    /**
     * Returns the IssuerID field of the structure. This is required in V2 or V3
     * certficate versions only.
     * 
     * @return IssuerID
     */
    public byte[] getIssuerUniqueID() {
        if (mObject.issuerUniqueID == null)
            return null;
        return mObject.issuerUniqueID.value;
    }

    /**
     * Returns the last date in certificate validity period.
     * 
     * @see #getNotBefore()
     * @return not after date.
     */
    public Calendar getNotAfter() {
        return UtilTime.timeToCalendar(mObject.validity.notAfter);
    }

    /**
     * Return the first date in certificate validity period
     * 
     * @return not before
     */
    public Calendar getNotBefore() {
        return UtilTime.timeToCalendar(mObject.validity.notBefore);
    }

    /**
     * @return serial number
     */
    public BigInteger getSerialNumber() {
        return mObject.serialNumber.value;
    }

    /**
     * @return The identifier for the algorithm used by the CA to sign the
     *         certificate.
     */
    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signature);
    }

    /**
     * The identity of the subject entity.
     * 
     * @return certificate subject name
     */
    public EName getSubject() {
        return new EName(mObject.subject);
    }

    /**
     * This field is used to carry the subject's public key, and the identifier
     * of the algorithm with which that key is used.
     * 
     * @return subject public key.
     */
    public ESubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return new ESubjectPublicKeyInfo(mObject.subjectPublicKeyInfo);
    }

    /**
     * Returns the SubjectID field of the structure. This is required in V2 or
     * V3 certficate versions only.
     * 
     * @return SubjectID
     */
    public byte[] getSubjectUniqueID() {
        if (mObject.subjectUniqueID == null)
            return null;
        return mObject.subjectUniqueID.value;
    }

    /**
     * @return certificate version number
     */
    public long getVersion() {
        return mObject.version.value;
    }

    /**
     * @see #getExtensions()
     * @param extensions
     */
    public void setExtensions(EExtensions extensions) {
        mObject.extensions = (extensions == null) ? null : extensions.getObject();
    }

    /**
     * @see #getIssuer()
     * @param issuer
     */
    public void setIssuer(EName issuer) {
        mObject.issuer = issuer.getObject();
    }

    /**
     * @see #getIssuerUniqueID()
     * @param issuerUniqueID
     */
    public void setIssuerUniqueID(byte[] issuerUniqueID) {
        mObject.issuerUniqueID = (issuerUniqueID == null) ? null : new Asn1BitString(issuerUniqueID.length << 3,
                                                                                     issuerUniqueID);
    }

    /**
     * Sets end date in the certificate validity period
     * 
     * @param notAfter
     */
    public void setNotAfter(Calendar notAfter) {
        mObject.validity.notAfter = UtilTime.calendarToTimeFor3280(notAfter);
    }

    /**
     * Sets first date in the certificate validity period
     * 
     * @param notBefore
     */
    public void setNotBefore(Calendar notBefore) {
        mObject.validity.notBefore = UtilTime.calendarToTimeFor3280(notBefore);
    }

    /**
     * @see #getSerialNumber()
     * @param sn
     */
    public void setSerialNumber(BigInteger sn) {
        mObject.serialNumber = new Asn1BigInteger(sn);
    }

    /**
     * @see #getSignatureAlgorithm()
     * @param signature
     */
    public void setSignature(EAlgorithmIdentifier signature) {
        mObject.signature = signature.getObject();
    }

    /**
     * @see #getSubject()
     * @param subjectName
     */
    public void setSubject(EName subjectName) {
        mObject.subject = subjectName.getObject();
    }

    /**
     * @see #getSubjectPublicKeyInfo()
     * @param subjectPublicKeyInfo
     */
    public void setSubjectPublicKeyInfo(ESubjectPublicKeyInfo subjectPublicKeyInfo) {
        mObject.subjectPublicKeyInfo = subjectPublicKeyInfo.getObject();
    }

    /**
     * @see #getSubjectUniqueID()
     * @param subjectUniqueID
     */
    public void setSubjectUniqueID(byte[] subjectUniqueID) {
        mObject.subjectUniqueID = (subjectUniqueID == null) ? null : new Asn1BitString(subjectUniqueID.length << 3,
                                                                                       subjectUniqueID);
    }

    /**
     * @see #getVersion()
     * @param version
     */
    public void setVersion(long version) {
        mObject.version.value = version;
    }
}
