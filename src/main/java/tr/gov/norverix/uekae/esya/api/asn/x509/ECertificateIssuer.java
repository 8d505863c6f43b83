package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * The certificateIssuer CRL entry extension (RFC 5280 5.3.3): the names of the issuer of the
 * certificates of an indirect CRL entry.
 */
public class ECertificateIssuer extends EGeneralNames {

    /**
     * Adds no members of its own; the names are read through EGeneralNames.
     */
    public ECertificateIssuer(GeneralNames aNames) {
        super(aNames);
    }
}
