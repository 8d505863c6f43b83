/*
 * Collects certificates, CRLs and OCSP responses into three lists through the add methods, then
 * filters them through the resolve overloads. Each resolve checks every item against its criteria
 * and joins all set fields with AND, while a null field in the criteria matches anything. A digest
 * criterion is checked by hashing the item's encoded form with the criteria's algorithm. The
 * getInitial methods return the resolver's own lists, so anything added to them also takes part in
 * later resolve calls.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/** Certificates, CRLs and OCSP responses known to a validation, found again by the fields a criteria sets. */
public class ValidationInfoResolver {

    private final List<ECertificate> certificates = new ArrayList<ECertificate>();
    private final List<ECRL> crls = new ArrayList<ECRL>();
    private final List<EOCSPResponse> ocspResponses = new ArrayList<EOCSPResponse>();

    public void addCertificates(List<ECertificate> list) {
        // A null list is ignored rather than failing, and duplicates are kept, so the same item
        // added twice can be returned twice.
        if (list != null)
            certificates.addAll(list);
    }

    public void addCRLs(List<ECRL> list) {
        if (list != null)
            crls.addAll(list);
    }

    public void addOCSPResponses(List<EOCSPResponse> list) {
        if (list != null)
            ocspResponses.addAll(list);
    }

    public List<ECertificate> getInitialCertificates() {
        return certificates;
    }

    public List<ECRL> getInitialCRLs() {
        return crls;
    }

    public List<EOCSPResponse> getInitialOCSPResponses() {
        return ocspResponses;
    }

    /**
     * For example, criteria that set only the issuer skip the digest check, because the algorithm
     * is null. They then match every CRL whose issuer string equals it exactly. A CRL without a
     * CRL number never matches criteria that set a number.
     */
    public List<ECRL> resolve(CRLSearchCriteria criteria) throws ESYAException {
        List<ECRL> found = new ArrayList<ECRL>();
        for (ECRL crl : crls)
            if (matches(criteria.getDigestAlg(), criteria.getDigestValue(), crl.getEncoded())
                    && (criteria.getIssuer() == null || criteria.getIssuer().equals(crl.getIssuer().stringValue()))
                    && (criteria.getIssueTime() == null || criteria.getIssueTime().equals(crl.getThisUpdate().getTime()))
                    && (criteria.getNumber() == null || criteria.getNumber().equals(crlNumber(crl))))
                found.add(crl);
        return found;
    }

    public List<EOCSPResponse> resolve(OCSPSearchCriteria criteria) throws ESYAException {
        List<EOCSPResponse> found = new ArrayList<EOCSPResponse>();
        // The digest covers the whole response encoding, while the responder and production-time
        // checks look inside its basic response.
        for (EOCSPResponse r : ocspResponses)
            if (matches(criteria.getDigestAlg(), criteria.getDigestValue(), r.getEncoded())
                    && matches(criteria, r.getBasicOCSPResponse()))
                found.add(r);
        return found;
    }

    public List<ECertificate> resolve(CertificateSearchCriteria criteria) throws ESYAException {
        List<ECertificate> found = new ArrayList<ECertificate>();
        for (ECertificate c : certificates)
            if (matches(criteria.getDigestAlg(), criteria.getDigestValue(), c.getEncoded())
                    && (criteria.getSerial() == null || criteria.getSerial().equals(c.getSerialNumber())))
                found.add(c);
        return found;
    }

    private static boolean matches(OCSPSearchCriteria criteria, EBasicOCSPResponse basic) {
        if (basic == null)
            return criteria.getOCSPResponderIDByKey() == null && criteria.getOCSPResponderIDByName() == null
                    && criteria.getProducedAt() == null;
        EName name = basic.getResponderID().getResponderIdByName();
        return (criteria.getOCSPResponderIDByKey() == null
                        || Arrays.equals(criteria.getOCSPResponderIDByKey(), basic.getResponderID().getResponderIdByKey()))
                && (criteria.getOCSPResponderIDByName() == null
                        || name != null && criteria.getOCSPResponderIDByName().equals(name.stringValue()))
                && (criteria.getProducedAt() == null || criteria.getProducedAt().equals(basic.getProducedAt().getTime()));
    }

    private static BigInteger crlNumber(ECRL crl) {
        EExtensions extensions = crl.getCRLExtensions();
        // A CRL without extensions yields null, the same as one whose extensions lack a CRL
        // number.
        return extensions == null ? null : extensions.getCRLNumber();
    }

    private static boolean matches(DigestAlg alg, byte[] digest, byte[] encoded) throws ESYAException {
        // The digest check applies only when both an algorithm and a value are given.
        if (alg == null || digest == null)
            return true;
        // The digest is recomputed for every item on every resolve call, and an exception from
        // DigestUtil aborts the whole resolve.
        return Arrays.equals(digest, DigestUtil.digest(alg, encoded));
    }
}
