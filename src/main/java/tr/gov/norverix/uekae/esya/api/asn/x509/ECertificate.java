/*
 * Wraps a decoded X.509 certificate and reads its fields, either directly from the TBS part or
 * through ETBSCertificate and EExtensions wrappers built fresh on each call. The extension-based
 * predicates share findExtension, which yields null when the certificate has no extensions, so
 * each of them reports false in that case. asX509Certificate re-parses the DER encoding through
 * the JCA CertificateFactory for signature and validity work, and returns null instead of throwing
 * when the JCA rejects the bytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1Tag;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.EAsnUtil;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.PKIXqualified.QCStatement;
import tr.gov.norverix.uekae.esya.asn.etsiqc._etsiqcValues;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

/**
 * Wrapper for the X.509 Certificate structure (RFC 5280).
 */
public class ECertificate extends BaseASNWrapper<Certificate> {

    /** id-pkix-ocsp-nocheck (RFC 6960 4.2.2.2.1) */
    private static final int[] OID_OCSP_NOCHECK = {1, 3, 6, 1, 5, 5, 7, 48, 1, 5};

    public ECertificate(Certificate aCertificate) {
        super(aCertificate);
    }

    /**
     * Decodes a DER encoded certificate.
     */
    public ECertificate(byte[] aEncoded) throws ESYAException {
        super(aEncoded, new Certificate());
    }

    public ETBSCertificate getTBSCertificate() {
        return new ETBSCertificate(mObject.tbsCertificate);
    }

    public BigInteger getSerialNumber() {
        return mObject.tbsCertificate.serialNumber.value;
    }

    public EName getSubject() {
        return new EName(mObject.tbsCertificate.subject);
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertificate.issuer);
    }

    /**
     * Each call builds a new ETBSCertificate wrapper and reads the time from it.
     */
    public Calendar getNotBefore() {
        return getTBSCertificate().getNotBefore();
    }

    public Calendar getNotAfter() {
        return getTBSCertificate().getNotAfter();
    }

    /**
     * @return extensions, or null when the certificate has none
     */
    public EExtensions getExtensions() {
        return getTBSCertificate().getExtensions();
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    public byte[] getSignature() {
        return mObject.signature.value;
    }

    /**
     * @return algorithm of the subject public key
     */
    public EAlgorithmIdentifier getPublicKeyAlgorithm() {
        return new EAlgorithmIdentifier(mObject.tbsCertificate.subjectPublicKeyInfo.algorithm);
    }

    public ESubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return new ESubjectPublicKeyInfo(mObject.tbsCertificate.subjectPublicKeyInfo);
    }

    /**
     * @return the certificate as a JCA X509Certificate, or null when the JCA cannot read it
     */
    public X509Certificate asX509Certificate() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The bytes are parsed by the JCA, separately from the ASN.1 runtime, so a certificate
            // this wrapper holds may still be rejected here, which gives null.
            return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(getEncoded()));
        } catch (CertificateException e) {
            return null;
        }
    }

    /**
     * A qualified certificate carries the QC statements extension (RFC 3739) with the ETSI
     * QcCompliance statement (EN 319 412-5).
     */
    public boolean isQualifiedCertificate() {
        // Returns false at once when there are no extensions at all or no qcStatements extension
        // among them.
        Extension ext = findExtension(EExtensions.oid_pe_qcStatements.value);
        if (ext == null)
            return false;
        try {
            // extnValue holds the DER of a SEQUENCE OF QCStatement; the outer SEQUENCE tag and its
            // length are read and checked first, and the context then limits the loop to that
            // length.
            Asn1BerDecodeBuffer buf = new Asn1BerDecodeBuffer(ext.extnValue.value);
            int len = EAsnUtil.decodeTagAndLengthWithCheckingTag(buf, Asn1Tag.SEQUENCE);
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
            // Statements are decoded one after another until the sequence length is used up; the
            // first whose statementId equals the QcCompliance identifier ends the search with
            // true, and any other statement is skipped.
            while (!context.expired()) {
                QCStatement statement = new QCStatement();
                statement.decode(buf, true, 0);
                if (Arrays.equals(statement.statementId.value, _etsiqcValues.id_etsi_qcs_QcCompliance))
                    return true;
            }
        } catch (Exception e) {
            // Any decoding failure, including a wrong outer tag, counts as not qualified instead
            // of propagating.
            return false;
        }
        return false;
    }

    /**
     * @return true when basic constraints say cA
     */
    public boolean isCACertificate() {
        EExtensions extensions = getExtensions();
        return extensions != null && extensions.isCA();
    }

    /**
     * @return true when subject and issuer are the same name
     */
    public boolean isSelfIssued() {
        // Compares the names through EName.equals only; the signature is not checked, so a
        // self-issued certificate need not be self-signed.
        return getSubject().equals(getIssuer());
    }

    /**
     * @return true when the extended key usage holds id-kp-OCSPSigning
     */
    public boolean isOCSPSigningCertificate() {
        EExtensions extensions = getExtensions();
        return extensions != null && extensions.hasExtendedKeyUsage(_ImplicitValues.id_kp_OCSPSigning);
    }

    public boolean hasOCSPNoCheckExtention() throws ESYAException {
        // Only the presence of the extension is tested; its value and criticality are ignored.
        return findExtension(OID_OCSP_NOCHECK) != null;
    }

    private Extension findExtension(int[] oid) {
        EExtensions extensions = getExtensions();
        return extensions == null ? null : extensions.findExtension(oid);
    }

    @Override
    public String toString() {
        return getSubject().stringValue();
    }
}
