package tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp;

import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/** Finds OCSP responses at the responder named in a certificate's authority information access. */
public class OCSPResponseFinderFromAIA extends Finder {

    /**
     * This defaults to SHA1 until setDigestAlgForOcspFinder replaces it.
     */
    private DigestAlg digestAlg = DigestAlg.SHA1;

    /** The digest algorithm of the request's CertID. */
    public void setDigestAlgForOcspFinder(DigestAlg digestAlg) {
        this.digestAlg = digestAlg;
    }

    public DigestAlg getDigestAlgForOcspFinder() {
        return digestAlg;
    }
}
