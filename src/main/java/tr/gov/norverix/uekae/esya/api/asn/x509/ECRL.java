/*
 * Reads a CRL: its issuer, update times and extensions, and the revoked entries by index. One
 * helper fetches the entries array and yields null when the CRL lists no revocations.
 * getCertificateIssuer walks those entries backwards to find which issuer an entry belongs to in
 * an indirect CRL, and falls back to the CRL's own issuer when none is named.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

/**
 * Wrapper for the X.509 CertificateList (CRL, RFC 5280 section 5).
 */
public class ECRL extends BaseASNWrapper<CertificateList> {

    public ECRL(CertificateList aCRL) {
        super(aCRL);
    }

    public ECRL(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new CertificateList());
    }

    public ETBSCertList getTBSCertList() {
        return new ETBSCertList(mObject.tbsCertList);
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertList.issuer);
    }

    public Calendar getThisUpdate() {
        return getTBSCertList().thisUpdate().getTime();
    }

    public Calendar getNextUpdate() {
        ETime next = getTBSCertList().nextUpdate();
        // nextUpdate is optional, so when it is absent this gives null rather than throwing.
        return next == null ? null : next.getTime();
    }

    /**
     * @return number of revoked certificate entries
     */
    public int getSize() {
        TBSCertList_revokedCertificates_element[] entries = entries();
        // An empty CRL gives zero, so loops over getRevokedCerticateElement and
        // getCertificateIssuer then run no times.
        return entries == null ? 0 : entries.length;
    }

    public ERevokedCertificateElement getRevokedCerticateElement(int aIndex) {
        return new ERevokedCertificateElement(entries()[aIndex]);
    }

    /**
     * @return CRL extensions, or null when there are none
     */
    public EExtensions getCRLExtensions() {
        return getTBSCertList().getCrlExtensions();
    }

    /**
     * @return the indirectCRL flag of the issuing distribution point extension
     */
    public boolean isIndirectCRL() {
        EExtensions extensions = getCRLExtensions();
        if (extensions == null)
            return false;
        EIssuingDistributionPoint idp = extensions.getIssuingDistributionPoint();
        // False when there are no extensions, no issuing distribution point, or no indirectCRL
        // field.
        return idp != null && idp.getObject().indirectCRL != null && idp.getObject().indirectCRL.value;
    }

    /**
     * The issuer of the certificate of entry aIndex (RFC 5280 5.3.3): the certificateIssuer
     * extension of that entry or of the nearest entry before it; the CRL issuer when no entry up
     * to it has one.
     */
    public ECertificateIssuer getCertificateIssuer(int aIndex) {
        TBSCertList_revokedCertificates_element[] entries = entries();
        // aIndex must be within 0..getSize()-1. Example: entry 0 has certificateIssuer A and
        // entries 1 and 2 have none; for aIndex 2 the loop checks entry 2, then 1, then 0, and
        // returns A.
        for (int i = aIndex; i >= 0; i--) {
            EExtensions ext = entries[i].crlEntryExtensions == null ? null : new EExtensions(entries[i].crlEntryExtensions);
            Extension issuer = ext == null ? null : ext.findExtension(_ImplicitValues.id_ce_certificateIssuer);
            if (issuer != null) {
                GeneralNames names = new GeneralNames();
                try {
                    names.decode(new Asn1BerDecodeBuffer(issuer.extnValue.value));
                    return new ECertificateIssuer(names);
                } catch (Exception e) {
                    // An undecodable extension value ends the search and falls through to the CRL
                    // issuer rather than looking further back.
                    break;
                }
            }
        }
        // Reached when no entry up to aIndex names an issuer; the CRL issuer is then returned as a
        // single directoryName.
        GeneralName crlIssuer = new GeneralName();
        crlIssuer.set_directoryName(mObject.tbsCertList.issuer);
        return new ECertificateIssuer(new GeneralNames(new GeneralName[]{crlIssuer}));
    }

    private TBSCertList_revokedCertificates_element[] entries() {
        return mObject.tbsCertList.revokedCertificates == null ? null : mObject.tbsCertList.revokedCertificates.elements;
    }
}
