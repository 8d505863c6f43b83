package tr.gov.norverix.uekae.esya.api.signature.certval;

/** What a certificate must match: digest and issuer serial (null fields match anything). */
public class CertificateSearchCriteria extends SearchCriteria {

    /**
     * Untyped: any issuer serial form is held as given.
     */
    private Object serial;

    public Object getSerial() {
        return serial;
    }

    public void setSerial(Object serial) {
        this.serial = serial;
    }
}
