package tr.com.ixvivio.evraka.evraka_eimza.model;

/**
 * A signing certificate as the Dart side sees it; Gson writes the fields under these names.
 * serialNumber is the certificate's serial as a decimal string, which Dart sends back to sign.
 */
public class CertificateModel {
    /**
     * Field names are the JSON keys, and Gson reads them by reflection without getters. Renaming a
     * field changes what Dart receives.
     */
    private final String serialNumber;
    private final String tc;
    private final String issuerName;
    private final String subjectName;
    private final boolean isQualified;
    private final String notBefore;
    private final String notAfter;

    public CertificateModel(String serialNumber, String tc, String issuerName, String subjectName, boolean isQualified, String notBefore, String notAfter) {
        this.serialNumber = serialNumber;
        this.tc = tc;
        this.issuerName = issuerName;
        this.subjectName = subjectName;
        this.isQualified = isQualified;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }
}
