/*
 * Holds object identifiers as public int arrays, one arc per element, for X.509 certificate and
 * CRL extensions, extended key usages, access descriptions, hold instructions and a few related
 * attributes. Nothing here runs; other code reads the arrays directly. Many values append arcs to
 * a shorter value defined here, so the arrays form prefix families such as id_ce and id_kp.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * Only static fields, so every reader shares each array instance; final fixes the reference but
 * not the elements, so a write to an element would be seen by all readers.
 */
public class _ImplicitValues
{
    public static final int[] id_ce_subjectAltName = new int[] {2, 5, 29, 17};


    /**
     * Prefix of every id_ce_ value in this class: each adds exactly one arc to these three, for
     * example 17 for id_ce_subjectAltName.
     */
    public static final int[] id_ce = new int[] {2, 5, 29};


    public static final int[] id_ce_authorityKeyIdentifier = new int[] {2, 5, 29, 35};


    public static final int[] id_ce_subjectKeyIdentifier = new int[] {2, 5, 29, 14};


    public static final int[] id_ce_keyUsage = new int[] {2, 5, 29, 15};


    public static final int[] id_ce_privateKeyUsagePeriod = new int[] {2, 5, 29, 16};


    public static final int[] id_ce_certificatePolicies = new int[] {2, 5, 29, 32};


    /**
     * Extends id_ce_certificatePolicies by one arc of 0.
     */
    public static final int[] anyPolicy = new int[] {2, 5, 29, 32, 0};


    public static final int[] id_ce_policyMappings = new int[] {2, 5, 29, 33};


    public static final int[] id_ce_basicConstraints = new int[] {2, 5, 29, 19};


    public static final int[] id_ce_extKeyUsage = new int[] {2, 5, 29, 37};


    /**
     * Extends id_ce_extKeyUsage by one arc of 0, as anyPolicy does for certificate policies.
     */
    public static final int[] anyExtendedKeyUsage = new int[] {2, 5, 29, 37, 0};


    /**
     * The id_kp_ values share their first eight arcs and differ only in the last, which runs 1 to
     * 10 from id_kp_serverAuth through id_kp_dvcs.
     */
    public static final int[] id_kp_serverAuth = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 1};


    public static final int[] id_kp_clientAuth = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 2};


    public static final int[] id_kp_codeSigning = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 3};


    public static final int[] id_kp_emailProtection = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 4};


    public static final int[] id_kp_ipsecEndSystem = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 5};


    public static final int[] id_kp_ipsecTunnel = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 6};


    public static final int[] id_kp_ipsecUser = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 7};


    public static final int[] id_kp_timeStamping = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 8};


    public static final int[] id_kp_OCSPSigning = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 9};


    public static final int[] id_kp_dvcs = new int[] {1, 3, 6, 1, 5, 5, 7, 3, 10};


    public static final int[] id_ce_cRLDistributionPoints = new int[] {2, 5, 29, 31};


    /**
     * Shares the first seven arcs of the id_kp_ values but has 1 where they have 3;
     * id_pe_subjectInfoAccess differs only in its last arc, 11.
     */
    public static final int[] id_pe_authorityInfoAccess = new int[] {1, 3, 6, 1, 5, 5, 7, 1, 1};


    public static final int[] id_pe_subjectInfoAccess = new int[] {1, 3, 6, 1, 5, 5, 7, 1, 11};


    public static final int[] id_ce_cRLNumber = new int[] {2, 5, 29, 20};


    public static final int[] id_ce_cRLReasons = new int[] {2, 5, 29, 21};


    public static final int[] id_ce_subjectDirectoryAttributes = new int[] {2, 5, 29, 9};


    /**
     * An attribute type under 2, 5, 4 rather than an extension under id_ce.
     */
    public static final int[] id_at_role = new int[] {2, 5, 4, 72};


    /**
     * The id_win_ and id_ms_ values share the prefix 1, 3, 6, 1, 4, 1, 311; id_ms_smartCardLogon
     * and id_win_upn extend this value by one arc, 2 and 3.
     */
    public static final int[] id_win_certTemplate = new int[] {1, 3, 6, 1, 4, 1, 311, 20, 2};


    public static final int[] id_win_certTemplate_v2 = new int[] {1, 3, 6, 1, 4, 1, 311, 21, 7};


    public static final int[] id_win_application_cert_policies = new int[] {1, 3, 6, 1, 4, 1, 311, 21, 10};


    public static final int[] id_ms_smartCardLogon = new int[] {1, 3, 6, 1, 4, 1, 311, 20, 2, 2};


    public static final int[] id_win_upn = new int[] {1, 3, 6, 1, 4, 1, 311, 20, 2, 3};


    public static final int[] id_win_otherNameforDC = new int[] {1, 3, 6, 1, 4, 1, 311, 25, 1};


    public static final int[] id_pkinit_san = new int[] {1, 3, 6, 1, 5, 2, 2};


    public static final int[] id_ce_nameConstraints = new int[] {2, 5, 29, 30};


    public static final int[] id_ce_policyConstraints = new int[] {2, 5, 29, 36};


    public static final int[] id_ce_inhibitAnyPolicy = new int[] {2, 5, 29, 54};


    public static final int[] id_ce_freshestCRL = new int[] {2, 5, 29, 46};


    public static final int[] id_ce_deltaCRLIndicator = new int[] {2, 5, 29, 27};


    public static final int[] id_ce_issuingDistributionPoint = new int[] {2, 5, 29, 28};


    public static final int[] id_ce_issuerAltName = new int[] {2, 5, 29, 18};


    public static final int[] id_ce_holdInstructionCode = new int[] {2, 5, 29, 23};


    /**
     * Prefix of the three id_holdinstruction_ values below, which append 1, 2 and 3.
     */
    public static final int[] holdInstruction = new int[] {1, 2, 840, 10040, 2};


    public static final int[] id_holdinstruction_none = new int[] {1, 2, 840, 10040, 2, 1};


    public static final int[] id_holdinstruction_callissuer = new int[] {1, 2, 840, 10040, 2, 2};


    public static final int[] id_holdinstruction_reject = new int[] {1, 2, 840, 10040, 2, 3};


    public static final int[] id_ce_invalidityDate = new int[] {2, 5, 29, 24};


    public static final int[] id_ce_certificateIssuer = new int[] {2, 5, 29, 29};

    public static final int[] id_icao = new int[] {2, 23, 136};

    public static final int[] id_icao_mrtd = new int[] {2, 23, 136, 1};

    public static final int[] id_icao_mrtdsecurity = new int[] {2, 23, 136, 1, 1};

    /**
     * Each id_icao_ value extends the one above it; this one adds the security-extensions arc 6
     * and then a final arc of 2.
     */
    public static final int[] id_icao_mrtd_security_extensionsdocumentTypeList = new int[] {2, 23, 136, 1, 1, 6, 2};
    
}
