/*
 * Validates a CMS signer's certificate at a base time taken from the signature or from the
 * parameter map, and can then run a profile check that matches revocation values. _check stores
 * the signer, picks the time with getSigningTime, decides whether local trust mode applies and
 * calls checkCertificateAtTime. That method reads policies, certificates, CRLs and OCSP responses
 * from the parameters, builds a ValidationSystem, validates the certificate and stores a
 * CertificateCheckerResultObject in the result for _check to read. In local trust mode,
 * buildRevocationInfo replaces the system's revocation checkers with one backed by a map filled
 * from the signature's complete certificate and revocation references. Every parameter key is
 * produced by decryptString from string pools that the static initializer fills.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECrlOcspRef;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECrlValidatedID;
import tr.gov.norverix.uekae.esya.api.asn.cms.EOcspResponsesID;
import tr.gov.norverix.uekae.esya.api.asn.cms.EOtherCertID;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationCheckerFromMap;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromOCSPChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationInfoMap;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinderFromAIA;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * Checks the validation of the {@link Signer}'s signing certificate. The base
 * time is taken from the signature time stamp, from the parameters or from the
 * signed attribute <code>signing-time</code>. If these are not available, the
 * system's current time will be taken as the base time for certificate path
 * discovery.
 */
public class CertificateChecker extends BaseChecker {


    /**
     * Holds the 54 encoded strings built by the static initializer; decryptString reads a slot by
     * index and never changes it.
     */
    static private final String[] strings_cz;
    /**
     * Decoded-string cache parallel to strings_cz: a slot stays null until decryptString first
     * decodes that index, and later calls return the cached, interned value.
     */
    static private final String[] strings_cs;

    /**
     * Set by _check before validation starts; buildRevocationInfo reads the signer's complete
     * references through it, so local trust mode needs _check to have run on this instance first.
     */
    private Signer signer;

    // local trust mode: revocation data is resolved from the signature's references
    private boolean localTrustMode = false;

    /**
     * Leaves localTrustMode false; _check can still turn it on for signature types other than BES,
     * EPES and EST.
     */
    public CertificateChecker() {

    }

    /**
     * Presets localTrustMode; _check overwrites it only for types other than BES, EPES and EST,
     * and only when its override flag is not TRUE.
     */
    public CertificateChecker(boolean certIsLocallyTrusted) {
        // The flag decides whether the CRL and OCSP sets given by the user go to the validation
        // system or instead feed the reference-based revocation map.
        this.localTrustMode = certIsLocallyTrusted;
    }

    /**
     * Returns the time given in the parameters if it exists, otherwise the current time.
     * @return Calendar
     */
    private Calendar getValidationTime() {
        // The stored value is cast to Calendar, so an entry of another type throws
        // ClassCastException to the caller.
        if (getParameters().containsKey(decryptString(-18175, -1402)))
            return (Calendar) getParameters().get(decryptString(-18123, -11377));
        // Each fallback call creates a fresh current time, so two calls return slightly different
        // instants.
        return Calendar.getInstance();
    }

    /**
     * Ties go to c2: with equal times the second argument is returned, and otherwise the strictly
     * later one, e.g. a notAfter of 5 May against a timeout of 1 May gives 5 May.
     */
    private Calendar laterOf(Calendar c1, Calendar c2) {
        return c1.after(c2) ? c1 : c2;
    }

    /**
     * Tries the sources in a fixed order and returns the first that applies: the signature time
     * stamp, the archive time stamp when a flag is TRUE, the signed signing-time attribute or a
     * calendar parameter when a second flag is true, two further calendar parameters, and finally
     * getValidationTime.
     */
    private Calendar getSigningTime(ESignerInfo signerInfo) throws CMSSignatureException {

        try {
            // Only the first signature time stamp attribute is used; any further ones are ignored.
            List<EAttribute> timestamps = signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
            if (!timestamps.isEmpty()) {
                EAttribute timeStamp = timestamps.get(0);
                return SignatureTimeStampAttr.toTime(timeStamp);
            }


            // If the flag is TRUE but the signer has no archive time stamp attribute, get(0)
            // throws, and the catch below turns that into a CMSSignatureException.
            if (Boolean.TRUE.equals(getParameters().get(decryptString(-18174, -12333)))) {
                return SignatureTimeStampAttr.toTime(signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3).get(0));
            }

            // A missing key counts as false; a present key is unboxed as a Boolean, so a null
            // value throws and ends in the catch below.
            if (getParameters().containsKey(decryptString(-18138, 1286)) ?
                    (Boolean) getParameters().get(decryptString(-18120, -2377)) : false) {
                // Only the first signing-time attribute is read.
                List<EAttribute> signingTimeA = signerInfo.getSignedAttribute(AttributeOIDs.id_signingTime);

                if (!signingTimeA.isEmpty()) {
                    EAttribute signingTime = signingTimeA.get(0);

                    // The attribute's first value is DER-decoded into an ASN.1 Time and converted
                    // to a Calendar by UtilTime.
                    Time iasTime = new Time();
                    Asn1DerDecodeBuffer asnBuf = new Asn1DerDecodeBuffer(signingTime.getValue(0));
                    iasTime.decode(asnBuf);

                    java.util.Calendar cal = UtilTime.timeToCalendar(iasTime);
                    // When conversion yields null, an exception is thrown, and the outer catch
                    // wraps it again as the cause of a new CMSSignatureException.
                    if(cal!=null) return cal;
                    else throw new CMSSignatureException(decryptString(-18158, 24478));
                }

                // fall down to default behaviour
                if(getParameters().containsKey(decryptString(-18114, -19421)) ){
                    // Reached only when the signer has no signing-time attribute; a null value
                    // falls through to the later sources instead of being returned.
                    java.util.Calendar cal = (java.util.Calendar) getParameters().get(decryptString(-18133, -13650));
                    if(cal!=null) return cal;
                }
            }

            // Two more optional calendar parameters are tried in this order; a null value under
            // either key is skipped.
            if(getParameters().containsKey(decryptString(-18132, -12104)) ){
                java.util.Calendar cal = (java.util.Calendar) getParameters().get(decryptString(-18129, 3821));
                if(cal!=null) return cal;
            }
            if(getParameters().containsKey(decryptString(-18124, 31118)) ){
                java.util.Calendar cal = (java.util.Calendar) getParameters().get(decryptString(-18159, -7130));
                if(cal!=null) return cal;
            }

            // When none of the earlier sources applied, the parameter time or the current time
            // becomes the base time.
            return getValidationTime();

        } catch (Exception x) {
            // Every failure above, including the CMSSignatureException thrown for an undecodable
            // signing time, leaves as one CMSSignatureException with the original as its cause.
            throw new CMSSignatureException(decryptString(-18127, -4665), x);
        }

    }

    /**
     * Pairs the signature's revocation references with certificates: reference 0 belongs to the
     * signer certificate and reference i belongs to the certificate resolved from certificate
     * reference i-1. For each pair it looks up the referenced CRLs and OCSP responses in a
     * resolver and appends what it finds to the returned map, keyed by that certificate.
     */
    private RevocationInfoMap buildRevocationInfo(ECertificate signerCertificate, List<ECertificate> trusted,
                                                  List<ECertificate> initialCertificates,
                                                  List<ECRL> initialCRLs,
                                                  List<EOCSPResponse> initialOCSPs)
                                                    throws ESYAException{

        RevocationInfoMap revocationInfoMap = new RevocationInfoMap();

        // A resolver found in the parameters replaces the fresh one, so the initial certificates,
        // CRLs and OCSP responses below are added into the caller's resolver object.
        ValidationInfoResolver infoResolver = new ValidationInfoResolver();
        ValidationInfoResolver userResolver = (ValidationInfoResolver
                ) getParameters().get(decryptString(-18173, -1071));
        if(userResolver!=null)
            infoResolver = userResolver;
        infoResolver.addCertificates(initialCertificates);
        // The trusted certificates are added too, so certificate references that point at trust
        // anchors can be resolved.
        infoResolver.addCertificates(trusted);
        infoResolver.addCRLs(initialCRLs);
        infoResolver.addOCSPResponses(initialOCSPs);

        ECompleteCertificateReferences certificateReferences = signer.getSignerInfo().getCompleteCertificateReferences();
        ECompleteRevocationReferences revocationReferences = signer.getSignerInfo().getCompleteRevocationReferences();
        // The expected layout has one revocation reference more than there are certificate
        // references, e.g. 2 certificate references and 3 revocation references; a mismatch is
        // only logged and processing goes on.
        if (certificateReferences.getCount() != (revocationReferences.getCount() - 1)) {
            logger.error(decryptString(-18143, 27811));
        }

        EOtherCertID[] certRefs = certificateReferences.getCertIDs();
        ECrlOcspRef[] revRefs   = revocationReferences.getCrlOcspRefs();

        // Each revocation reference is handled on its own; the CRLs and OCSP responses found for
        // it go only to the certificate matched for the same index.
        for(int i = 0 ; i < revRefs.length ; i++){

            // Becomes true as soon as any CRL or OCSP response for this reference resolves.
            boolean any = false;

            ECrlOcspRef ref  = revRefs[i];
            ECrlValidatedID[] crlIDs = ref.getCRLIds();
            EOcspResponsesID[] ocspIDs = ref.getOcspResponseIds();

            List<ECRL> myCRLs        = new ArrayList<ECRL>();
            List<EOCSPResponse> myOCSPs = new ArrayList<EOCSPResponse>();

            if(crlIDs!=null){
                for(ECrlValidatedID id : crlIDs){
                    // The digest value and algorithm are always part of the criteria; issuer,
                    // issue time and CRL number are added only when the ID carries a CRL
                    // identifier.
                    CRLSearchCriteria cri = new CRLSearchCriteria();
                    cri.setDigestValue(id.getDigestValue());
                    cri.setDigestAlg(DigestAlg.fromOID(id.getDigestAlg()));
                    if(id.getObject().crlIdentifier!=null){
                        cri.setIssuer(id.getCrlissuer().stringValue());
                        cri.setIssueTime(id.getCrlIssuedTime().getTime());
                        cri.setNumber(id.getCrlNumber());
                    }

                    List<ECRL> crls = infoResolver.resolve(cri);
                    if(crls!=null && crls.size()>0){
                        // When an ID matches nothing it is skipped without an error; the no-data
                        // case is handled after both loops.
                        myCRLs.add(crls.get(0)); // take the first one
                        any = true;
                    }
                }
            }
            if(ocspIDs!=null){
                for(EOcspResponsesID id : ocspIDs){
                    OCSPSearchCriteria cri = new OCSPSearchCriteria();
                    // The digest is set only when the reference carries a response hash; otherwise
                    // the response is matched by responder and production time alone.
                    if(id.getObject().ocspRepHash!=null){
                        cri.setDigestValue(id.getDigestValue());
                        cri.setDigestAlg(DigestAlg.fromOID(id.getDigestAlg()));
                    }
                    EResponderID responderID = id.getOcspResponderID();
                    // type 2: responder identified by key
                    if(responderID.getType()== ResponderID._BYKEY){
                        // Any responder ID type other than by-key is read as a name.
                        cri.setOCSPResponderIDByKey(responderID.getResponderIdByKey());
                    }
                    else{
                        cri.setOCSPResponderIDByName(responderID.getResponderIdByName().stringValue());
                    }
                    // The production time is always part of the OCSP criteria.
                    cri.setProducedAt(id.getProducedAt().getTime());

                    List<EOCSPResponse> ocsps = infoResolver.resolve(cri);
                    if(ocsps!=null && ocsps.size()>0){
                        myOCSPs.add(ocsps.get(0)); // take the first one
                        any = true;
                    }
                }
            }

            // For reference 0 the data is recorded against the signer certificate itself.
            ECertificate issuerCert = signerCertificate;
            boolean issuerBreak = false;
            if(i > 0){ // the certificates after the first one are looked up from the certificate references
                // Reference i is paired with certificate reference i-1, e.g. i = 2 reads
                // certRefs[1].
                EOtherCertID certRef = certRefs[i - 1];

                CertificateSearchCriteria searchCer = new CertificateSearchCriteria();
                searchCer.setDigestValue(certRef.getDigestValue());
                searchCer.setDigestAlg(DigestAlg.fromOID(certRef.getDigestAlg()));
                searchCer.setSerial(certRef.getIssuerSerial());

                List<ECertificate> issuers = infoResolver.resolve(searchCer);

                // When the certificate cannot be resolved, the failure is only logged: issuerBreak
                // stays false and this reference's CRLs and OCSP responses are not added to the
                // map.
                if(issuers.size()== 0){
                    logger.error(decryptString(-18163, 12746) + searchCer);
                }
                else{
                    issuerCert = issuers.get(0);
                    issuerBreak = true;
                }
            }
            // No revocation data was found for this certificate: self-issued certificates and OCSP
            // signing certificates with the no-check extension are traced, any other certificate
            // is logged as an error, and in every case the loop goes on; only an ESYAException
            // from these checks ends the method.
            if(!any){ //hiç revocation yok
                try{
                    if (issuerCert.isSelfIssued()){
                        logger.trace(decryptString(-18166, 23016) + issuerCert.getSubject().getCommonNameAttribute());
                    }else if (issuerCert.isOCSPSigningCertificate() && issuerCert.hasOCSPNoCheckExtention()){
                        //yaprak ocsp sertifikasina revocation sorgusu zaten ekstension'dan dolayi gerekli degil
                        logger.trace(decryptString(-18162, 22982) + issuerCert.getSubject().getCommonNameAttribute());
                    }else{
                        logger.error(decryptString(-18122, -11236) + issuerCert);
                    }
                }catch (ESYAException ex){
                    throw ex;
                }
            }
            // Data is appended only for the signer certificate or a certificate that resolved, so
            // a reference whose certificate failed to resolve adds nothing.
            if(i == 0 || issuerBreak){
                for(ECRL crl: myCRLs)
                    revocationInfoMap.appendCRL(issuerCert, crl);
                for(EOCSPResponse ocsp: myOCSPs)
                    revocationInfoMap.appendOCSPResponse(issuerCert, ocsp);
            }
        }

        // The map can be empty, for example when no reference resolved.
        return revocationInfoMap;
     }

    /**
     * Builds the encoded string pool from two packed blocks. Each block is a sequence of parts:
     * the first part's length is preset, and each later part's length is the character right after
     * the previous part. Every character of a part is XORed with a mask chosen by its position
     * within that part, and the part is stored as the next pool entry. After the first block is
     * used up, the second block with its own preset lengths is read, and the loop then stops.
     */
    static
    {
        String[] pool = new String[54];
        int count = 0;
        String packed = "";
        int packedLength = 1392;
        int pos = -1;
        // The first part of the first block is 16 characters long.
        char partLength = '\u0010';
        boolean secondPart = false;
        for (;;) {
            int start = pos + 1;
            char[] chars = packed.substring(start, start + partLength).toCharArray();
            for (int loop_to = 0; loop_to < chars.length; loop_to++) {
                int mask;
                // The mask cycles through seven values by position inside the part, e.g. the tenth
                // character (index 9) uses the mask for 9 % 7 = 2.
                switch (loop_to % 7) {
                    case 0: mask = 61; break;
                    case 1: mask = 6; break;
                    case 2: mask = 16; break;
                    case 3: mask = 61; break;
                    case 4: mask = 93; break;
                    case 5: mask = 20; break;
                    default: mask = 82; break;
                }
                chars[loop_to] ^= mask;
            }
            // Entries are interned and stored in reading order, so an entry's pool index is its
            // position across both blocks.
            pool[count++] = new String(chars).intern();
            // pos now points at the length character that follows the part; the next part starts
            // one character after it.
            pos = start + partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            // The second time a block is used up, the pool is complete and the loop ends.
            if (secondPart)
                break;
            // continue with the second packed block
            secondPart = true;
            packed = "";
            packedLength = 37;
            partLength = '\u001a';
            pos = -1;
        }
        strings_cz = pool;
        // The cache starts with 54 empty slots, one for each pool entry.
        strings_cs = new String[54];
    }

    /**
     * Decodes one pool entry and caches it. key1 picks the slot, the entry's first character picks
     * a seed from a 256-value table, and key2's low and high bytes minus that seed become two
     * running keys. Characters at even positions are decoded with one key and characters at odd
     * positions with the other, and each key is updated from the character it just decoded.
     */
    private static String decryptString(int key1, int key2) {
        // The slot index is key1 XORed with a fixed constant and reduced to 16 bits; it must fall
        // inside the 54-slot pool, or the array access throws.
        int lang = ((key1 ^ 0xffffb923) & 0xffff);
        if (strings_cs[lang] != null)
            return strings_cs[lang];
        char[] str = strings_cz[lang].toCharArray();
        int key_s = 0;
        // The seed is taken from the first character before that character is itself decoded,
        // using its low byte as the table index.
        switch (str[key_s] & 0xff) {
            case  0: key_s = 0x79; break;
            case  1: key_s = 0x52; break;
            case  2: key_s = 0xf4; break;
            case  3: key_s = 0x15; break;
            case  4: key_s = 0xbc; break;
            case  5: key_s = 0x5e; break;
            case  6: key_s = 0x38; break;
            case  7: key_s = 0x75; break;
            case  8: key_s = 0x9a; break;
            case  9: key_s = 0x43; break;
            case  10: key_s = 0x87; break;
            case  11: key_s = 0xcf; break;
            case  12: key_s = 0x17; break;
            case  13: key_s = 0xbf; break;
            case  14: key_s = 0xa5; break;
            case  15: key_s = 0x7e; break;
            case  16: key_s = 0x14; break;
            case  17: key_s = 0x58; break;
            case  18: key_s = 0x8c; break;
            case  19: key_s = 0xdc; break;
            case  20: key_s = 0x98; break;
            case  21: key_s = 0x03; break;
            case  22: key_s = 0x8a; break;
            case  23: key_s = 0x74; break;
            case  24: key_s = 0x28; break;
            case  25: key_s = 0x57; break;
            case  26: key_s = 0x26; break;
            case  27: key_s = 0x0c; break;
            case  28: key_s = 0x73; break;
            case  29: key_s = 0xb9; break;
            case  30: key_s = 0x9f; break;
            case  31: key_s = 0xa2; break;
            case  32: key_s = 0xde; break;
            case  33: key_s = 0x59; break;
            case  34: key_s = 0xad; break;
            case  35: key_s = 0xab; break;
            case  36: key_s = 0x86; break;
            case  37: key_s = 0xe2; break;
            case  38: key_s = 0xb8; break;
            case  39: key_s = 0x16; break;
            case  40: key_s = 0x5b; break;
            case  41: key_s = 0xff; break;
            case  42: key_s = 0x50; break;
            case  43: key_s = 0x13; break;
            case  44: key_s = 0xa0; break;
            case  45: key_s = 0x41; break;
            case  46: key_s = 0xc9; break;
            case  47: key_s = 0x2a; break;
            case  48: key_s = 0x45; break;
            case  49: key_s = 0xe9; break;
            case  50: key_s = 0xd0; break;
            case  51: key_s = 0x4a; break;
            case  52: key_s = 0x53; break;
            case  53: key_s = 0x4f; break;
            case  54: key_s = 0xc0; break;
            case  55: key_s = 0xc7; break;
            case  56: key_s = 0x66; break;
            case  57: key_s = 0xd9; break;
            case  58: key_s = 0x3c; break;
            case  59: key_s = 0xc4; break;
            case  60: key_s = 0x6e; break;
            case  61: key_s = 0x21; break;
            case  62: key_s = 0x36; break;
            case  63: key_s = 0x9e; break;
            case  64: key_s = 0xa6; break;
            case  65: key_s = 0x81; break;
            case  66: key_s = 0x6c; break;
            case  67: key_s = 0xf8; break;
            case  68: key_s = 0xf3; break;
            case  69: key_s = 0xe4; break;
            case  70: key_s = 0xfb; break;
            case  71: key_s = 0x51; break;
            case  72: key_s = 0x61; break;
            case  73: key_s = 0xd6; break;
            case  74: key_s = 0x9d; break;
            case  75: key_s = 0xba; break;
            case  76: key_s = 0x6f; break;
            case  77: key_s = 0x8d; break;
            case  78: key_s = 0x3a; break;
            case  79: key_s = 0x2b; break;
            case  80: key_s = 0xf9; break;
            case  81: key_s = 0xaf; break;
            case  82: key_s = 0x95; break;
            case  83: key_s = 0x1d; break;
            case  84: key_s = 0xbe; break;
            case  85: key_s = 0xe5; break;
            case  86: key_s = 0xb3; break;
            case  87: key_s = 0xd1; break;
            case  88: key_s = 0x7d; break;
            case  89: key_s = 0x48; break;
            case  90: key_s = 0x2d; break;
            case  91: key_s = 0x84; break;
            case  92: key_s = 0xa3; break;
            case  93: key_s = 0x8f; break;
            case  94: key_s = 0x2f; break;
            case  95: key_s = 0xb2; break;
            case  96: key_s = 0x56; break;
            case  97: key_s = 0x25; break;
            case  98: key_s = 0x54; break;
            case  99: key_s = 0x04; break;
            case 100: key_s = 0xeb; break;
            case 101: key_s = 0x6a; break;
            case 102: key_s = 0x70; break;
            case 103: key_s = 0x91; break;
            case 104: key_s = 0x6d; break;
            case 105: key_s = 0xd2; break;
            case 106: key_s = 0x0f; break;
            case 107: key_s = 0xce; break;
            case 108: key_s = 0x32; break;
            case 109: key_s = 0xfd; break;
            case 110: key_s = 0xb5; break;
            case 111: key_s = 0x1c; break;
            case 112: key_s = 0xd3; break;
            case 113: key_s = 0x49; break;
            case 114: key_s = 0xb6; break;
            case 115: key_s = 0xe1; break;
            case 116: key_s = 0x71; break;
            case 117: key_s = 0x01; break;
            case 118: key_s = 0x6b; break;
            case 119: key_s = 0xee; break;
            case 120: key_s = 0xdf; break;
            case 121: key_s = 0xaa; break;
            case 122: key_s = 0x1b; break;
            case 123: key_s = 0xe8; break;
            case 124: key_s = 0xc1; break;
            case 125: key_s = 0x8e; break;
            case 126: key_s = 0xd8; break;
            case 127: key_s = 0xc3; break;
            case 128: key_s = 0x42; break;
            case 129: key_s = 0x5a; break;
            case 130: key_s = 0x40; break;
            case 131: key_s = 0x65; break;
            case 132: key_s = 0xa7; break;
            case 133: key_s = 0xfc; break;
            case 134: key_s = 0x30; break;
            case 135: key_s = 0x29; break;
            case 136: key_s = 0xb0; break;
            case 137: key_s = 0x8b; break;
            case 138: key_s = 0x31; break;
            case 139: key_s = 0x20; break;
            case 140: key_s = 0xef; break;
            case 141: key_s = 0x5c; break;
            case 142: key_s = 0xda; break;
            case 143: key_s = 0x7a; break;
            case 144: key_s = 0x78; break;
            case 145: key_s = 0x9c; break;
            case 146: key_s = 0xf0; break;
            case 147: key_s = 0x4c; break;
            case 148: key_s = 0xcc; break;
            case 149: key_s = 0xc6; break;
            case 150: key_s = 0xe3; break;
            case 151: key_s = 0x08; break;
            case 152: key_s = 0xd5; break;
            case 153: key_s = 0xb4; break;
            case 154: key_s = 0x33; break;
            case 155: key_s = 0x89; break;
            case 156: key_s = 0xdb; break;
            case 157: key_s = 0xf2; break;
            case 158: key_s = 0x19; break;
            case 159: key_s = 0x5f; break;
            case 160: key_s = 0x9b; break;
            case 161: key_s = 0x80; break;
            case 162: key_s = 0xf7; break;
            case 163: key_s = 0xa8; break;
            case 164: key_s = 0x3b; break;
            case 165: key_s = 0xdd; break;
            case 166: key_s = 0x24; break;
            case 167: key_s = 0x3d; break;
            case 168: key_s = 0x0a; break;
            case 169: key_s = 0xcd; break;
            case 170: key_s = 0xed; break;
            case 171: key_s = 0xb1; break;
            case 172: key_s = 0x34; break;
            case 173: key_s = 0x47; break;
            case 174: key_s = 0xfa; break;
            case 175: key_s = 0x18; break;
            case 176: key_s = 0x60; break;
            case 177: key_s = 0x0b; break;
            case 178: key_s = 0x83; break;
            case 179: key_s = 0xec; break;
            case 180: key_s = 0xf1; break;
            case 181: key_s = 0x0e; break;
            case 182: key_s = 0xbd; break;
            case 183: key_s = 0x0d; break;
            case 184: key_s = 0x55; break;
            case 185: key_s = 0xa1; break;
            case 186: key_s = 0x67; break;
            case 187: key_s = 0xcb; break;
            case 188: key_s = 0x62; break;
            case 189: key_s = 0x96; break;
            case 190: key_s = 0x93; break;
            case 191: key_s = 0xea; break;
            case 192: key_s = 0x35; break;
            case 193: key_s = 0xd4; break;
            case 194: key_s = 0xf6; break;
            case 195: key_s = 0x4e; break;
            case 196: key_s = 0xc5; break;
            case 197: key_s = 0x10; break;
            case 198: key_s = 0x1e; break;
            case 199: key_s = 0xf5; break;
            case 200: key_s = 0x2e; break;
            case 201: key_s = 0x12; break;
            case 202: key_s = 0x82; break;
            case 203: key_s = 0x92; break;
            case 204: key_s = 0x7f; break;
            case 205: key_s = 0x11; break;
            case 206: key_s = 0x90; break;
            case 207: key_s = 0x3f; break;
            case 208: key_s = 0x88; break;
            case 209: key_s = 0x76; break;
            case 210: key_s = 0xa4; break;
            case 211: key_s = 0x69; break;
            case 212: key_s = 0x7b; break;
            case 213: key_s = 0x1a; break;
            case 214: key_s = 0x05; break;
            case 215: key_s = 0x37; break;
            case 216: key_s = 0x1f; break;
            case 217: key_s = 0x7c; break;
            case 218: key_s = 0xd7; break;
            case 219: key_s = 0x64; break;
            case 220: key_s = 0x97; break;
            case 221: key_s = 0x00; break;
            case 222: key_s = 0x22; break;
            case 223: key_s = 0xc8; break;
            case 224: key_s = 0x06; break;
            case 225: key_s = 0x23; break;
            case 226: key_s = 0xa9; break;
            case 227: key_s = 0xac; break;
            case 228: key_s = 0x99; break;
            case 229: key_s = 0x27; break;
            case 230: key_s = 0xfe; break;
            case 231: key_s = 0x4d; break;
            case 232: key_s = 0x39; break;
            case 233: key_s = 0xbb; break;
            case 234: key_s = 0xc2; break;
            case 235: key_s = 0xe0; break;
            case 236: key_s = 0x09; break;
            case 237: key_s = 0x77; break;
            case 238: key_s = 0x3e; break;
            case 239: key_s = 0xe7; break;
            case 240: key_s = 0x07; break;
            case 241: key_s = 0x68; break;
            case 242: key_s = 0x85; break;
            case 243: key_s = 0x44; break;
            case 244: key_s = 0xca; break;
            case 245: key_s = 0x63; break;
            case 246: key_s = 0x94; break;
            case 247: key_s = 0xb7; break;
            case 248: key_s = 0xae; break;
            case 249: key_s = 0x46; break;
            case 250: key_s = 0x2c; break;
            case 251: key_s = 0x72; break;
            case 252: key_s = 0x5d; break;
            case 253: key_s = 0x02; break;
            case 254: key_s = 0x4b; break;
            default: key_s = 0xe6; break;
        }
        int key_d = (key2 & 0xff);
        // Subtraction wraps modulo 256, e.g. a low byte of 0x10 with seed 0x20 gives 16 - 32 + 256
        // = 240.
        key_d -= key_s; if (key_d < 0) key_d += 256;
        // The second key comes from bits 8 to 15 of key2 and wraps the same way.
        int key_i = ((key2 & 0xffff) >>> 8);
        key_i -= key_s; if (key_i < 0) key_i += 256;
        for (int i_str = 0; i_str < str.length; i_str++) {
            if ((i_str % 2) == 0) {
                str[i_str] ^= key_d;
                // After decoding an even-position character, the key becomes that character XORed
                // with the old key rotated right by 3 within a byte, e.g. a key of 0x01 rotates to
                // 0x20 before the XOR.
                key_d = str[i_str] ^ ((key_d >>> 3) | (key_d << (8 - 3)));
                key_d &= 0xff;
            } else {
                str[i_str] ^= key_i;
                // At odd positions the key is rotated left by 5 within a byte and then XORed with
                // the decoded character.
                key_i = ((key_i << 5) | (key_i >>> (8 - 5))) ^ str[i_str];
                key_i &= 0xff;
            }
        }
        // The decoded text is interned and cached, so later calls with the same key1 return it
        // without decoding again.
        strings_cs[lang] = new String(str).intern();
        return strings_cs[lang];
    }


    /**
     * Runs the certificate check for one signer: it picks the base time, resolves the local trust
     * flags, validates the certificate, and then, for the profile case, runs the revocation-value
     * matcher as a nested checker whose result is combined with its own.
     */
    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_CHECKER), CertificateChecker.class);

        // Stored for buildRevocationInfo, which reads the signer's complete references when local
        // trust mode is on.
        this.signer = signer;

        try {
            ECertificate cert = signer.getSignerCertificate();

            Calendar signingTime = getSigningTime(signer.getSignerInfo());

            // This flag must be present: it is unboxed when passed on, and a missing value throws
            // into the catch below.
            Boolean futureValidationAllowed = (Boolean) getParameters().get(decryptString(-18172, -1914));

            //check the validation of signer certificate at signing time
            boolean ok ;

            // When the first local trust flag is already TRUE, the type-dependent lookup below is
            // skipped.
            boolean certIsPrelocatedAsLocallyTrusted = Boolean.TRUE.equals(getParameters().get(decryptString(-18170, 24352)));
            // For signature types other than BES, EPES and EST, a second parameter decides local
            // trust, and localTrustMode follows it unless a third flag is TRUE; a FALSE or missing
            // value there also switches a constructor preset off.
            if(!certIsPrelocatedAsLocallyTrusted &&
                    signer.getType()!=ESignatureType.TYPE_BES &&
                    signer.getType()!=ESignatureType.TYPE_EPES &&
                    signer.getType()!=ESignatureType.TYPE_EST){
                certIsPrelocatedAsLocallyTrusted = Boolean.TRUE.equals(getParameters().get(decryptString(-18135, -4625)));

                if (!Boolean.TRUE.equals(getParameters().get(decryptString(-18171, 27000)))) {
                    this.localTrustMode = certIsPrelocatedAsLocallyTrusted;
                }
            }

            // The five-argument overload passes keepTrusted as false, so the status info does not
            // receive the trusted certificates.
            ok = checkCertificateAtTime(
                            cert, result,
                            signingTime,
                            futureValidationAllowed.booleanValue(),
                            certIsPrelocatedAsLocallyTrusted);

            // The result object exists only when validation itself ran; any early return in
            // checkCertificateAtTime leaves it null, which the condition below allows for.
            CertificateCheckerResultObject cro =
                    (CertificateCheckerResultObject) result.getResultObject();

            List<Checker> myCheckers = new ArrayList<Checker>();

            // The matcher runs only for a Turkish-profile signer or when a certain parameter key
            // is present, and only when the certificate came out VALID and a skip flag is not
            // TRUE.
            if ( signer.isTurkishProfile() ||
                 getParameters().containsKey(decryptString(-18115, -24826))) {
                // revocation values are matched only for a valid certificate
                if (cro != null &&
                    cro.getCertStatusInfo().getCertificateStatus() == CertificateStatus.VALID &&
                        !Boolean.TRUE.equals(getParameters().get(decryptString(-18140, 19739)))) {
                    myCheckers.add(new ProfileRevocationValueMatcherChecker(cro.getCertStatusInfo()));
                }
            }

            // Every nested checker gets the same parameter map and its own CheckerResult, which is
            // attached under this result whether it passes or fails.
            for (Checker checker : myCheckers) {
                CheckerResult innerResult = new CheckerResult();
                checker.setParameters(getParameters());
                boolean myok = checker.check(signer, innerResult);
                // The first failure sticks: ok stays false even if later nested checks pass, but
                // all of them still run.
                if (ok) ok = myok;
                result.addCheckerResult(innerResult);
            }

            // On success the status set by checkCertificateAtTime is kept; a failure in any step
            // marks the whole result unsuccessful.
            if (!ok) result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return ok;

        } catch (Exception x) {
            // Any exception here, including a CMSSignatureException from getSigningTime, ends the
            // check with false and one message.
            result.addMessage(new ValidationMessage(
                    CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_VALUE_NOT_FOUND), x));
            return false;
        }
    }

    /**
     * Forwards with keepTrusted set to false; the last argument is passed on as resetFinders.
     */
    public boolean checkCertificateAtTime(ECertificate cert,CheckerResult result,
                                          Calendar signingTime, boolean futureValidationAllowed,
                                          boolean certIsLocallyTrusted){
        return checkCertificateAtTime(cert,result,signingTime,false,futureValidationAllowed,certIsLocallyTrusted);
    }

    /**
     * Reads the policy, trusted certificates, CRLs, OCSP responses and valid certificates from the
     * parameters, works out the base time and the last revocation time, builds a ValidationSystem
     * for the certificate's policy and validates the certificate. Each bad or missing input adds a
     * message and returns false; otherwise a CertificateCheckerResultObject is stored in the
     * result, and true is returned only for VALID.
     */
    public boolean checkCertificateAtTime(ECertificate cert,CheckerResult result,
                                          Calendar signingTime, boolean keepTrusted,
                                          boolean futureValidationAllowed,
                                          boolean resetFinders){

        Object simplePolicy = getParameters().get(decryptString(-18144, 1015));
        Object complexPolicy = getParameters().get(decryptString(-18161, 11927));

        // Without either policy, nothing can be validated, so the check fails with a
        // missing-parameter message.
        if(simplePolicy==null && complexPolicy==null){
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS._0_MISSING_PARAMETER,
                    decryptString(-18136, 20977)), new NullParameterException()));
            return false;
        }
        CertValidationPolicies certValidationPolicy = null;
        // The complex policy takes precedence when both policies are given.
        if (complexPolicy != null) {
            try {
                certValidationPolicy = (CertValidationPolicies) complexPolicy;
            }catch (ClassCastException e) {
               result.addMessage( new ValidationMessage(CMSSignatureI18n.getMsg(
                       E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decryptString(-18157, -13552), decryptString(-18141, 22013)), e));
               return false;
            }
            logger.info(decryptString(-18130, -11367));
       } else {
            try {
                //if both simplePolicy and complexPolicy exist, this else block should not be executed
                ValidationPolicy validationPolicy = (ValidationPolicy) simplePolicy;
                // The single policy is registered with a null key, and getPolicyFor below picks
                // the policy for the certificate.
                certValidationPolicy = new CertValidationPolicies();
                certValidationPolicy.register(null, validationPolicy);
            }catch (ClassCastException e) {
               result.addMessage( new ValidationMessage(CMSSignatureI18n.getMsg(
                       E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decryptString(-18134, -2850), decryptString(-18119, -21648)), e));
               return false;
            }
        }

        Object trustedCert = getParameters().get(decryptString(-18160, 14687));
        List<ECertificate> trustedCerts = new ArrayList<ECertificate>();
        if (trustedCert != null) {
            try {
                // The list is copied so that adding the resolver's initial certificates later does
                // not change the caller's list.
                trustedCerts = new ArrayList<ECertificate>((List<ECertificate>) trustedCert);
            }catch (ClassCastException e) {
                 result.addMessage( new ValidationMessage(CMSSignatureI18n.getMsg(
                         E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decryptString(-18165, -3591), decryptString(-18131, -8965)), e));
                 return false;
            }
        }
        Object crls = getParameters().get(decryptString(-18126, 18822));
        List<ECRL> crlS = new ArrayList<ECRL>();
        if (crls != null) {
            try {
                // The CRL list is copied for the same reason: resolver CRLs are appended to it
                // later.
                crlS = new ArrayList<ECRL>((List<ECRL>) crls);
            }catch (ClassCastException e) {
                 result.addMessage( new ValidationMessage(CMSSignatureI18n.getMsg(
                         E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decryptString(-18154, -13557), decryptString(-18176, 13505)), e));
                 return false;
            }

        }
        Object ocsps = getParameters().get(decryptString(-18153, -19443));
        List<EBasicOCSPResponse> ocspLis = new ArrayList<EBasicOCSPResponse>();
        List<EOCSPResponse> oCSPResponseLis = new ArrayList<EOCSPResponse>();
        if (ocsps != null) {
            try {
                // The OCSP list is not copied; its elements are only read, to build
                // oCSPResponseLis.
                ocspLis = (List<EBasicOCSPResponse>) ocsps;
            }catch (ClassCastException e) {
                 result.addMessage( new ValidationMessage(CMSSignatureI18n.getMsg(
                         E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decryptString(-18113, 11163), decryptString(-18116, -12700)), e));
                 return false;
            }

        }
        // Each basic response is wrapped as a full OCSP response, because the resolver and the
        // validation system take EOCSPResponse lists.
        for (EBasicOCSPResponse basicOCSPResponse : ocspLis) {
            oCSPResponseLis.add(CMSSignatureUtil.convertBasicOCSPRespToOCSPResp(basicOCSPResponse));
        }

        Object valids = getParameters().get(decryptString(-18142, 2437));
        List<ECertificate> validse = new ArrayList<ECertificate>();
        if (valids != null) {
            try {
                // This list is passed to setValidCertificateSet as it is, without a copy.
                validse = (List<ECertificate>) valids;
            }catch (ClassCastException e) {
                 result.addMessage( new ValidationMessage(CMSSignatureI18n.getMsg(
                         E_KEYS._0_WRONG_PARAMETER_TYPE_1_, decryptString(-18169, 21901), decryptString(-18137, 21297)), e));
                 return false;
            }

        }
        boolean forceNotNow = false;

        Calendar now = getValidationTime();

        // The validation timeout must be present, as it is unboxed below; the revocation timeout
        // is optional.
        Long validationTimeTimeout = (Long) getParameters().get(decryptString(-18139, 29865));
        Long revocationValidationTimeout = (Long) getParameters().get(decryptString(-18168, -24243));

        Calendar timeoutTime = (Calendar) signingTime.clone();
        // timeoutTime is the signing time plus the timeout in seconds, e.g. 10:00 plus 3600 gives
        // 11:00.
        timeoutTime.add(Calendar.SECOND, validationTimeTimeout.intValue());

        // With the times above and a current time of 12:00, forceNotNow becomes true unless future
        // validation is allowed.
        if (now.after(timeoutTime) && !futureValidationAllowed) forceNotNow = true;

        if (futureValidationAllowed) forceNotNow = false;

        Calendar lastRevocationTime;

        // With a revocation timeout, the last revocation time is the signing time plus that many
        // seconds; if that lies past the certificate's notAfter, the later of notAfter and
        // timeoutTime is used instead, e.g. signing at 1 Jan, notAfter 1 Mar and a timeout
        // reaching 1 Jun give 1 Mar when timeoutTime is earlier.
        if (revocationValidationTimeout != null) {
            lastRevocationTime = (Calendar) signingTime.clone();
            lastRevocationTime.add(Calendar.SECOND, revocationValidationTimeout.intValue());

            if (lastRevocationTime.after(cert.getNotAfter())) {
                lastRevocationTime = laterOf(cert.getNotAfter(), timeoutTime);
            }
        } else {
            //  sertifikanin notafter degeri de bir tur timeout degeridir. Bundan sonra zaten sertfika expire olmus olacak
            // yani revocation check yapilamaz. Bu sebeple bu ikisi arasindaki en son deger lastRevocation degeridir./
            lastRevocationTime = laterOf(cert.getNotAfter(), timeoutTime);
        }

        ValidationInfoResolver infoResolver = (ValidationInfoResolver) getParameters().get(decryptString(-18125, 22556));
        // Outside local trust mode the resolver's initial data joins the user sets; in local trust
        // mode the lists stay as given and feed buildRevocationInfo.
        if(infoResolver!=null && !localTrustMode){
            trustedCerts.addAll(infoResolver.getInitialCertificates());
            crlS.addAll(infoResolver.getInitialCRLs());
            oCSPResponseLis.addAll(infoResolver.getInitialOCSPResponses());
        }

        ValidationSystem validationSystem;
        try {
            // The policy is chosen per certificate from the registered policies.
            validationSystem = CertificateValidation.createValidationSystem(
                    certValidationPolicy.getPolicyFor(cert));
            // When set, all certificate, CRL and OCSP finders are emptied, including those inside
            // each revocation checker, so only the sets supplied below are searched.
            if (resetFinders) {
                validationSystem.getFindSystem().getCertificateFinders().clear();
                validationSystem.getFindSystem().getCRLFinders().clear();
                validationSystem.getFindSystem().getOCSPResponseFinders().clear();
                for (RevocationChecker revocationChecker : validationSystem.getCheckSystem().getRevocationCheckers()) {
                    revocationChecker.getFinders().removeAll(revocationChecker.getFinders());
                }
            }

            if(localTrustMode){
                // Trusted certificates are found first because buildRevocationInfo adds them to
                // the resolver it uses for matching references.
                validationSystem.getFindSystem().findTrustedCertificates();
                try{
                    RevocationInfoMap revocationInfoMap =
                            buildRevocationInfo(cert, validationSystem.getFindSystem().getTrustedCertificates(),
                                                trustedCerts, crlS, oCSPResponseLis);

                    List<RevocationChecker> lis = new ArrayList<RevocationChecker>();
                    // The revocation checkers are replaced by a single map-backed checker, so
                    // revocation status comes only from data that the signature's references point
                    // to.
                    RevocationChecker revocationChecker = new RevocationCheckerFromMap(revocationInfoMap);
                    revocationChecker.setParentSystem(validationSystem);
                    lis.add(revocationChecker);
                    validationSystem.getCheckSystem().setRevocationCheckers(lis);
                }catch (Exception ki){
                    logger.debug(decryptString(-18128, 2969),  ki);
                    result.addMessage( new ValidationMessage(CMSSignatureI18n.getMsg(
                            E_KEYS.CERTIFICATE_REVOCATION_MAP_INCOMPLETE))
                    );
                    result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                    return false;
                }
            }
        }
        catch (ESYAException x) {
            // A failure to create the validation system or to get its policy ends the check with
            // this message.
            result.addMessage(new ValidationMessage(decryptString(-18167, -21657), x));
            return false;
        }

        CertificateStatusInfo csi;
        try {
            // Path building uses the signing time as the base time, and revocation data is
            // accepted only up to lastRevocationTime.
            validationSystem.setBaseValidationTime(signingTime);

            validationSystem.setLastRevocationTime(lastRevocationTime);

            validationSystem.setUserInitialCertificateSet(trustedCerts);
            // In local trust mode the CRL and OCSP sets are not passed on; revocation comes only
            // from the map.
            if(!localTrustMode) {
                validationSystem.setUserInitialCRLSet(crlS);
                validationSystem.setUserInitialOCSPResponseSet(oCSPResponseLis);
            }

            validationSystem.setValidCertificateSet(validse);

            // When given, the digest algorithm is set on every AIA OCSP finder of every OCSP
            // revocation checker; a value that is not a DigestAlg throws ClassCastException, which
            // the outer catch reports as a validation failure.
            Object digestAlgParam = getParameters().get(decryptString(-18117, 23982));
            if(digestAlgParam != null) {
                for (RevocationChecker revChecker : validationSystem.getCheckSystem().getRevocationCheckers()) {
                    if (revChecker instanceof RevocationFromOCSPChecker) {
                        for (Finder finder : revChecker.getFinders()) {
                            try {
                                if (finder instanceof OCSPResponseFinderFromAIA) {
                                    ((OCSPResponseFinderFromAIA) finder).setDigestAlgForOcspFinder((DigestAlg) digestAlgParam);
                                }
                            }catch (ClassCastException e) {
                                throw e;
                            }
                        }
                    }
                }
            }
            // With forceNotNow true, the validation is asked not to use the current time, as set
            // by the timeout rule above.
            csi =
                    CertificateValidation.validateCertificate(
                            validationSystem,
                            cert,
                            forceNotNow);
            // keepTrusted copies the trusted certificates into the status info; the five-argument
            // overload never sets it.
            if (keepTrusted){
                try{
                    csi.setTrustedCertificates(
                            validationSystem.getFindSystem().getTrustedCertificates());
                }catch (ClassCastException e) {
                    throw e;
                }
            }

            // The result object carries the status info and the base time; _check reads the status
            // from it to decide on the profile checker.
            CertificateCheckerResultObject cro = new CertificateCheckerResultObject(csi, signingTime);

            result.setResultObject(cro);
        }
        catch (Exception x) {
            logger.debug(decryptString(-18118, -24094), x);
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_UNSUCCESSFUL), x));
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        // Only VALID counts as success; any other status still records the detailed message and
        // the result object, but returns false.
        if (csi.getCertificateStatus() == CertificateStatus.VALID) {
            logger.debug(decryptString(-18164, 8574));
            result.addMessage(new ValidationMessage(csi.getDetailedMessage()));
            result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            return true;
        } else {
            logger.debug(decryptString(-18121, -31647) + csi.getDetailedMessage());
            result.addMessage(new ValidationMessage(csi.getDetailedMessage()));
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        }
        return false;
    }

}
