package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509.Version;
import tr.gov.norverix.uekae.esya.asn.x509._SeqOfTBSCertList_revokedCertificates_element;

/**
 * Wrapper for ASN structure TBSCertList (to be signed certificate list).
 * 
 * 
 */

public class ETBSCertList extends BaseASNWrapper<TBSCertList> {

    /**
     * Constructs a default certificate list object.
     */
    public ETBSCertList() {
        super(new TBSCertList());
    }

    /**
     * Constructs a to be signed certificate revocation list object.
     * 
     * @param version
     * @param signature
     * @param issuer
     * @param thisUpdate
     * @param nextUpdate
     * @param revokedCertificates
     * @param crlExtensions
     */
    public ETBSCertList(long version, EAlgorithmIdentifier signature, EName issuer, Calendar thisUpdate,
            Calendar nextUpdate, ERevokedCertificateElement[] revokedCertificates, EExtensions crlExtensions) {

        super(new TBSCertList(version, signature.getObject(), issuer.getObject(), UtilTime.calendarToTimeFor3280(thisUpdate),
                              UtilTime.calendarToTimeFor3280(nextUpdate),
                              new _SeqOfTBSCertList_revokedCertificates_element((TBSCertList_revokedCertificates_element[]) unwrapArray(revokedCertificates)),
                              crlExtensions.getObject()));
    }

    /**
     * Constructs a TBSCertList wrapper from an ASN TBSCertList object.
     * 
     * @param toBeSignedCertList
     */
    public ETBSCertList(TBSCertList toBeSignedCertList) {
        super(toBeSignedCertList);
    }

    /**
     * This optional field is used to return the sequence of cRL extensions or
     * enhancements.
     * 
     * This returns null if this field is empty.
     * 
     * @return EExtensions
     */
    public EExtensions getCrlExtensions() {
        if (mObject.crlExtensions == null) {
            return null;
        }
        return new EExtensions(mObject.crlExtensions);
    }

    /**
     * The issuer contains the name of the certification authority which issued the
     * CRL.
     * 
     * @return EName
     */
    public EName getIssuer() {
        return new EName(mObject.issuer);
    }

    /**
     * This method returns the list of revoked certificates.
     * 
     * @return ERevokedCertificateElement[]
     */
    public ERevokedCertificateElement[] getRevokedCertificates() {
        return wrapArray(mObject.revokedCertificates.elements, ERevokedCertificateElement.class);
    }

    /**
     * The signature field should contain the algorithm identifier for the
     * algorithm used by the CA to sign the CRL. This field must contain the same
     * algorithm identifier as the signatureAlgorithm field in the
     * <code> Certificate </code> object of a CertificateList.
     * 
     * @return EAlgorithmIdentifier
     */
    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signature);
    }

    /**
     * The version field describes the version of the CRL format. When extensions
     * are used, the version must be v2 (integer 0x1). For v1 CRLs, the version
     * should be omitted from the CertificateList.
     * 
     * @return EVersion
     */
    public EVersion getVersion() {
        if (mObject.version == null) {
            return null;
        }
        return new EVersion(mObject.version.value);
    }

    /**
     * The nextUpdate field is optional and is used to return the date at which
     * the next CRL will be issued. The date may be specified according to
     * <code> Time </code> ASN data type.
     * 
     * @return ETime
     */
    public ETime nextUpdate() {
        if (mObject.nextUpdate == null) {
            return null;
        }
        return new ETime(mObject.nextUpdate);
    }

    /**
     * @see #getCrlExtensions
     * @param crlExtensions
     */
    public void setCrlExtensions(EExtensions crlExtensions) {
        if (crlExtensions == null) {
            mObject.crlExtensions = null;
            return;
        }
        mObject.crlExtensions = crlExtensions.getObject();
    }

    /**
     * This sets the <code> EName </code> ASN data type of the CA issuing the CRL.
     * @see #getIssuer
     * @param issuer
     */
    public void setIssuer(EName issuer) {
        mObject.issuer = issuer.getObject();
    }

    /**
     * This sets the next update time, converted to the <code> Time </code> data type
     * as RFC 3280 requires. A null value clears the field.
     *
     * @param nextUpdate
     */
    public void setNextUpdate(Calendar nextUpdate) {
        if (nextUpdate == null) {
            mObject.nextUpdate = null;
            return;
        }
        mObject.nextUpdate = UtilTime.calendarToTimeFor3280(nextUpdate);
    }

    /**
     * @see #getRevokedCertificates
     * @param revokedCertificates
     */
    public void setRevokedCertificates(ERevokedCertificateElement[] revokedCertificates) {
        if (revokedCertificates == null) {
            mObject.revokedCertificates = null;
            return;
        }
        mObject.revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element(
                                                                                                        (TBSCertList_revokedCertificates_element[]) unwrapArray(revokedCertificates));
    }

    /**
     * @see #getSignatureAlgorithm
     * @param signatureAlgorithm
     */
    public void setSignatureAlgorithm(EAlgorithmIdentifier signatureAlgorithm) {
        mObject.signature = signatureAlgorithm.getObject();
    }

    /**
     * This sets the this update time, converted to the <code> Time </code> data type
     * as RFC 3280 requires.
     * 
     * @param thisUpdate
     */
    public void setThisUpdate(Calendar thisUpdate) {
        mObject.thisUpdate = UtilTime.calendarToTimeFor3280(thisUpdate);
    }

    /**
     * @see #getVersion
     * @param version
     */
    public void setVersion(long version) {
        mObject.version = new Version(version);
    }

    /**
     * @see #getVersion
     * @param version
     */
    public void setVersion(EVersion version) {
        mObject.version = version.getObject();
    }

    /**
     * The thisUpdate field is used to hold the date when the CRL was issued.
     * The date may be specified according to <code> Time </code> data type.
     * 
     * @return ETime
     */
    public ETime thisUpdate() {
        return new ETime(mObject.thisUpdate);
    }
}
