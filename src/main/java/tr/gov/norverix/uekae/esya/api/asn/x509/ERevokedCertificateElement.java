package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

/**
 * This class represents, revoked certificate element of a TBSCertList.
 */
public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element> {
    protected static Logger logger = LoggerFactory.getLogger(ERevokedCertificateElement.class);
    /**
     * Constructor
     * 
     * @param userCertificate
     *        {@link #getUserCertificate}
     * @param revocationDate
     *        {@link #getRevocationDate}
     */
    public ERevokedCertificateElement(BigInteger userCertificate, ETime revocationDate) {
        super(new TBSCertList_revokedCertificates_element(new Asn1BigInteger(userCertificate), revocationDate.getObject()));
    }

    public ERevokedCertificateElement(TBSCertList_revokedCertificates_element anElement) {
        super(anElement);
    }

    /**
     * Get CRL reason if it exist else 0.
     * 
     * @return CRL reason number code
     */
    public int getCRLReason() {
        if (((mObject.crlEntryExtensions == null) || (mObject.crlEntryExtensions.elements == null)
            || (mObject.crlEntryExtensions.elements.length == 0))) {
            return 0;
        }
        for (Extension extension : mObject.crlEntryExtensions.elements) {
            if (!Arrays.equals(extension.extnID.value, _ImplicitValues.id_ce_cRLReasons)) {
                continue;
            }
            byte[] data = extension.extnValue.value;
            Asn1DerDecodeBuffer buffer = new Asn1DerDecodeBuffer(data);
            try {
                return buffer.decodeEnumValue(CRLReason.TAG, true, data.length);
            }
            catch (Exception e) {
                logger.error(logMessage, e);
                break;
            }
        }
        return 0;
    }

    /**
     * Returns crlEntryExtensions field wrapped in an EExtensions object.
     * 
     * @return CRlEntryExtension wrapper
     */
    public EExtensions getCrlEntryExtensions() {
        return new EExtensions(mObject.crlEntryExtensions);
    }

    /**
     * Get <code> revocationDate </code> field of RevokedCertificate object. This field
     * defines date when this certificate was revoked.
     * 
     * @return date
     */
    public Date getRevocationDate() {
        return UtilTime.timeToDate(mObject.revocationDate);
    }

    /**
     * Get <code> userCertificate </code> field of RevokedCertificate object. This field
     * defines revoked certificate's serial number.
     * 
     * @return serial number
     */
    public BigInteger getUserCertificate() {
        return mObject.userCertificate.value;
    }

    /**
     * Set <code> crlEntryExtensions </code> field of RevokedCertificate object.
     * 
     * @param crlEntryExtensions
     */
    public void setCrlEntryExtensions(EExtensions crlEntryExtensions) {
        mObject.crlEntryExtensions = crlEntryExtensions.getObject();
    }

    private static final String logMessage;
    static {
        // Decodes the obfuscated log message text
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++)
            chars[i] = (char) (114 ^ ((((i % 7)) == 0) ? 108 : ((((i % 7)) == 1) ? 57 : ((((i % 7)) == 2) ? 115 : ((
                    (((i % 7)) == 3) ? 50 : ((((i % 7)) == 4) ? 118 : ((((i % 7)) == 5) ? 78 : 120))))))) ^ chars[i]);
        logMessage = new String(chars).intern();
    }

}
