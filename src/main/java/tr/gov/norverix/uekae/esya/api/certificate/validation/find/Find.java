/*
 * Helpers for finding revocation data that fits a certificate.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.MatchSystem;

public class Find {

    /** True when the CRL's issuer is the certificate's issuer. */
    public static boolean isMatcingCRL(MatchSystem matchSystem, ECertificate certificate, ECRL crl) {
        // Only the issuer names are compared; a null CRL or certificate issuer throws here.
        return crl.getIssuer().equals(certificate.getIssuer());
    }
}
