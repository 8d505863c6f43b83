/*
 * Wraps a certificate, CRL or CRL-entry Extensions list and reads single extensions out of it by
 * object identifier. Every lookup starts with findExtension, a linear scan over the elements. The
 * typed getters hand the extension's extnValue octets to decodeValue, which decodes them into a
 * fresh object and returns null when the extension is absent or does not decode. isCA and
 * hasExtendedKeyUsage walk the BER of their value by hand instead. No getter caches its result, so
 * each call scans and decodes again.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.math.BigInteger;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.EAsnUtil;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.IssuerAltName;
import tr.gov.norverix.uekae.esya.asn.x509.IssuingDistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectAltName;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

/**
 * Wrapper for the Extensions of a certificate, a CRL or a CRL entry.
 */
public class EExtensions extends BaseASNWrapper<Extensions> {

    public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = new Asn1ObjectIdentifier(_ImplicitValues.id_pe_subjectInfoAccess);
    public static final Asn1ObjectIdentifier oid_ce_freshestCRL = new Asn1ObjectIdentifier(_ImplicitValues.id_ce_freshestCRL);
    public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = new Asn1ObjectIdentifier(_ImplicitValues.id_ce_subjectKeyIdentifier);
    /** id-pe-qcStatements (RFC 3739) */
    public static final Asn1ObjectIdentifier oid_pe_qcStatements = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 3});

    public EExtensions(Extensions aExtensions) {
        super(aExtensions);
    }

    public int getExtensionCount() {
        // A null wrapped object or a null element array both count as zero extensions, so
        // findExtension and every getter built on it return their "absent" result instead of
        // failing.
        return (mObject == null || mObject.elements == null) ? 0 : mObject.elements.length;
    }

    public EExtension getExtension(int aIndex) {
        // Unlike getExtensionCount, this does no null or range check: a missing list or an index
        // outside 0..count-1 ends in a runtime exception.
        return new EExtension(mObject.elements[aIndex]);
    }

    /**
     * @return the extension with the given identifier, or null
     */
    public Extension findExtension(int[] aOid) {
        for (int i = 0; i < getExtensionCount(); i++) {
            // Compares the identifier arcs element by element; when the same identifier appears
            // more than once, only the first occurrence is ever returned.
            if (Arrays.equals(mObject.elements[i].extnID.value, aOid))
                return mObject.elements[i];
        }
        return null;
    }

    public EIssuingDistributionPoint getIssuingDistributionPoint() {
        IssuingDistributionPoint idp = new IssuingDistributionPoint();
        // The empty structure is filled in place by decodeValue and wrapped only when that decode
        // succeeded; otherwise it is dropped.
        return decodeValue(_ImplicitValues.id_ce_issuingDistributionPoint, idp) ? new EIssuingDistributionPoint(idp) : null;
    }

    public IssuerAltName getIssuerAltName() {
        IssuerAltName ian = new IssuerAltName();
        return decodeValue(_ImplicitValues.id_ce_issuerAltName, ian) ? ian : null;
    }

    /**
     * @return the CRL number of a CRL's extensions, or null
     */
    public BigInteger getCRLNumber() {
        Asn1BigInteger number = new Asn1BigInteger();
        // The CRL number is read whole as a BigInteger, so values wider than a long pass through
        // unchanged.
        return decodeValue(_ImplicitValues.id_ce_cRLNumber, number) ? number.value : null;
    }

    public ESubjectAltName getSubjectAltName() {
        SubjectAltName san = new SubjectAltName();
        return decodeValue(_ImplicitValues.id_ce_subjectAltName, san) ? new ESubjectAltName(san) : null;
    }

    /**
     * @return the cA flag of basic constraints; false when the extension is absent
     */
    public boolean isCA() {
        Extension ext = findExtension(_ImplicitValues.id_ce_basicConstraints);
        if (ext == null)
            return false;
        try {
            // BasicConstraints ::= SEQUENCE { cA BOOLEAN DEFAULT FALSE, pathLenConstraint INTEGER OPTIONAL }
            Asn1BerDecodeBuffer buf = new Asn1BerDecodeBuffer(ext.extnValue.value);
            // Checks that the value opens with a SEQUENCE tag and returns the length of its
            // content, leaving the buffer at the first inner element.
            int len = EAsnUtil.decodeTagAndLengthWithCheckingTag(buf, Asn1Tag.SEQUENCE);
            // The SEQUENCE is empty, or its first element is not a BOOLEAN (for example, only
            // pathLenConstraint is present). Either way cA was left out and takes its DEFAULT of
            // false.
            if (len == 0 || !buf.peekTag().equals(Asn1Boolean.TAG))
                return false;
            Asn1Boolean ca = new Asn1Boolean();
            ca.decode(buf, true, 0);
            return ca.value;
        } catch (Exception e) {
            // A malformed value gives the same false as a missing extension, so callers cannot
            // tell the two apart.
            return false;
        }
    }

    /**
     * @return true when the extended key usage extension holds the given purpose
     */
    public boolean hasExtendedKeyUsage(int[] aPurpose) {
        Extension ext = findExtension(_ImplicitValues.id_ce_extKeyUsage);
        if (ext == null)
            return false;
        try {
            // ExtKeyUsageSyntax ::= SEQUENCE SIZE (1..MAX) OF KeyPurposeId
            Asn1BerDecodeBuffer buf = new Asn1BerDecodeBuffer(ext.extnValue.value);
            int len = EAsnUtil.decodeTagAndLengthWithCheckingTag(buf, Asn1Tag.SEQUENCE);
            // The context bounds the loop to the len bytes of the SEQUENCE, so decoding stops at
            // its end and never reads into whatever follows.
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
            while (!context.expired()) {
                Asn1ObjectIdentifier purpose = new Asn1ObjectIdentifier();
                purpose.decode(buf, true, 0);
                // Returns on the first matching purpose. A list that decodes completely without a
                // match falls through to the final false.
                if (Arrays.equals(purpose.value, aPurpose))
                    return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private boolean decodeValue(int[] aOid, Asn1Type aValue) {
        Extension ext = findExtension(aOid);
        if (ext == null)
            return false;
        try {
            // aValue may be partly filled when decoding throws, but every caller discards it once
            // this returns false.
            aValue.decode(new Asn1BerDecodeBuffer(ext.extnValue.value));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
