/*
 * Pairs one OCSP response with the status its check gave: valid, an invalid response, or a failed
 * path validation.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;

/** The outcome of checking one OCSP response. */
public class OCSPResponseStatusInfo {

    public enum OCSPResponseStatus {
        VALID,
        INVALID_RESPONSE,
        PATH_VALIDATION_FAILURE
    }

    private final EOCSPResponse ocspResponse;
    /**
     * Null until setOCSPResponseStatus is called. Only the response is fixed at construction.
     */
    private OCSPResponseStatus ocspResponseStatus;

    public OCSPResponseStatusInfo(EOCSPResponse ocspResponse) {
        this.ocspResponse = ocspResponse;
    }

    public EOCSPResponse getOCSPResponse() {
        return ocspResponse;
    }

    public OCSPResponseStatus getOCSPResponseStatus() {
        return ocspResponseStatus;
    }

    public void setOCSPResponseStatus(OCSPResponseStatus status) {
        this.ocspResponseStatus = status;
    }
}
