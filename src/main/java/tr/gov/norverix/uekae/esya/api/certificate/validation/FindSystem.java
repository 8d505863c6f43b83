package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.List;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;

/** The finders of a validation system and what they found. */
public class FindSystem {

    private final ValidationSystem system;
    private final List<Finder> certificateFinders = new ArrayList<Finder>();
    private final List<Finder> crlFinders = new ArrayList<Finder>();
    private final List<Finder> ocspResponseFinders = new ArrayList<Finder>();
    private final List<ECertificate> trustedCertificates = new ArrayList<ECertificate>();

    FindSystem(ValidationSystem system) {
        this.system = system;
    }

    public List<Finder> getCertificateFinders() {
        return certificateFinders;
    }

    public List<Finder> getCRLFinders() {
        return crlFinders;
    }

    public List<Finder> getOCSPResponseFinders() {
        return ocspResponseFinders;
    }

    /** Takes the self-signed certificates of the user's initial set as the trust anchors. */
    public void findTrustedCertificates() {
        // Cleared first so repeated calls do not add the same anchor twice.
        trustedCertificates.clear();
        // A certificate counts as an anchor when its subject equals its issuer; its signature is
        // not checked here.
        for (ECertificate c : system.getUserInitialCertificateSet())
            if (c.getSubject().equals(c.getIssuer()))
                trustedCertificates.add(c);
    }

    public List<ECertificate> getTrustedCertificates() {
        return trustedCertificates;
    }

    /** True when the CRL is signed by a certificate of the system named as its issuer. */
    public boolean checkCRL(ValidationSystem vs, CertificateStatusInfo certInfo, ECRL crl) {
        List<ECertificate> candidates = new ArrayList<ECertificate>(vs.getUserInitialCertificateSet());
        // Anchors also come from the initial set, so a candidate may be tried twice.
        candidates.addAll(trustedCertificates);
        for (ECertificate issuer : candidates) {
            // Only certificates whose subject equals the CRL issuer are tried.
            if (!issuer.getSubject().equals(crl.getIssuer()))
                continue;
            try {
                // The CRL is parsed from its encoding once for each candidate.
                X509CRL x509crl = (X509CRL) CertificateFactory.getInstance("X.509")
                        .generateCRL(new ByteArrayInputStream(crl.getEncoded()));
                x509crl.verify(issuer.asX509Certificate().getPublicKey());
                // The first issuer whose key verifies the signature ends the search; a wrong key
                // or a parse failure moves on to the next.
                return true;
            } catch (Exception e) {
                // not signed by this one
            }
        }
        return false;
    }

    /** A delta CRL for the base CRL among the user's initial CRLs; none is found here. */
    public ECRL findDeltaCRL(ValidationSystem vs, ECRL baseCRL, CertificateStatusInfo certInfo) {
        return null;
    }
}
