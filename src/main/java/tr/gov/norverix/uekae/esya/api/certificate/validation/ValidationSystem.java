/*
 * Gathers what one validation run shares: the find, check and match subsystems, the base
 * validation and last revocation times, and the certificates, CRLs and OCSP responses the user
 * supplies. The subsystems are created with the system and never replaced, while the data lists
 * can be swapped through setters. The getters hand out the live lists rather than copies, so
 * additions through them change the system.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;

/** The finders, checkers and data of one certificate validation, built from a policy. */
public class ValidationSystem {

    /**
     * The find system keeps this reference and reads the user's initial certificate set through
     * it, so setUserInitialCertificateSet changes which anchors the next findTrustedCertificates
     * picks.
     */
    private final FindSystem findSystem = new FindSystem(this);
    private final CheckSystem checkSystem = new CheckSystem();
    private final MatchSystem matchSystem = new MatchSystem();
    /**
     * Null until set; CertificateValidation then falls back to the current time even when
     * forceNotNow is asked for.
     */
    private Calendar baseValidationTime;
    private Calendar lastRevocationTime;
    /**
     * Starts empty, so no trust anchors are found until certificates are added or a list is set.
     */
    private List<ECertificate> userInitialCertificateSet = new ArrayList<ECertificate>();
    private List<ECRL> userInitialCRLSet = new ArrayList<ECRL>();
    private List<EOCSPResponse> userInitialOCSPResponseSet = new ArrayList<EOCSPResponse>();
    private List<ECertificate> validCertificateSet = new ArrayList<ECertificate>();

    public FindSystem getFindSystem() {
        return findSystem;
    }

    public CheckSystem getCheckSystem() {
        return checkSystem;
    }

    public MatchSystem getMatchSystem() {
        return matchSystem;
    }

    public Calendar getBaseValidationTime() {
        return baseValidationTime;
    }

    public void setBaseValidationTime(Calendar time) {
        this.baseValidationTime = time;
    }

    public Calendar getLastRevocationTime() {
        return lastRevocationTime;
    }

    public void setLastRevocationTime(Calendar time) {
        this.lastRevocationTime = time;
    }

    public List<ECertificate> getUserInitialCertificateSet() {
        return userInitialCertificateSet;
    }

    public void setUserInitialCertificateSet(List<ECertificate> certificates) {
        this.userInitialCertificateSet = certificates;
    }

    public List<ECRL> getUserInitialCRLSet() {
        return userInitialCRLSet;
    }

    public void setUserInitialCRLSet(List<ECRL> crls) {
        this.userInitialCRLSet = crls;
    }

    public List<EOCSPResponse> getUserInitialOCSPResponseSet() {
        return userInitialOCSPResponseSet;
    }

    public void setUserInitialOCSPResponseSet(List<EOCSPResponse> responses) {
        this.userInitialOCSPResponseSet = responses;
    }

    public List<ECertificate> getValidCertificateSet() {
        return validCertificateSet;
    }

    public void setValidCertificateSet(List<ECertificate> certificates) {
        this.validCertificateSet = certificates;
    }
}
