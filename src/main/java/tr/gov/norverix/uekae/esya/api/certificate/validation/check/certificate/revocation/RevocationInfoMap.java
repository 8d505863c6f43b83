/*
 * Holds CRLs and OCSP responses grouped under the issuer certificate they were given for, in
 * appending order. RevocationCheckerFromMap walks getIssuers and reads each issuer's CRLs.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;

/** CRLs and OCSP responses given for certificates, keyed by the issuer certificate. */
public class RevocationInfoMap {

    /**
     * HashMap lookups rely on ECertificate's equals and hashCode to find an issuer again.
     */
    private final Map<ECertificate, List<ECRL>> crls = new HashMap<ECertificate, List<ECRL>>();
    private final Map<ECertificate, List<EOCSPResponse>> ocspResponses = new HashMap<ECertificate, List<EOCSPResponse>>();

    public void appendCRL(ECertificate issuer, ECRL crl) {
        // The list is created on the first CRL for an issuer. Duplicates are kept, not merged.
        crls.computeIfAbsent(issuer, k -> new ArrayList<ECRL>()).add(crl);
    }

    public void appendOCSPResponse(ECertificate issuer, EOCSPResponse response) {
        ocspResponses.computeIfAbsent(issuer, k -> new ArrayList<EOCSPResponse>()).add(response);
    }

    public List<ECRL> getCRLs(ECertificate issuer) {
        List<ECRL> l = crls.get(issuer);
        // An unknown issuer gets a fresh empty list that is not stored, so adding to it changes
        // nothing. A known issuer's list is returned live.
        return l == null ? new ArrayList<ECRL>() : l;
    }

    public List<EOCSPResponse> getOCSPResponses(ECertificate issuer) {
        List<EOCSPResponse> l = ocspResponses.get(issuer);
        return l == null ? new ArrayList<EOCSPResponse>() : l;
    }

    public Set<ECertificate> getIssuers() {
        // A new set on each call, the union of both maps' keys. An issuer with only OCSP responses
        // is included, and getCRLs then gives it an empty list.
        Set<ECertificate> s = new HashSet<ECertificate>(crls.keySet());
        s.addAll(ocspResponses.keySet());
        return s;
    }
}
