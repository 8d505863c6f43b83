/*
 * Pairs a certificate's status information with the time its validation refers to; both are kept
 * as passed and only read back.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

public class CertificateCheckerResultObject {

    private final CertificateStatusInfo certStatusInfo;
    /**
     * The same Calendar object given to the constructor, so later changes made to it by the caller
     * show through here.
     */
    private final Calendar validationTime;

    public CertificateCheckerResultObject(CertificateStatusInfo certStatusInfo, Calendar validationTime) {
        this.certStatusInfo = certStatusInfo;
        this.validationTime = validationTime;
    }

    public CertificateStatusInfo getCertStatusInfo() {
        return certStatusInfo;
    }

    public Calendar getValidationTime() {
        return validationTime;
    }
}
